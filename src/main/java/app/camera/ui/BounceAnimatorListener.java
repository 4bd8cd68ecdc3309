/*
 * When an animation finishes, strips its listeners and cancels it, then starts a 300 ms bounce
 * that moves the fragment's compareView vertically by offset; the follow-up animation clears its
 * own listeners and cancels itself the same way when it ends.
 */
package app.camera.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.animation.BounceInterpolator;

import com.soltator.camera.CameraFragment;

public class BounceAnimatorListener extends AnimatorListenerAdapter {

    public final CameraFragment fragment;
    public final float offset;

    public BounceAnimatorListener(final CameraFragment fragment, float offset) {
        this.fragment = fragment;
        this.offset = offset;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        animation.removeAllListeners();
        animation.cancel();
        // translationYBy is relative, so each run adds offset to whatever vertical translation the
        // view already has.
        fragment.compareView.animate().translationYBy(offset).setDuration(300).setInterpolator(new BounceInterpolator()).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator mAnimation) {
                mAnimation.removeAllListeners();
                mAnimation.cancel();
            }
        }).start();
    }
}
