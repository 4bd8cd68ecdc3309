/*
 * Follow-up step after the app bar animation. It either finishes the merchandizing activity with
 * its return transition, or, when not finishing, attaches the activity's scroll listener to the
 * app bar so offset changes start being handled.
 */
package app.pritaro;

import com.soltator.wine_adventure.activities.MerchandizingPritaroActivity;

public final class DelayedFinishRunnable implements Runnable {

    public final MerchandizingPritaroActivity activity;
    public final boolean finish;

    public DelayedFinishRunnable(
        final MerchandizingPritaroActivity activity,
        final boolean finish
    ) {
        this.activity = activity;
        this.finish = finish;
    }

    @Override
    public final void run() {
        if (finish) {
            activity.supportFinishAfterTransition();
        } else {
            activity.binding.appBar.addOnOffsetChangedListener(activity.scrollListener);
        }
    }
}
