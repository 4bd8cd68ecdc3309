/*
 * Links app bar collapse to a cross-fade: the toolbar title and subtitle become more opaque while
 * the header image becomes less opaque by the same amount.
 */
package app.listeners2;

import android.graphics.Color;

import com.google.android.material.appbar.AppBarLayout;
import com.soltator.activities.EditorialArticleActivity;

import java.util.Objects;

public final class ToolbarAlphaListener implements AppBarLayout.OnOffsetChangedListener {
    public final EditorialArticleActivity activity;

    @Override
    public final void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        EditorialArticleActivity activity = this.activity;
        Objects.requireNonNull(activity);
        // Alpha is max(0, 255·ln((round(255·|offset|/range) − 53) / 75)). At half collapse, 128 −
        // 53 = 75 and ln 1 = 0, giving 0. At 0.75, 191 gives about 155. Fully collapsed, 202/75
        // gives about 252. Below half the log is negative, NaN or −∞, and the max clamps it to 0.
        int alpha = Math.max((int) (Math.log((Math.round(Math.abs((float) verticalOffset / appBarLayout.getTotalScrollRange()) * 255.0F) - 53) / 75.0F) * 255.0), 0);
        activity.binding.toolbar.setTitleTextColor(Color.argb(alpha, 255, 255, 255));
        activity.binding.toolbar.setSubtitleTextColor(Color.argb(alpha, 255, 255, 255));
        // The header alpha is the complement, so it runs from 255 when expanded down to about 3
        // when fully collapsed.
        activity.binding.headerImage.setImageAlpha(255 - alpha);
    }

    public ToolbarAlphaListener(EditorialArticleActivity editorialarticleactivity) {
        this.activity = editorialarticleactivity;
    }
}
