// Stand-in for Google Play services' Smart Lock for Passwords (see Credentials): how the picker looks.
package com.google.android.gms.auth.api.credentials;

public class CredentialPickerConfig {
    public static class Builder {
        public CredentialPickerConfig build() {
            return new CredentialPickerConfig();
        }
    }
}
