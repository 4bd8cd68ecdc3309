/*
 * Menu item handler that closes the style browser with RESULT_OK and no data intent; it returns
 * true so the click counts as handled.
 */
package app.market.handlers;

import android.app.Activity;
import android.view.MenuItem;

import com.soltator.elbevik.activities.StyleBrowserActivity;

public final class StyleBrowserMenuListener implements MenuItem.OnMenuItemClickListener {
    public final StyleBrowserActivity activity;

    @Override
    public final boolean onMenuItemClick(MenuItem it) {
        StyleBrowserActivity activity = this.activity;
        // The result is set before finishing so that the caller receives RESULT_OK.
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
        activity.supportFinishAfterTransition();
        return true;
    }

    public StyleBrowserMenuListener(StyleBrowserActivity activity) {
        this.activity = activity;
    }
}
