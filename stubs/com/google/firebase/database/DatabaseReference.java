// Stand-in for Firebase Realtime Database's DatabaseReference (see FirebaseDatabase): a listener
// gets the (empty) value at the path on the main thread, as Firebase delivers it.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

public class DatabaseReference {
    private final String path;

    DatabaseReference(String path) {
        this.path = path;
    }

    public void addListenerForSingleValueEvent(final ValueEventListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onDataChange(new DataSnapshot(path, null)));
    }
}
