/*
 * Deferred task that opens the review panel for one vintage, but only if the activity's selected
 * match still holds that vintage when it runs, so a task queued before the user moved to another
 * match does nothing. When it acts, it clicks the review handle and records the current enabled
 * states of the next and previous buttons in its own fields. It then disables both buttons. The
 * expand listener it installs reads those fields back, so the buttons stay locked until the panel
 * reports the end of its first expansion.
 */
package app.listeners2;

import android.view.View;
import android.widget.Button;

import com.soltator.activities.WineListResultActivity;
import com.soltator.databasemanager.vivinomodels.Vintage;
import com.soltator.restmanager.jsonModels.MenuScanMatch;
import com.soltator.views.ExpandablePanel;

import soltator.web.app.R;

/**
 * Expands the review panel with the review from vintageId.
 */
public class ExpandReviewRunnable implements Runnable {

    public final WineListResultActivity activity;
    public final long vintageId;
    /**
     * Enabled state of previousButton, captured in run just before the button is disabled and read
     * later by the expand listener.
     */
    public boolean secondButtonEnabled;
    /**
     * Enabled state of nextButton, captured in run just before the button is disabled and restored
     * by the expand listener.
     */
    public boolean firstButtonEnabled;

    public ExpandReviewRunnable(WineListResultActivity activity, long vintageId) {
        this.activity = activity;
        this.vintageId = vintageId;
    }

    @Override
    public void run() {
        MenuScanMatch<Vintage> selectedMatch = activity.selectedMatch;
        // Both checks are needed before the id comparison below, which dereferences the match's
        // vintage.
        if (selectedMatch != null
                && selectedMatch.getVintage() != null) {
            // A mismatch means the selection changed after this task was queued, and the panel is
            // left untouched.
            if (vintageId == activity.selectedMatch.getVintage().getId()) {
                ((Button) activity.findViewById(R.id.reviewexpand_handle)).performClick();
                activity.reviewPanel.requestLayout();
                activity.reviewPanel.invalidate();
                activity.reviewPanel.setExpanded(false);
                // The states must be read before the two disable calls below, or the listener
                // would restore false to both buttons.
                firstButtonEnabled = activity.nextButton.isEnabled();
                secondButtonEnabled = activity.previousButton.isEnabled();
                activity.setNextEnabled(false);
                WineListResultActivity.setPreviousEnabled(activity, false);
                // This listener replaces any earlier one and stays attached; only the first expand
                // end restores the saved states, and every expand end recenters the list.
                activity.reviewPanel.setOnExpandListener(new ExpandablePanel.OnExpandListener() {
                    private boolean statesRestored;

                    @Override
                    public void onExpanding(double percentageOpen) {

                    }

                    @Override
                    public void onExpandEnd(View v, View handle) {
                        if (!statesRestored) {
                            statesRestored = true;
                            activity.setNextEnabled(firstButtonEnabled);
                            WineListResultActivity.setPreviousEnabled(activity, secondButtonEnabled);
                        }
                        activity.wineListView.centerSelectedItemOnScreen(activity.selectedMatch);
                    }

                    @Override
                    public void onCollapse(View v, View handle) {

                    }

                    @Override
                    public void onExpand(View v, View handle) {

                    }
                });
            }
        }
    }
}
