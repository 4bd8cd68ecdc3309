/*
 * Shared menu handler whose action depends on the type given at construction. Type 0 closes a
 * taste profile search screen with RESULT_OK. Any other type records a management analytics event
 * and opens support. Both branches return true, so the click counts as handled.
 */
package app.market.handlers;

import android.app.Activity;
import android.view.MenuItem;

import com.soltator.activities.BaseActivity;
import com.soltator.elbevik.activities.TasteProfileSearchBaseActivity;
import com.soltator.elbevik.activities.IxdaTixManagementActivity;

import app.feed.SupportLauncher;
import analytics.Analytics;

/**
 * Shared menu listener; type 0 needs a TasteProfileSearchBaseActivity, and every other type needs
 * a IxdaTixManagementActivity.
 */
public final class MenuItemClickDispatcher implements MenuItem.OnMenuItemClickListener {
    public final int type;
    /**
     * Kept as the BaseActivity passed to the constructor and cast inside each branch, so a
     * mismatched class shows up only when the item is clicked.
     */
    public final Object target;

    @Override
    public final boolean onMenuItemClick(MenuItem menuItem) {
        switch (this.type) {
            case 0: {
                TasteProfileSearchBaseActivity activity = (TasteProfileSearchBaseActivity) this.target;
                activity.setResult(Activity.RESULT_OK);
                activity.finish();
                activity.supportFinishAfterTransition();
                return true;
            }
            default: {
                IxdaTixManagementActivity activity = (IxdaTixManagementActivity) this.target;
                // The event carries the club id plus fixed Type and Action values, so analytics
                // records this click as an FAQ action.
                Analytics.getInstance()
                        .track(Analytics.AnalyticsEvent.WINE_CLUB_MANAGEMENT_ACTION, "Club ID", activity.clubId, "Type",
                        "Subscription management", "Action", "FAQ");
                SupportLauncher.openSupportWithRange(activity, 2, 2);
                return true;
            }
        }
    }

    public MenuItemClickDispatcher(BaseActivity baseActivity, int type) {
        this.type = type;
        this.target = baseActivity;
    }
}
