/*
 * When the expand animation ends, stores a quarter of the scroll view's top padding as
 * selectedIndex, starts the confetti and clears the scroll view's touch listener. For example, a
 * padding of 800 gives 200, which ScrollFinishListener then uses as a scroll limit.
 */
package app.pritaro;

import com.github.jinatonic.confetti.ConfettiManager;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.soltator.wine_adventure.activities.PritaroActivity;

public class ExpandAnimationListener extends AnimatorListenerAdapter {
    public final PritaroActivity activity;
    public final ConfettiManager callback;

    public ExpandAnimationListener(final PritaroActivity activity, ConfettiManager callback) {
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public void onAnimationEnd(final Animator animation) {
        activity.selectedIndex = activity.scrollView.getPaddingTop() / 4;
        callback.animate();
        activity.scrollView.setOnTouchListener(null);
    }
}
