// Stand-in for Google Pay's AutoResolveHelper (play-services-wallet is not served): the payment
// sheet never opens here, so no result comes back to the activity.
package com.google.android.gms.wallet;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;

public final class AutoResolveHelper {

    public static <T> void resolveTask(Task<T> task, Activity activity, int requestCode) {
        Log.i("AutoResolveHelper", "Google Pay is not available; request " + requestCode + " not shown");
    }

    /** The status a resolved task put into its result Intent (null when there is none). */
    public static Status getStatusFromIntent(Intent data) {
        return data == null ? null : (Status) data.getParcelableExtra("com.google.android.gms.common.api.AutoResolveHelper.status");
    }
}
