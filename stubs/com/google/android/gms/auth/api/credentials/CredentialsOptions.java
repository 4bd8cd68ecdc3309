// Stand-in for Google Play services' Smart Lock for Passwords (see Credentials).
package com.google.android.gms.auth.api.credentials;

public class CredentialsOptions {
    public static final CredentialsOptions DEFAULT = new CredentialsOptions();
}
