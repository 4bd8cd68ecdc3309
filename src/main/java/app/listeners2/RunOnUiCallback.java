package app.listeners2;

import android.app.Activity;

import com.squareup.picasso.Callback;

/**
 * An image load callback that runs the given action on the screen's main thread once the load
 * has finished, whether it succeeded or failed.
 */
public class RunOnUiCallback implements Callback {
    public final Activity activity;
    public final Runnable action;

    public RunOnUiCallback(Activity activity, Runnable action) {
        this.activity = activity;
        this.action = action;
    }

    @Override
    public void onSuccess() {
        activity.runOnUiThread(action);
    }

    @Override
    public void onError(Exception e) {
        activity.runOnUiThread(action);
    }
}
