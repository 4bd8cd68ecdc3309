/*
 * Adapts a ConstraintLayout Easing curve to Android's Interpolator interface: getInterpolation
 * passes the animation fraction to Easing.get and narrows the double result to float.
 */
package app.ui;

import android.view.animation.Interpolator;

import androidx.constraintlayout.motion.utils.Easing;

public class WrappedInterpolator implements Interpolator {

    public final Easing mWrappedInterpolator;

    public WrappedInterpolator(TagTransition motionLayout, Easing wrappedInterpolator) {
        mWrappedInterpolator = wrappedInterpolator;
    }

    @Override
    public float getInterpolation(float x2) {
        return (float) mWrappedInterpolator.get(x2);
    }
}
