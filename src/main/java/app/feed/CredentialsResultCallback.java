package app.feed;

import android.content.IntentSender;
import android.util.Log;

import com.google.android.gms.common.api.Status;

import k6.CredentialRequestResult;
import s6.Result;
import app.feed.ResultCallback;

/**
 * Handles a credential request. On success the credential is passed on. When a resolution is
 * needed, the resolution screen is started at most once.
 */
public class CredentialsResultCallback implements ResultCallback {
    public final GoogleSignInHelper owner;
    public final GoogleSignInHelper.SignInCallback callback;

    public CredentialsResultCallback(GoogleSignInHelper owner, GoogleSignInHelper.SignInCallback callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void a(Result result) {
        CredentialRequestResult credentialResult = (CredentialRequestResult) result;
        Status status = credentialResult.getStatus();
        if (status.X0()) {
            owner.handleCredential(credentialResult.getCredential(), callback);
        } else if (status.c == 6) {
            try {
                if (!owner.signInPending) {
                    // Request code 2 is the code under which the owner receives the result of this
                    // resolution.
                    status.startResolutionForResult(owner.activity, 2);
                    // The pending flag is set only after the launch succeeds. A failed send clears
                    // it, so a later attempt can start the resolution again.
                    owner.signInPending = true;
                }
            } catch (IntentSender.SendIntentException e) {
                Log.e("q2", "Failed to send Credentials intent.", e);
                owner.signInPending = false;
            }
        }
    }

}
