// Stand-in for Google Play services' Smart Lock for Passwords (see Credentials): a saved sign-in.
package com.google.android.gms.auth.api.credentials;

import android.net.Uri;

public class Credential {
    private final String id;
    private String name;
    private Uri profilePictureUri;
    private String password;
    private String accountType;

    private Credential(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public Uri getProfilePictureUri() {
        return profilePictureUri;
    }

    public String getPassword() {
        return password;
    }

    public String getAccountType() {
        return accountType;
    }

    public static class Builder {
        private final Credential credential;

        public Builder(String id) {
            credential = new Credential(id);
        }

        public Builder setName(String name) {
            credential.name = name;
            return this;
        }

        public Builder setProfilePictureUri(Uri uri) {
            credential.profilePictureUri = uri;
            return this;
        }

        public Builder setPassword(String password) {
            credential.password = password;
            return this;
        }

        public Builder setAccountType(String accountType) {
            credential.accountType = accountType;
            return this;
        }

        public Credential build() {
            return credential;
        }
    }
}
