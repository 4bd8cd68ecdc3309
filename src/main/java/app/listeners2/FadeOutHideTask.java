/*
 * Fades the camera activity's dummy view to alpha 0 over 5 ms. When the animation ends, it sets
 * the view to GONE so the view leaves the layout and no longer receives touches.
 */
package app.listeners2;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import com.soltator.activities.CaptureCameraActivity;

public class FadeOutHideTask implements Runnable {

    public final CaptureCameraActivity activity;

    public FadeOutHideTask(final CaptureCameraActivity act) {
        activity = act;
    }

    @Override
    public void run() {
        activity.dummyView.animate().alpha(0).setDuration(5).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(final Animator animation) {
                activity.dummyView.setVisibility(View.GONE);
            }
        });
    }
}
