/*
 * Reports the outcome of a Google Play services call that returns a Status to an optional
 * CompletionCallback: success calls onSuccess, and an unresolvable failure is logged and calls
 * onFailure. The activity and request code go to the ResolvingResultCallbacks base, which starts
 * the resolution for failures that can be resolved. The GoogleSignInHelper argument is not kept.
 */
package app.feed;

import android.app.Activity;
import android.util.Log;

import com.google.android.gms.common.api.ResolvingResultCallbacks;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;

import java.util.Objects;

import app.callbacks.CompletionCallback;

public class CredentialResultCallback extends ResolvingResultCallbacks {

    public final CompletionCallback callback;

    public CredentialResultCallback(GoogleSignInHelper googleSignInHelper, Activity activity, int requestCode, CompletionCallback callback) {
        super(activity, requestCode);
        this.callback = callback;
    }

    @Override
    public void onSuccess(Result result) {
        Status status = (Status) result;
        Objects.toString(status);
        if (callback != null) {
            callback.onSuccess();
        }
    }

    @Override
    public void onUnresolvableFailure(Status status) {
        Log.w("q2", "CredentialsApi onUnresolvableFailure: " + status);
        if (callback != null) {
            callback.onFailure();
        }
    }
}
