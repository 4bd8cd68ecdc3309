/*
 * Handles clicks on a vintage details screen. Kind 0 hides the action button, queues two delayed
 * tasks and logs an analytics event. Any other kind removes the overlay and restores the badge
 * image's colour and full opacity.
 */
package app.listeners2;

import android.view.View;

import analytics.Analytics;
import com.soltator.activities.VintageDetailsActivity;

public final class ClickListener implements View.OnClickListener {
    public final VintageDetailsActivity activity;
    public final int kind;

    public ClickListener(VintageDetailsActivity targety, int requestCode) {
        kind = requestCode;
        activity = targety;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0:
                VintageDetailsActivity target = activity;
                target.binding.actionButton.hide();
                // The delays of 201 and 202 ms on the same view make the DeferredActionRunnable
                // run before the PriceRefreshTask.
                target.binding.contentLayout.postDelayed(new DeferredActionRunnable(target, 0), 201L);
                target.binding.contentLayout.postDelayed(new PriceRefreshTask(target, true), 202);
                // Reads the first challenge pair, so challengePairs must hold at least one entry
                // or get(0) throws.
                target.analytics.track(Analytics.AnalyticsEvent.APP_PRITARO_ACTION, "action", "baby_pritaro", "adventure_id", target.challengePairs.get(0).first.adventure.id, "challenge_id", target.challengePairs.get(0).second.id, "total", target.challengePairs.size());
                break;
            default:
                activity.binding.overlayView.setVisibility(View.GONE);
                activity.binding.badgeImage.clearColorFilter();
                activity.binding.badgeImage.setAlpha(1f);
                break;
        }
    }
}
