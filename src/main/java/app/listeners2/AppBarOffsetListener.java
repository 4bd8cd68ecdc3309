/*
 * Fades toolbar and title colours as a collapsing app bar scrolls, for one of three screens chosen
 * by mode. The AppBarLayout calls onOffsetChanged with verticalOffset running from 0 when fully
 * expanded to minus the total scroll range when fully collapsed. Each branch turns that offset
 * into an alpha from 0 to 255 and writes it into views held by the screen. The screen is stored
 * untyped and cast per mode, so the mode given to the constructor must match the activity passed
 * in, or the first callback throws ClassCastException.
 */
package app.listeners2;

import android.graphics.Color;

import com.google.android.material.appbar.AppBarLayout;
import com.soltator.activities.VintageDetailsActivity;
import com.soltator.activities.BaseActivity;
import com.soltator.elbevik.activities.PageDetailBaseActivity;
import com.soltator.winedetails.NonVintageLabelActivity;

import java.util.Objects;

public final class AppBarOffsetListener implements AppBarLayout.OnOffsetChangedListener {
    /**
     * 0 selects the vintage screen, 1 the page-detail screen, and any other value the non-vintage
     * label screen.
     */
    public final int mode;
    public final Object activity;

    public AppBarOffsetListener(BaseActivity baseActivity, int mode) {
        this.mode = mode;
        this.activity = baseActivity;
    }

    @Override // com.google.android.material.appbar.AppBarLayout.OnOffsetChangedListener
    public final void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        int titleAlpha = 0;
        switch (this.mode) {
            case 0:
                VintageDetailsActivity vintageDetailsActivity = (VintageDetailsActivity) this.activity;
                Objects.requireNonNull(vintageDetailsActivity);
                // Pixels of the bar still left to collapse; below 400 the toolbar starts to fade
                // in.
                int totalScrollRange = verticalOffset + appBarLayout.getTotalScrollRange();
                if (totalScrollRange < 400) {
                    // Logarithmic ramp clamped at 0: with 0 left, 255 - 53 = 202 and ln(202 / 75)
                    // * 255 gives 252; with 300 left, the rounded 64 gives 11 / 75 and a negative
                    // log, so alpha stays 0 until the bar is nearly collapsed.
                    int toolbarAlpha = Math.max((int) (Math.log((Math.round(Math.abs((totalScrollRange - 400) / 400.0f) * 255.0f) - 53) / 75.0f) * 255.0), 0);
                    vintageDetailsActivity.binding.toolbarBackground.setAlpha(((float) toolbarAlpha) / 255.0f);
                    vintageDetailsActivity.binding.toolbar.setTitleTextColor(Color.argb(toolbarAlpha, 255, 255, 255));
                    vintageDetailsActivity.binding.toolbar.setSubtitleTextColor(Color.argb(toolbarAlpha, 255, 255, 255));
                    return;
                }
                vintageDetailsActivity.binding.toolbarBackground.setAlpha(0.0f);
                vintageDetailsActivity.binding.toolbar.setTitleTextColor(Color.argb(0, 255, 255, 255));
                vintageDetailsActivity.binding.toolbar.setSubtitleTextColor(Color.argb(0, 255, 255, 255));
                return;
            case 1:
                PageDetailBaseActivity pageDetailBaseActivity = (PageDetailBaseActivity) this.activity;
                Objects.requireNonNull(pageDetailBaseActivity);
                // Linear ratio 255 * -offset / range, so range 500 and offset -400 gives 204; the
                // check below forces 255 once the bar is fully collapsed.
                int scrollAlpha = Math.round(65025.0f / appBarLayout.getTotalScrollRange() / 255.0f * -verticalOffset);
                if (Math.abs(verticalOffset) >= appBarLayout.getTotalScrollRange()) {
                    scrollAlpha = 255;
                }
                if (scrollAlpha >= 255) {
                    scrollAlpha = 255;
                }
                // Below 128 the toolbar title stays hidden; from 128 to 249 it follows ln((alpha -
                // 53) / 75) * 255, so 128 maps to 0 and 204 to 178; from 250 up the value is used
                // directly.
                if (scrollAlpha >= 128) {
                    if (scrollAlpha < 250) {
                        scrollAlpha -= 53;
                        titleAlpha = (int) (Math.log(scrollAlpha / 75.0f) * 255.0);
                    } else {
                        titleAlpha = scrollAlpha;
                    }
                }
                pageDetailBaseActivity.toolbar.setTitleTextColor(Color.argb(titleAlpha, 255, 255, 255));
                pageDetailBaseActivity.toolbar.setSubtitleTextColor(Color.argb(titleAlpha, 255, 255, 255));
                // The expanded header titles take the complement, so they fade out as the toolbar
                // title appears.
                int headerAlpha = 255 - titleAlpha;
                pageDetailBaseActivity.titleView.setTextColor(Color.argb(headerAlpha, 255, 255, 255));
                pageDetailBaseActivity.subTitleView.setTextColor(Color.argb(headerAlpha, 255, 255, 255));
                return;
            default:
                NonVintageLabelActivity nonVintageLabelActivity = (NonVintageLabelActivity) this.activity;
                Objects.requireNonNull(nonVintageLabelActivity);
                int labelScrollAlpha = Math.round(65025.0f / appBarLayout.getTotalScrollRange() / 255.0f * -verticalOffset);
                if (Math.abs(verticalOffset) >= appBarLayout.getTotalScrollRange()) {
                    labelScrollAlpha = 255;
                }
                int labelTitleAlpha;
                if (labelScrollAlpha >= 255) {
                    labelTitleAlpha = 255;
                } else {
                    labelTitleAlpha = labelScrollAlpha;
                }
                nonVintageLabelActivity.viewBinding.toolbar.setTitleTextColor(Color.argb(labelTitleAlpha, 255, 255, 255));
                nonVintageLabelActivity.viewBinding.toolbar.setSubtitleTextColor(Color.argb(labelTitleAlpha, 255, 255, 255));
                // Records whether the bar is fully expanded, which is true only at offset 0.
                nonVintageLabelActivity.appBarExpanded = verticalOffset == 0;
                return;
        }
    }
}
