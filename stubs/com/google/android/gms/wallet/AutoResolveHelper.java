// Stand-in for Google Pay's AutoResolveHelper (play-services-wallet is not served): the payment
// sheet never opens here, so no result comes back to the activity.
package com.google.android.gms.wallet;

import android.app.Activity;
import android.util.Log;

import com.google.android.gms.tasks.Task;

public final class AutoResolveHelper {

    public static <T> void resolveTask(Task<T> task, Activity activity, int requestCode) {
        Log.i("AutoResolveHelper", "Google Pay is not available; request " + requestCode + " not shown");
    }
}
