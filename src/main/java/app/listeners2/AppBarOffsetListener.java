package app.listeners2;

import android.graphics.Color;

import com.google.android.material.appbar.AppBarLayout;
import com.soltator.activities.VintageDetailsActivity;
import com.soltator.activities.BaseActivity;
import com.soltator.elbevik.activities.PageDetailBaseActivity;
import com.soltator.winedetails.NonVintageLabelActivity;

import java.util.Objects;

/**
 * Fades toolbar text in step with app bar collapse; mode picks which activity layout is updated.
 */
public final class AppBarOffsetListener implements AppBarLayout.OnOffsetChangedListener {
    public final int mode;
    public final Object activity;

    public AppBarOffsetListener(BaseActivity baseActivity, int i) {
        this.mode = i;
        this.activity = baseActivity;
    }

    @Override // com.google.android.material.appbar.AppBarLayout.OnOffsetChangedListener
    public final void onOffsetChanged(AppBarLayout appBarLayout, int i) {
        int i5 = this.mode;
        boolean z = false;
        int i6 = 0;
        switch (i5) {
            case 0:
                VintageDetailsActivity activityConstants = (VintageDetailsActivity) this.activity;
                Objects.requireNonNull(activityConstants);
                // Remaining visible height; the fade starts only once under 400 pixels remain, and
                // above that the toolbar stays fully clear.
                int totalScrollRange = i + appBarLayout.getTotalScrollRange();
                if (totalScrollRange < 400) {
                    // Log curve clamped at 0, so alpha stays 0 until the scaled value passes 53
                    // and then rises fast.
                    int round = Math.max((int) (Math.log((Math.round(Math.abs((totalScrollRange - 400) / 400.0f) * 255.0f) - 53) / 75.0f) * 255.0), 0);
                    activityConstants.binding.toolbarBackground.setAlpha(((float) round) / 255.0f);
                    activityConstants.binding.toolbar.setTitleTextColor(Color.argb(round, 255, 255, 255));
                    activityConstants.binding.toolbar.setSubtitleTextColor(Color.argb(round, 255, 255, 255));
                    return;
                }
                activityConstants.binding.toolbarBackground.setAlpha(0.0f);
                activityConstants.binding.toolbar.setTitleTextColor(Color.argb(0, 255, 255, 255));
                activityConstants.binding.toolbar.setSubtitleTextColor(Color.argb(0, 255, 255, 255));
                return;
            case 1:
                PageDetailBaseActivity pageDetailBaseActivity = (PageDetailBaseActivity) this.activity;
                Objects.requireNonNull(pageDetailBaseActivity);
                // Maps scroll fraction linearly to 0..255, e.g. offset -150 of range 300 gives
                // 128.
                int round2 = Math.round(65025.0f / appBarLayout.getTotalScrollRange() / 255.0f * -i);
                if (Math.abs(i) >= appBarLayout.getTotalScrollRange()) {
                    round2 = 255;
                }
                if (round2 >= 255) {
                    round2 = 255;
                }
                // Titles stay hidden below half collapse, then ease in on a log curve; from 250
                // the value is used as is.
                if (round2 >= 128) {
                    if (round2 < 250) {
                        round2 -= 53;
                        i6 = (int) (Math.log(round2 / 75.0f) * 255.0);
                    } else {
                        i6 = round2;
                    }
                }
                pageDetailBaseActivity.toolbar.setTitleTextColor(Color.argb(i6, 255, 255, 255));
                pageDetailBaseActivity.toolbar.setSubtitleTextColor(Color.argb(i6, 255, 255, 255));
                // The expanded header titles fade out as the toolbar titles fade in.
                int i8 = 255 - i6;
                pageDetailBaseActivity.titleView.setTextColor(Color.argb(i8, 255, 255, 255));
                pageDetailBaseActivity.subTitleView.setTextColor(Color.argb(i8, 255, 255, 255));
                return;
            default:
                NonVintageLabelActivity nonVintageLabelActivity = (NonVintageLabelActivity) this.activity;
                int i9 = NonVintageLabelActivity.zeroValue;
                Objects.requireNonNull(nonVintageLabelActivity);
                int round3 = Math.round(65025.0f / appBarLayout.getTotalScrollRange() / 255.0f * -i);
                if (Math.abs(i) >= appBarLayout.getTotalScrollRange()) {
                    round3 = 255;
                }
                int i2;
                if (round3 >= 255) {
                    i2 = 255;
                } else {
                    i2 = round3;
                }
                nonVintageLabelActivity.viewBinding.toolbar.setTitleTextColor(Color.argb(i2, 255, 255, 255));
                nonVintageLabelActivity.viewBinding.toolbar.setSubtitleTextColor(Color.argb(i2, 255, 255, 255));
                // True only when the bar is fully expanded.
                nonVintageLabelActivity.appBarExpanded = i == 0 ? true : z;
                return;
        }
    }
}
