/*
 * Sets the app bar to the requested expanded state. It then posts a DelayedFinishRunnable after
 * the platform's medium animation time, so the finish, or the attaching of the scroll listener,
 * happens only once the bar has had time to settle.
 */
package app.pritaro;

import com.soltator.wine_adventure.activities.MerchandizingPritaroActivity;

public final class ExpandAppBarRunnable implements Runnable {

    public final MerchandizingPritaroActivity activity;
    public final boolean expanded;
    public final boolean finishAfter;

    public ExpandAppBarRunnable(
        final MerchandizingPritaroActivity activity,
        final boolean expanded,
        final boolean finishAfter
    ) {
        this.activity = activity;
        this.expanded = expanded;
        this.finishAfter = finishAfter;
    }

    @Override
    public final void run() {
        activity.binding.appBar.setExpanded(expanded);
        activity.binding.nestedScrollView.postDelayed(
            new DelayedFinishRunnable(activity, finishAfter),
            activity.getResources().getInteger(android.R.integer.config_mediumAnimTime)
        );
    }
}
