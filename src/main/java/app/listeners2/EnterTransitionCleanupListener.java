/*
 * One-shot listener for the top-lists details window's enter transition that unregisters itself
 * when the transition ends, so it fires at most once per registration.
 */
package app.listeners2;

import android.transition.Transition;

import com.soltator.activities.TopListsDetailsActivity;

import android.transition.TransitionListenerAdapter;

public class EnterTransitionCleanupListener extends TransitionListenerAdapter {
    public final TopListsDetailsActivity activity;

    public EnterTransitionCleanupListener(TopListsDetailsActivity topListsDetailsActivity) {
        this.activity = topListsDetailsActivity;
    }

    @Override // android.transition.TransitionListenerAdapter, android.transition.Transition.TransitionListener
    public void onTransitionEnd(Transition transition) {
        // Removal goes through the window's current enter transition, which is the transition this
        // listener has to be registered on.
        this.activity.getWindow().getEnterTransition().removeListener(this);
    }
}
