/*
 * Ties the toolbar title and subtitle opacity to how far the top-lists details app bar has
 * collapsed, keeping the text white and changing only its alpha.
 */
package app.listeners2;

import android.graphics.Color;

import com.google.android.material.appbar.AppBarLayout;
import com.soltator.activities.TopListsDetailsActivity;

public final class TopListsToolbarOffsetListener implements AppBarLayout.OnOffsetChangedListener {
    public final TopListsDetailsActivity activity;

    public TopListsToolbarOffsetListener(TopListsDetailsActivity topListsDetailsActivity) {
        this.activity = topListsDetailsActivity;
    }

    @Override // com.google.android.material.appbar.AppBarLayout.OnOffsetChangedListener
    public final void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        // Fade the toolbar texts in as the app bar collapses.
        int alpha = Math.round(65025.0F / appBarLayout.getTotalScrollRange() / 255.0F * -verticalOffset);
        // At or past full collapse the text is fully opaque, whatever the rounding gave.
        if (Math.abs(verticalOffset) >= appBarLayout.getTotalScrollRange()) {
            alpha = 255;
        }
        if (alpha >= 255) {
            alpha = 255;
        }
        this.activity.binding.toolbar.setTitleTextColor(Color.argb(alpha, 255, 255, 255));
        this.activity.binding.toolbar.setSubtitleTextColor(Color.argb(alpha, 255, 255, 255));
    }
}
