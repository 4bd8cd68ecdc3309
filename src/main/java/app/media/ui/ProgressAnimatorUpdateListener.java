package app.media.ui;

import android.animation.ValueAnimator;

/**
 * Passes the animated value on to the owner's callback, if one is set.
 *
 */
public final class ProgressAnimatorUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final com.twitter.sdk.android.tweetui.internal.a_2 owner;

    public ProgressAnimatorUpdateListener(com.twitter.sdk.android.tweetui.internal.a_2 owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // The cast assumes a float animator; an int animator would throw ClassCastException here.
        final float currentFraction = (Float) animation.getAnimatedValue();
        if (owner.x != null) {
            owner.x.a(currentFraction);
        }
    }
}
