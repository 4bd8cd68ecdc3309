/*
 * Menu click handler shared by two screens, branching on menuType. One branch logs a FAQ analytics
 * event for the club summary and opens support; the other packs the current query, filters and
 * options into the screen's own intent and finishes. Both branches return true to mark the click
 * as consumed.
 */
package app.checkout.listeners;

import android.app.Activity;
import android.view.MenuItem;

import analytics.Analytics;

import app.feed.SupportLauncher;

import app.search.taste.TasteProfileSearchData;

import com.soltator.activities.BaseActivity;
import com.soltator.checkout.activities.IxdaTixOrderSummaryActivity;
import com.soltator.elbevik.activities.TasteProfileSearchActivity;

/**
 * Shared menu listener; menuType 0 needs a IxdaTixOrderSummaryActivity, any other value a
 * TasteProfileSearchActivity.
 */
public final class SummaryMenuItemListener implements MenuItem.OnMenuItemClickListener {
    public final int menuType;
    /**
     * Held as Object and cast in each branch, so a menuType that does not match the activity's
     * actual class throws ClassCastException.
     */
    public final Object activity;

    public SummaryMenuItemListener(BaseActivity activity, int menuType) {
        this.menuType = menuType;
        this.activity = activity;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem item) {
        switch (this.menuType) {
            case 0:
                {
                    IxdaTixOrderSummaryActivity summaryActivity = (IxdaTixOrderSummaryActivity) this.activity;
                    Analytics.getInstance()
                            .track(Analytics.AnalyticsEvent.WINE_CLUB_SIGNUP_ACTION, "Club ID", summaryActivity.ixdaTixId, "Type",
                            "Price and payment", "Action", "FAQ");
                    SupportLauncher.openSupportWithRange(summaryActivity, 2, 2);
                    return true;
                }
            default:
                {
                    TasteProfileSearchActivity searchActivity = (TasteProfileSearchActivity) this.activity;
                    // The data is written into the activity's own launching intent, and that same
                    // intent is returned as the result, so any extras it already carried also go
                    // back to the caller.
                    searchActivity.getIntent().putExtra("taste profile search data",
                            new TasteProfileSearchData(searchActivity.searchQuery, searchActivity.searchFilters,
                            searchActivity.searchOptions));
                    // The caller receives the search data.
                    searchActivity.setResult(Activity.RESULT_OK, searchActivity.getIntent());
                    searchActivity.supportFinishAfterTransition();
                    return true;
                }
        }
    }
}
