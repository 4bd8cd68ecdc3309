/*
 * Scroll listener for an AppBarLayout whose behaviour depends on type: type 0 dims an ImageView's
 * image as the bar collapses, and any other type fades a UserPreferenceActivity's header, subtitle
 * and toolbar and resets its translations near the top. The target must match the type or the cast
 * fails.
 */
package app.market.handlers;

import android.widget.ImageView;

import com.google.android.material.appbar.AppBarLayout;
import com.soltator.elbevik.activities.UserPreferenceActivity;

/**
 * Fades views while the app bar scrolls: the image for type 0, the user preference header otherwise.
 */
public final class AppBarOffsetListener implements AppBarLayout.OnOffsetChangedListener {
    public final Object target;
    public final int type;

    public AppBarOffsetListener(Object target, int type) {
        this.type = type;
        this.target = target;
    }

    @Override
    public final void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        switch (type) {
            case 0:
                ImageView imageView = (ImageView) target;
                // The collapsed fraction, scaled to 0–255, feeds a log curve. Up to 128 the log is
                // zero, negative or NaN and clamps to 0, so alpha stays 255; fully collapsed gives
                // ln(202/75)≈0.99 and alpha 3.
                imageView.setImageAlpha(255 - Math.max((int) (Math.log((Math.round(Math.abs((float) verticalOffset / appBarLayout.getTotalScrollRange()) * 255.0f) - 53) / 75.0f) * 255.0d), 0));
                return;
                default:
                    UserPreferenceActivity activity = (UserPreferenceActivity) target;
                    float progress = 1.0f - ((float) verticalOffset) / -312.0f * 4.0f;
                    activity.binding.header.setAlpha(progress);
                    activity.binding.subtitle.setAlpha(progress);
                    if (verticalOffset < -70) {
                        activity.setToolbarAlpha(1.0f - ((((float) verticalOffset) + 70.0f) / -312.0f));
                    } else {
                        activity.setToolbarAlpha(1.0f);
                        activity.binding.image.setTranslationY(0.0f);
                        activity.binding.footer.setTranslationY(0.0f);
                        activity.binding.divider.setTranslationY(0.0f);
                        activity.binding.badge.setTranslationY(0.0f);
                    }
        }
    }
}
