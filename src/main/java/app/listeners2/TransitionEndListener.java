package app.listeners2;

import android.transition.Transition;

import com.soltator.activities.VintageDetailsActivity;

import android.transition.TransitionListenerAdapter;

public class TransitionEndListener extends TransitionListenerAdapter {
    public final VintageDetailsActivity activity;

    public TransitionEndListener(VintageDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTransitionEnd(Transition transition) {
        // A finishing activity gets no callback.
        if (activity.isFinishing())
            return;
        // The listener removes itself so it fires once.
        activity.getWindow().getSharedElementEnterTransition().removeListener(this);
        activity.onSharedElementTransitionEnd();
    }
}
