/*
 * Applies each frame of the onboarding progress animation to the bar by setting its percent width
 * constraint and requesting a layout pass. It reads from the animator it was built with, not the
 * callback argument. It relies on ConstraintLayout params, which DeferredUiRunnable checks before
 * creating it.
 */
package app.click;

import android.animation.ValueAnimator;

import androidx.constraintlayout.widget.ConstraintLayout;

public final class ProgressAnimatorListener implements ValueAnimator.AnimatorUpdateListener {
    public final UserProfileFragment fragment;
    public final ValueAnimator animator;

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        final UserProfileFragment fragment = this.fragment;
        ValueAnimator animator = this.animator;
        // The animated value is a percentage; the layout expects a fraction
        ((ConstraintLayout.LayoutParams) fragment.onboardingPercentBar.getLayoutParams()).matchConstraintPercentWidth = (float) animator.getAnimatedValue() / 100.0f;
        // Changing the params alone does not re-measure the view; requestLayout applies the new
        // width.
        fragment.onboardingPercentBar.requestLayout();
    }

    public ProgressAnimatorListener(final UserProfileFragment fragment, final ValueAnimator animator) {
        this.fragment = fragment;
        this.animator = animator;
    }
}
