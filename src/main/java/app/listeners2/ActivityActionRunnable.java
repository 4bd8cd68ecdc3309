/*
 * Runnable that performs one of three deferred actions on a shared ActivityConstants screen,
 * chosen by mode: scroll to the selected item, refresh the adapter, or rebuild the request and
 * submit it.
 */
package app.listeners2;

import app.repository.ReviewRepository;

import com.soltator.activities.ActivityConstants;

public final class ActivityActionRunnable implements Runnable {
    public final int mode;
    public final ActivityConstants activity;

    public ActivityActionRunnable(ActivityConstants activityConstants, int i) {
        this.mode = i;
        this.activity = activityConstants;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0:
                ActivityConstants activityConstants = this.activity;
                // Asks the adapter for the position of selectedItem and scrolls the list to
                // whatever position it returns.
                activityConstants.binding.recyclerView.scrollToPosition(activityConstants.adapter.positionOf(activityConstants.selectedItem, 0));
                return;
            case 1:
                this.activity.adapter.notifyDataSetChanged();
                return;
            // Any mode other than 0 or 1 lands here; payConfirmUrl is set from the current vintage
            // just before submit, so the request sent carries the value for that vintage.
            default:
                ActivityConstants activityConstants2 = this.activity;
                activityConstants2.request.payConfirmUrl = ReviewRepository.getWineryReviewsForVintage(activityConstants2.vintage);
                activityConstants2.submit(activityConstants2.request);
                return;
        }
    }
}
