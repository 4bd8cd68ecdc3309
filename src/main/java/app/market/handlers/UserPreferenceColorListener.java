/*
 * Animator listener that applies each animated value as the background colour of the preference
 * screen's container.
 */
package app.market.handlers;

import android.animation.ValueAnimator;

import com.soltator.elbevik.activities.UserPreferenceActivity;

public final class UserPreferenceColorListener
        implements ValueAnimator.AnimatorUpdateListener
{
    public final UserPreferenceActivity activity;

    public UserPreferenceColorListener(UserPreferenceActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animator)
    {
         // The animated value must be an Integer, such as from an ARGB animator; any other type
         // throws ClassCastException.
         activity.binding.container.setBackgroundColor(
                 (int) animator.getAnimatedValue()
         );
    }
}
