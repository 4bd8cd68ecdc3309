/*
 * Contract for a sign-in client: connect, reset, request sign-in and receive account-access
 * results with a flag.
 */
package app.signin;

import api.Api;
import signinclient.SignInRequest;

public interface SignInClient extends Api.Client {

    public abstract void requestSignIn(final SignInRequest request);

    void onAccountAccessResult(com.google.android.gms.common.internal.b_2 result, boolean flag);

    void connect();
    void reset();
}
