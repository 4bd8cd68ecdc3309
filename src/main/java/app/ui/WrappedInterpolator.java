package app.ui;

import android.view.animation.Interpolator;

import easing.EasingCurve;

/**
 * Adapts an EasingCurve to Android's Interpolator interface.
 */
public class WrappedInterpolator implements Interpolator {

    public final EasingCurve mWrappedInterpolator;

    /**
     * The first argument is not stored or used.
     */
    public WrappedInterpolator(androidx.constraintlayout.motion.widget.c_2 motionLayout, EasingCurve wrappedInterpolator) {
        mWrappedInterpolator = wrappedInterpolator;
    }

    @Override
    public float getInterpolation(float x2) {
        // The curve is evaluated in double precision and narrowed to float.
        return (float) mWrappedInterpolator.valueAt(x2);
    }
}
