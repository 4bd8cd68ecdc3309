/*
 * Fades the management screen's title, subtitle, status bar and toolbar background in together as
 * its app bar collapses, using one alpha per offset.
 */
package app.market.handlers;

import android.graphics.Color;

import com.google.android.material.appbar.AppBarLayout;
import com.soltator.elbevik.activities.IxdaTixManagementActivity;

public final class ToolbarFadeListener implements AppBarLayout.OnOffsetChangedListener {
    public final IxdaTixManagementActivity activity;

    public ToolbarFadeListener(IxdaTixManagementActivity ixdaTixManagementActivity) {
        this.activity = ixdaTixManagementActivity;
    }

    @Override
    public final void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        IxdaTixManagementActivity ixdaTixManagementActivity = this.activity;
        // 65025 / range / 255 equals 255 / range, so this is 255 times the collapsed fraction; a
        // range of 400 and an offset of -300 give 191.
        int round = Math.round(65025.0f / appBarLayout.getTotalScrollRange() / 255.0f * -verticalOffset);
        if (Math.abs(verticalOffset) >= appBarLayout.getTotalScrollRange()) {
            round = 255;
        }
        if (round >= 255) {
            round = 255;
        }
        // Below 128 everything is hidden; 128 to 249 go through the log curve, so 128 gives 0 and
        // 191 gives 155; 250 and up pass unchanged.
        if (round < 128) {
            round = 0;
        } else if (round < 250) {
            round = (int) (Math.log((round - 53) / 75.0f) * 255.0d);
        }
        ixdaTixManagementActivity.toolbar.setTitleTextColor(Color.argb(round, 255, 255, 255));
        ixdaTixManagementActivity.toolbar.setSubtitleTextColor(Color.argb(round, 255, 255, 255));
        ixdaTixManagementActivity.getWindow().setStatusBarColor(Color.argb(round, 182, 18, 39));
        ixdaTixManagementActivity.toolbarBackground.setAlpha(((float) round) / 255.0f);
    }
}
