/*
 * Applies each animated value as the scroll view's top padding and sets the other sides to zero.
 * The animator must produce Integer values, such as one built with ValueAnimator.ofInt, or the
 * cast fails.
 */
package app.pritaro;

import android.animation.ValueAnimator;

import androidx.annotation.NonNull;

import com.soltator.wine_adventure.activities.PritaroActivity;

public final class PaddingAnimatorListener implements ValueAnimator.AnimatorUpdateListener {

    public final PritaroActivity activity;

    public PaddingAnimatorListener(final PritaroActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onAnimationUpdate(@NonNull final ValueAnimator animation) {
        activity.scrollView.setPadding(0, (Integer) animation.getAnimatedValue(), 0, 0);
    }
}
