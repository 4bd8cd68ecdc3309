/*
 * Update listener that drives a zoom animation on a MultiTouchImageView, scaling about a fixed
 * pivot on each frame.
 */
package app.media.ui;

import android.animation.ValueAnimator;

import com.twitter.sdk.android.tweetui.internal.MultiTouchImageView;

/**
 * Scales the image around the pivot point to the animated scale value.
 * */
public final class ZoomAnimatorUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final MultiTouchImageView image;
    public final float pivotX;
    public final float pivotY;

    public ZoomAnimatorUpdateListener(MultiTouchImageView image, float pivotX, float pivotY) {
        this.image = image;
        this.pivotX = pivotX;
        this.pivotY = pivotY;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        float imageScale = image.getScale();
        float value = (Float) animation.getAnimatedValue();
        // The factor is relative to the current scale, so the scale moves to the animated value
        // instead of compounding: at scale 2.0 and value 3.0 the factor is 1.5.
        float scaleFactor = value / imageScale;
        image.x.postScale(scaleFactor, scaleFactor, pivotX, pivotY);
        image.c();
    }
}
