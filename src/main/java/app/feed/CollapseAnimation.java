/*
 * Shrinks a view's layout height linearly toward zero during a view animation, then hides the view
 * on the last frame.
 */
package app.feed;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;

public class CollapseAnimation extends Animation {
    public final View view;
    public final int targetHeight;

public CollapseAnimation(View view, int targetHeight) {
    this.view = view;
    this.targetHeight = targetHeight;
}

    @Override
    public void applyTransformation(float interpolatedTime, Transformation t) {
        if (interpolatedTime == 1.0f) {
            this.view.setVisibility(View.GONE);
            return;
        }
        ViewGroup.LayoutParams layoutParams = this.view.getLayoutParams();
        // Height is targetHeight minus the truncated elapsed share: with 200 and time 0.25 that is
        // 200 - 50 = 150.
        layoutParams.height = this.targetHeight - ((int) (this.targetHeight * interpolatedTime));
        this.view.requestLayout();
    }

    @Override
    public boolean willChangeBounds() {
        return true;
    }
}
