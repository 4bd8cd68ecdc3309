// Stand-in for Google Play services' Smart Lock for Passwords (play-services-auth, not served
// here): the client keeps whether auto sign-in is turned off, in memory.
package com.google.android.gms.auth.api.credentials;

import android.content.Context;

public final class Credentials {
    private Credentials() {
    }

    public static CredentialsClient getClient(Context context, CredentialsOptions options) {
        return new CredentialsClient();
    }
}
