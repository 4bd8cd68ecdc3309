// Stand-in for Google Play services' Smart Lock for Passwords (see Credentials).
package com.google.android.gms.auth.api.credentials;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class CredentialsClient {
    public static boolean autoSignInDisabled;

    public Task<Void> disableAutoSignIn() {
        autoSignInDisabled = true;
        return Tasks.forResult(null);
    }
}
