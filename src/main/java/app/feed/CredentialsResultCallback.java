/*
 * Handles the answer to a credentials request made by GoogleSignInHelper. On success, the
 * credential and the sign-in callback go back to the owner's handleCredential. On status code 6,
 * which Play services uses when a resolution is required, it launches the resolution on the
 * owner's activity with request code 2. The owner's signInPending flag makes sure only one such
 * resolution is open at a time. Any other status is ignored, and the callback is not called.
 */
package app.feed;

import android.content.IntentSender;
import android.util.Log;

import com.google.android.gms.auth.api.credentials.CredentialRequestResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;

public class CredentialsResultCallback implements ResultCallback<CredentialRequestResult> {
    public final GoogleSignInHelper owner;
    public final GoogleSignInHelper.SignInCallback callback;

    public CredentialsResultCallback(GoogleSignInHelper owner, GoogleSignInHelper.SignInCallback callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void onResult(CredentialRequestResult result) {
        CredentialRequestResult credentialResult = result;
        Status status = credentialResult.getStatus();
        if (status.isSuccess()) {
            owner.handleCredential(credentialResult.getCredential(), callback);
        } else if (status.getStatusCode() == 6) {
            try {
                if (!owner.signInPending) {
                    // The pending flag is set only after the launch returns. A SendIntentException
                    // skips it and clears the flag, so a later result can retry.
                    status.startResolutionForResult(owner.activity, 2);
                    owner.signInPending = true;
                }
            } catch (IntentSender.SendIntentException e) {
                Log.e("q2", "Failed to send Credentials intent.", e);
                owner.signInPending = false;
            }
        }
    }

}
