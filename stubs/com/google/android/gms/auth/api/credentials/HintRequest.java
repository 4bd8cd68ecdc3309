// Stand-in for Google Play services' Smart Lock for Passwords (see Credentials): which hints to offer.
package com.google.android.gms.auth.api.credentials;

public class HintRequest {
    public CredentialPickerConfig hintPickerConfig;
    public boolean emailAddressIdentifierSupported;
    public String[] accountTypes;

    public static class Builder {
        private final HintRequest request = new HintRequest();

        public Builder setHintPickerConfig(CredentialPickerConfig config) {
            request.hintPickerConfig = config;
            return this;
        }

        public Builder setEmailAddressIdentifierSupported(boolean supported) {
            request.emailAddressIdentifierSupported = supported;
            return this;
        }

        public Builder setAccountTypes(String... accountTypes) {
            request.accountTypes = accountTypes;
            return this;
        }

        public HintRequest build() {
            return request;
        }
    }
}
