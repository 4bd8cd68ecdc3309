package com.stripe.android;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.stripe.android.model.ConfirmSetupIntentParams;
import com.stripe.android.model.Source;
import com.stripe.android.model.SourceParams;

/**
 * Stand-in for Stripe's Android SDK (com.stripe:stripe-android is not served here): only the
 * members the app calls. Stripe's servers can't be reached, so nothing is paid: a source request
 * and a setup confirmation end in onError, unless a test has set the answer in {@link #sourceResult}
 * or {@link #setupResult}.
 */
public class Stripe {
    /** The source the next createSource answers with; null answers with an error. */
    public static Source sourceResult;
    /** The setup outcome the next onSetupResult answers with; null answers with an error. */
    public static SetupIntentResult setupResult;

    public final Context context;
    public final String publishableKey;

    public Stripe(Context context, String publishableKey) {
        this.context = context;
        this.publishableKey = publishableKey;
    }

    public void createSource(SourceParams params, ApiResultCallback<Source> callback) {
        if (sourceResult != null) {
            callback.onSuccess(sourceResult);
        } else {
            callback.onError(new Exception("Stripe is not reachable: no payment was made"));
        }
    }

    public void confirmSetupIntent(Activity activity, ConfirmSetupIntentParams params) {
    }

    public boolean onSetupResult(int requestCode, Intent data, ApiResultCallback<SetupIntentResult> callback) {
        if (setupResult != null) {
            callback.onSuccess(setupResult);
        } else {
            callback.onError(new Exception("Stripe is not reachable: the card was not set up"));
        }
        return true;
    }
}
