/*
 * A TimerTask that, each time its timer fires, posts the stored runnable to the given activity's
 * UI thread instead of running it on the timer's background thread.
 */
package app.listeners2;

import com.soltator.activities.TopListsDetailsActivity;

import java.util.TimerTask;

public class ActivityRunnableTask extends TimerTask {

    public final TopListsDetailsActivity activity;
    public final Runnable runnable;

    public ActivityRunnableTask(TopListsDetailsActivity activity, Runnable runnable) {
        this.activity = activity;
        this.runnable = runnable;
    }

    @Override
    public void run() {
        activity.runOnUiThread(runnable);
    }
}
