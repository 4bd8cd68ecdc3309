// Stand-in for Firebase Realtime Database (com.google.firebase:firebase-database), which no registry
// here serves and which needs a Firebase project. There is no project here, so every path reads as
// empty: listeners get a snapshot with no value. Only the members the app calls.
package com.google.firebase.database;

public class FirebaseDatabase {
    private static FirebaseDatabase instance;

    public static synchronized FirebaseDatabase getInstance() {
        if (instance == null) {
            instance = new FirebaseDatabase();
        }
        return instance;
    }

    public DatabaseReference getReference(String path) {
        return new DatabaseReference(path);
    }
}
