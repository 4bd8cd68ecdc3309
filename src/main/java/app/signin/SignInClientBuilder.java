/*
 * Client builder for the sign-in API whose buildClient casts the options to SignInAccountOptions
 * and then throws a NullPointerException, so it returns no client.
 */
package app.signin;

import android.content.Context;
import android.os.Looper;

import api.Api;
import api.GoogleApiClient;
import common.ClientSettings;

public final class SignInClientBuilder extends Api.AbstractClientBuilder {

    @Override
    public final Api.Client buildClient(
        Context context, Looper looper, ClientSettings clientSettings,
        Object options,
        GoogleApiClient.ConnectionCallbacks connectionCallbacks,
        GoogleApiClient.ConnectionFailedListener connectionFailedListener) {
        // A non-null options object of another type fails here with ClassCastException before the
        // throw below.
        SignInAccountOptions accountOptions = (SignInAccountOptions) options;
        throw null;
    }
}
