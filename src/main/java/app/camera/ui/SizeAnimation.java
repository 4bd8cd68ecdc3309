/*
 * Animation that resizes a view each frame by linearly interpolating its layout width and height
 * between start and end values, then requests a layout pass.
 */
package app.camera.ui;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;

public class SizeAnimation extends Animation
{
    public float endHeight;
    public float endWidth;
    public float startHeight;
    public float startWidth;
    public View view;

    public SizeAnimation(final View v, final float startWidth, final float startHeight, final float endWidth, final float endHeight) {
        this.endHeight = endHeight;
        this.endWidth = endWidth;
        this.startHeight = startHeight;
        this.startWidth = startWidth;
        view = v;
    }

    @Override
    public void applyTransformation(final float interpolatedTime, final Transformation t) {
        float height = startHeight + (endHeight - startHeight) * interpolatedTime;
        float width = startWidth + (endWidth - startWidth) * interpolatedTime;
        final ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        layoutParams.height = (int)height;
        layoutParams.width = (int)width;
        view.requestLayout();
    }
}
