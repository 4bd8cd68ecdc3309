package app.listeners2;

import android.transition.Transition;

import com.soltator.activities.ActivityConstants;

import transitions.TransitionAdapter;

public class ImageTransitionListener extends TransitionAdapter {

    private final ActivityConstants activity;

    public ImageTransitionListener(ActivityConstants activity) {
        this.activity = activity;
    }

    @Override
    public void onTransitionStart(Transition transition) {
        activity.transitionImage.setImageAlpha(255);
    }

}
