/*
 * Watches the merchandizing screen's app bar and calls onBackPressed once the bar is collapsed far
 * enough.
 */
package app.pritaro;

import com.google.android.material.appbar.AppBarLayout;
import com.soltator.wine_adventure.activities.MerchandizingPritaroActivity;

public final class AppBarOffsetListener implements AppBarLayout.OnOffsetChangedListener {

    public final MerchandizingPritaroActivity activity;
    public final int collapseThreshold;

    public AppBarOffsetListener(
        final MerchandizingPritaroActivity activity,
        final int collapseThreshold
    ) {
        this.activity = activity;
        this.collapseThreshold = collapseThreshold;
    }

    @Override
    public final void onOffsetChanged(
        final AppBarLayout appBarLayout,
        final int verticalOffset
    ) {
        // Leave the screen once the app bar is collapsed past the threshold.
        if (appBarLayout.getTotalScrollRange() + verticalOffset < collapseThreshold) {
            // The visible bar height is the total scroll range plus the offset, which is zero or
            // negative. With a range of 600 and a threshold of 100, an offset of -550 leaves 50,
            // which is below 100, so back is pressed.
            activity.onBackPressed();
        }
    }
}
