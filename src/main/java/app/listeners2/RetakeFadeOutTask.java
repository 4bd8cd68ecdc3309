/*
 * Runnable that fades the retake camera screen's placeholder view to transparent over 5 ms, then
 * sets it to GONE once the fade ends.
 */
package app.listeners2;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import android.view.View;
import com.soltator.activities.CaptureCameraActivityForRetake;

public class RetakeFadeOutTask implements Runnable {
    public final CaptureCameraActivityForRetake activity;

    public RetakeFadeOutTask(CaptureCameraActivityForRetake captureCameraActivityForRetake) {
        this.activity = captureCameraActivityForRetake;
    }

    @Override // java.lang.Runnable
    public void run() {
        // setListener replaces any listener set earlier on this view's animator, so only this one
        // runs at the end.
        this.activity.dummyView.animate().alpha(0.0f).setDuration(5L).setListener(new AnimatorListenerAdapter() {
            @Override // android.animation.AnimatorListenerAdapter, android.animation.Animator.AnimatorListener
            public void onAnimationEnd(Animator animator) {
                // GONE, so the view stops taking space as well as being invisible.
                RetakeFadeOutTask.this.activity.dummyView.setVisibility(View.GONE);
            }
        });
    }
}
