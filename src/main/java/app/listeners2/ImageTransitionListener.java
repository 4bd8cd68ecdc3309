package app.listeners2;

import android.transition.Transition;

import com.soltator.activities.ActivityConstants;

import android.transition.TransitionListenerAdapter;

public class ImageTransitionListener extends TransitionListenerAdapter {

    private final ActivityConstants activity;

    public ImageTransitionListener(ActivityConstants activity) {
        this.activity = activity;
    }

    @Override
    public void onTransitionStart(Transition transition) {
        activity.transitionImage.setImageAlpha(255);
    }

}
