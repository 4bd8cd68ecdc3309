/*
 * Handles a click on a wine page action button, using the action code given at construction. Code
 * 0 opens a temperature control info dialog. Every other code starts a share task for the owner's
 * vintage and its user entry, then records a share event.
 */
package app.solbenor;

import android.view.View;

import analytics.Analytics;
import com.soltator.elbevik.dialogfragments.TemperatureControlInfoFragment;
import app.ui.wine.ShareReviewTask;

public final class ActionClickListener implements View.OnClickListener {
    public final VintageDetailsAdapter owner;
    /**
     * Only 0 is singled out in onClick, so any other value, including negatives, takes the share
     * branch.
     */
    public final int action;

    public ActionClickListener(VintageDetailsAdapter owner, int action) {
        this.action = action;
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        // 0 opens the temperature control info, anything else shares the wine
        switch (action) {
            case 0: {
                TemperatureControlInfoFragment fragment = new TemperatureControlInfoFragment();
                // The fragment manager comes from the owner's callbacks, so those callbacks must
                // be attached when the click arrives.
                fragment.show(owner.callbacks.getHostActivity().getSupportFragmentManager(), fragment.getTag());
                break;
            }
            default: {
                new ShareReviewTask(owner.callbacks.getHostActivity(), owner.userVintage, owner.vintage).execute();
                Analytics.getInstance().track(Analytics.AnalyticsEvent.WINE_BUTTON_SHARE);
                break;
            }
        }
    }
}
