/*
 * Cross-fades the toolbar title against the header title and subtitle as the app bar scrolls, and
 * records whether the bar is fully expanded.
 */
package app.listeners2;

import android.graphics.Color;

import com.google.android.material.appbar.AppBarLayout;
import com.soltator.activities.ExploreResultsActivity;

public final class ExploreAppBarOffsetListener implements AppBarLayout.OnOffsetChangedListener {
    public final ExploreResultsActivity activity;

    public ExploreAppBarOffsetListener(ExploreResultsActivity exploreResultsActivity) {
        this.activity = exploreResultsActivity;
    }

    @Override
    public final void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        ExploreResultsActivity activity = this.activity;

        // Fade the toolbar title in and the header texts out as the app bar collapses.
        float log;
        // This is the linear share of the scroll range on a 0 to 255 scale: a range of 400 and an
        // offset of -300 give 191.
        int alpha = Math.round(65025.0F / (float)appBarLayout.getTotalScrollRange() / 255.0F * (float)(-verticalOffset));
        // Guards against rounding, so a fully collapsed bar always gives full opacity.
        if (Math.abs(verticalOffset) >= appBarLayout.getTotalScrollRange()) {
            alpha = 255;
        }

        if (alpha >= 255) {
            alpha = 255;
        } else if (alpha < 128) {
            alpha = 0;
        } else if (alpha < 250) {
            log = (float)(alpha - 53) / 75.0F;
            alpha = (int)((double)255 * Math.log((double)log));
        }

        activity.toolbar.setTitleTextColor(Color.argb(alpha, 255, 255, 255));
        activity.toolbar.setSubtitleTextColor(Color.argb(alpha, 255, 255, 255));
        // The header texts get the complement, so they are hidden when the toolbar title is fully
        // shown.
        int inverseAlpha = (int)((long)(255 - alpha) * 1L);
        activity.titleView.setTextColor(Color.argb(inverseAlpha, 255, 255, 255));
        activity.subtitleView.setTextColor(Color.argb(inverseAlpha, 255, 255, 255));
        boolean expanded;
        // Only an offset of exactly 0 counts as expanded.
        if (verticalOffset == 0) {
            expanded = true;
        } else {
            expanded = false;
        }

        activity.appBarExpanded = expanded;
    }
}
