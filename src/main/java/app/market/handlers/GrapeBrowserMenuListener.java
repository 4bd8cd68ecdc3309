/*
 * Menu item handler that closes the grape browser with RESULT_OK and no data intent; it returns
 * true so the click counts as handled.
 */
package app.market.handlers;

import android.app.Activity;
import android.view.MenuItem;

import com.soltator.elbevik.activities.GrapeBrowserActivity;

public final class GrapeBrowserMenuListener implements MenuItem.OnMenuItemClickListener {
    public final GrapeBrowserActivity activity;

    @Override
    public final boolean onMenuItemClick(MenuItem it) {
        GrapeBrowserActivity activity = this.activity;
        // The result is set before finishing so that the caller receives RESULT_OK.
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
        activity.supportFinishAfterTransition();
        return true;
    }

    public GrapeBrowserMenuListener(GrapeBrowserActivity activity) {
        this.activity = activity;
    }
}
