package app.market.handlers;

import android.view.MenuItem;

public final class MenuCloseListener implements MenuItem.OnMenuItemClickListener {
    public final StyleBrowserActivity2 activity;

    public MenuCloseListener(StyleBrowserActivity2 styleBrowserActivity2) {
        this.activity = styleBrowserActivity2;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem menuItem) {
        StyleBrowserActivity2 styleBrowserActivity2 = this.activity;
        // -1 is RESULT_OK, set before finishing so the caller receives it.
        styleBrowserActivity2.setResult(-1);
        styleBrowserActivity2.finish();
        styleBrowserActivity2.supportFinishAfterTransition();
        return true;
    }
}
