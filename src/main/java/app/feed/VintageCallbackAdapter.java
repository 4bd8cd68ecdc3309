/*
 * Adapts a Google Play services result callback: when the silent sign-in result arrives, onResult
 * passes it with the stored SignInCallback to the owning helper's handleSignInResult.
 */
package app.feed;

import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.api.ResultCallback;

/**
 * Forwards the silent sign-in result to the sign-in helper together with the callback.
 */
public class VintageCallbackAdapter implements ResultCallback<GoogleSignInResult> {
    public final GoogleSignInHelper owner;
    public final GoogleSignInHelper.SignInCallback callback;

    public VintageCallbackAdapter(GoogleSignInHelper owner, GoogleSignInHelper.SignInCallback callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void onResult(GoogleSignInResult event) {
        owner.handleSignInResult(event, callback);
    }
}
