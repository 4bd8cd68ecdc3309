/*
 * Animates a view's height from zero up to a fixed pixel target, then hands sizing back to the
 * layout by switching to WRAP_CONTENT on the final frame.
 */
package app.feed;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;

public class HeightAnimation extends Animation {
    public final View view;
    public final int targetHeight;

    public HeightAnimation(View v, int targetHeight) {
        this.view = v;
        this.targetHeight = targetHeight;
    }

    @Override
    public void applyTransformation(float interpolatedTime, Transformation t) {
        // With targetHeight 400, interpolatedTime 0.25 gives 100 px.
        int newHeight = interpolatedTime == 1 ? ViewGroup.LayoutParams.WRAP_CONTENT : (int) (targetHeight * interpolatedTime);
        view.getLayoutParams().height = newHeight;
        view.requestLayout();
    }

    @Override
    public boolean willChangeBounds() {
        return true;
    }
}
