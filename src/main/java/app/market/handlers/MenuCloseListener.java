/*
 * Menu item handler that closes StyleBrowserActivity2 with a positive result, first finishing it
 * and then calling its transition-aware finish.
 */
package app.market.handlers;

import android.app.Activity;
import android.view.MenuItem;

public final class MenuCloseListener implements MenuItem.OnMenuItemClickListener {
    public final StyleBrowserActivity2 activity;

    public MenuCloseListener(StyleBrowserActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem menuItem) {
        StyleBrowserActivity2 activity = this.activity;
        // RESULT_OK is set before finishing so the caller receives it.
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
        activity.supportFinishAfterTransition();
        // Returning true marks the click as handled, so no further handling runs for the item.
        return true;
    }
}
