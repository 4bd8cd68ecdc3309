// Stand-in for Google Sign-In (see GoogleSignIn): what a sign-in asks for.
package com.google.android.gms.auth.api.signin;

import com.google.android.gms.common.api.Scope;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

public class GoogleSignInOptions {
    public static final GoogleSignInOptions DEFAULT_SIGN_IN = new GoogleSignInOptions();

    public boolean email;
    public boolean id;
    public boolean profile;
    public String idTokenClientId;
    public String serverAuthCodeClientId;
    public final Set<Scope> scopes = new HashSet<>();

    public static class Builder {
        private final GoogleSignInOptions options = new GoogleSignInOptions();

        public Builder(GoogleSignInOptions base) {
            options.email = base.email;
            options.id = base.id;
            options.profile = base.profile;
            options.idTokenClientId = base.idTokenClientId;
            options.serverAuthCodeClientId = base.serverAuthCodeClientId;
            options.scopes.addAll(base.scopes);
        }

        public Builder requestEmail() {
            options.email = true;
            return this;
        }

        public Builder requestId() {
            options.id = true;
            return this;
        }

        public Builder requestProfile() {
            options.profile = true;
            return this;
        }

        public Builder requestIdToken(String serverClientId) {
            options.idTokenClientId = serverClientId;
            return this;
        }

        public Builder requestScopes(Scope scope, Scope... scopes) {
            options.scopes.add(scope);
            options.scopes.addAll(Arrays.asList(scopes));
            return this;
        }

        public Builder requestServerAuthCode(String serverClientId) {
            options.serverAuthCodeClientId = serverClientId;
            return this;
        }

        public GoogleSignInOptions build() {
            return options;
        }
    }
}
