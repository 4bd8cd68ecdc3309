/*
 * Decides whether the shop onboarding campaign may be shown and which variant to use, and plays a
 * one-second scale bounce on a view. canShowCampaign combines the signal type manager's readiness,
 * a remote config flag, the session's test-account state and stored preferences.
 * getCampaignVariant then picks variant 1, 2 or 3 from preferences and the user's count of vintage
 * entries. animateBounce does not depend on either and reports its end through Callback.
 */
package app.vintage.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.Keyframe;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.RippleDrawable;
import android.view.View;
import android.view.animation.BounceInterpolator;

import com.soltator.CoreApplication;

import app.network2.SessionManager;

import app.feed.AppConfigManager;
import app.feed.FeatureFlag;
import app.feed.UserVintageUris;

import java.lang.reflect.Field;
import java.util.Calendar;

public class OnboardingCampaign {


    /**
     * The view must have a background and callback must be non-null, because both are used again
     * when the animation ends.
     */
    public static void animateBounce(View view, final Callback callback) {
        final Drawable background = view.getBackground();
        if (background instanceof RippleDrawable) {
            // Reads the private mColor field of the ripple's constant state by reflection and
            // tints the background with its default colour, so the ripple colour shows during the
            // bounce; any failure in this lookup is ignored and the bounce still runs untinted.
            try {
                Drawable.ConstantState s = ((RippleDrawable) background).getConstantState();
                final Field mColorField = s.getClass().getDeclaredField("mColor");
                mColorField.setAccessible(true);
                final ColorStateList colorStateList = (ColorStateList) mColorField.get(s);
                int color = colorStateList.getDefaultColor();
                view.getBackground().setTint(color);
            } catch (Exception e) {
            }
        }

        final Keyframe kf0 = Keyframe.ofFloat(0f, 1f);
        final Keyframe kf4 = Keyframe.ofFloat(1f, 1.1f);
        // The interpolator on the last keyframe shapes the move from scale 1 to 1.1, so the view
        // grows to 110% with a bouncing ease over the 1000 ms set below and stays at that size.
        kf4.setInterpolator(new BounceInterpolator());

        final PropertyValuesHolder pvhX =
            PropertyValuesHolder.ofKeyframe("scaleX", kf0, kf4);

        final PropertyValuesHolder pvhY =
            PropertyValuesHolder.ofKeyframe("scaleY", kf0, kf4);
        ObjectAnimator bounce =
            ObjectAnimator.ofPropertyValuesHolder(view, pvhX, pvhY);


        bounce.setDuration(1000);
        bounce.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Clearing the tint list removes the ripple tint set above before the caller is
                // told the animation finished.
                view.getBackground().setTintList(null);
                callback.onAnimationFinished();
            }
        });
        bounce.start();
    }

    /**
     * True only when every condition holds; the last one hides the campaign while the stored
     * hide-until time in milliseconds is later than now, e.g. a value one hour ahead hides it for
     * that hour, after which it can show again without the key being removed.
     */
    public static boolean canShowCampaign() {
        return SignalTypeManager.getInstance().isReady
            && AppConfigManager.getInstance().getLong(FeatureFlag.shop_onboarding) == 1
            && !SessionManager.isTestAccount()
            && !CoreApplication.instance.getPreferences().getBoolean("onboarding campaign completed", false)
            && !(CoreApplication.instance.getPreferences().contains("hide onboarding campaign until")
            && CoreApplication.instance.getPreferences().getLong("hide onboarding campaign until", 0) > Calendar
            .getInstance().getTimeInMillis());
    }

    public static int getCampaignVariant() {
        if (!CoreApplication.instance.getPreferences().getBoolean("show_usp_campaign", true)
            || CoreApplication.instance.getPreferences().getBoolean("hide onboarding campaign", false)) {
            return 1;
        }
        // When the campaign is not switched off, a user with fewer than five entries from
        // countByUser and no shopping-cart flag gets 3, e.g. 4 entries give 3 and 5 give 2; the
        // shopping-cart flag alone also gives 2.
        return UserVintageUris.countByUser(CoreApplication.getUserId()) < 5
            && !CoreApplication.instance.getPreferences().getBoolean("onboarding shopping cart", false) ? 3 : 2;
    }

    public interface Callback {
        void onAnimationFinished();
    }
}
