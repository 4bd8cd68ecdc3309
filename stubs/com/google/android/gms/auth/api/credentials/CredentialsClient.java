// Stand-in for Google Play services' Smart Lock for Passwords (see Credentials).
package com.google.android.gms.auth.api.credentials;

import android.app.PendingIntent;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class CredentialsClient {
    public static boolean autoSignInDisabled;

    public Task<Void> disableAutoSignIn() {
        autoSignInDisabled = true;
        return Tasks.forResult(null);
    }

    /** No account picker without Play services: there is no hint to pick. */
    public PendingIntent getHintPickerIntent(HintRequest request) {
        return null;
    }

    /** Nothing is stored: the save fails as on a phone without Play services. */
    public Task<Void> save(Credential credential) {
        return Tasks.forException(new IllegalStateException("Smart Lock is not available"));
    }
}
