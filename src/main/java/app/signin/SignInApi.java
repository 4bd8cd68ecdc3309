/*
 * Builds the static sign-in Api descriptor named "SignIn.API" once, at class load, from a client
 * builder and a new client key.
 */
package app.signin;

import com.google.android.gms.common.api.Scope;

import api.Api;
import signinclient.SignInProtocol;

public final class SignInApi {
    public static final Api<SignInOptions> API;
    public static final Api.AbstractClientBuilder<SignInProtocol,SignInOptions> CLIENT_BUILDER;

    static {
        final Api.ClientKey<SignInProtocol> clientKey = new Api.ClientKey<>();
        CLIENT_BUILDER = new SignInAccountClientBuilder();
        new SignInClientBuilder();
        new Scope("profile");
        new Scope("email");
        // API and CLIENT_BUILDER hold the same builder instance.
        API = new Api<>("SignIn.API", CLIENT_BUILDER, clientKey);
    }
}
