/*
 * When a shared-element transition starts on the vintage details screen, makes the activity's
 * transition image fully opaque, since 255 is the maximum image alpha.
 */
package app.listeners2;

import android.transition.Transition;

import com.soltator.activities.VintageDetailsActivity;

import android.transition.TransitionListenerAdapter;

public class ImageTransitionListener extends TransitionListenerAdapter {

    private final VintageDetailsActivity activity;

    public ImageTransitionListener(VintageDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTransitionStart(Transition transition) {
        activity.transitionImage.setImageAlpha(255);
    }

}
