/*
 * Sets each newly created activity's orientation: video playback may rotate freely with the
 * sensor, and every other activity is held in portrait. Only onActivityCreated does any work.
 */
package com.soltator;

import android.app.Activity;
import android.app.Application;
import android.content.pm.ActivityInfo;
import android.os.Bundle;

import com.soltator.activities.VideoPlayActivity;

import crash.CrashReporter;

public class OrientationLockCallbacks implements Application.ActivityLifecycleCallbacks {
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // The breadcrumb is logged before the orientation change, so it is recorded even if that
        // call throws. Such exceptions are swallowed, and activity creation continues.
        CrashReporter.getInstance().logBreadcrumb(activity.getClass().getSimpleName());
        try {
            if(activity instanceof VideoPlayActivity) {
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR);
            }
            else {
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        }catch (Exception exception) {

        }
    }

    public void onActivityStarted(Activity activity) {
    }

    public void onActivityResumed(Activity activity) {
    }

    public void onActivityPaused(Activity activity) {
    }

    public void onActivityStopped(Activity activity) {
    }

    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
    }

    public void onActivityDestroyed(Activity activity) {
    }
}
