/*
 * Keeps the view added for one scene configuration in step with scene navigation. Both the
 * changing and the changed notifications run the same transition, which starts a show or hide
 * animator only when the view's visibility flips between the two scenes. KnowledgeSession attaches
 * the view and activity when a KnowledgeActivity resumes.
 */
package knowledge.controller;

import android.animation.Animator;
import android.view.View;

import com.salesforce.android.knowledge.ui.internal.activity.KnowledgeActivity;

import java.lang.ref.WeakReference;

import app.activity.Callback;
import knowledge.api.Scene;
import knowledge.api.SceneConfig;
import livechat.scene.SceneNavigator;

/**
 * This is a scene listener for a view added by a scene configuration. On each scene transition it
 * runs the configuration's show or hide animator on that view, cancelling the previous animator.
 */

public class SceneAnimator implements SceneNavigator.SceneListener {

    public final SceneConfig sceneConfig;
    public Callback<KnowledgeActivity> activityCallback = (Callback<KnowledgeActivity>) Callback.EMPTY;
    /**
     * Empty until a view is attached, and transitions do nothing while it is empty. The reference
     * is weak, so the animator does not keep a destroyed activity's view alive.
     */
    public WeakReference<View> viewRef = new WeakReference<>(null);
    public Animator animator;

    public SceneAnimator(SceneConfig sceneConfig) {
        this.sceneConfig = sceneConfig;
    }

    @Override
    public void onSceneChanging(Scene currentScene, Scene proposedScene) {
        animateTransition(currentScene, proposedScene);
    }

    @Override
    public void onSceneChanged(Scene oldScene, Scene newScene) {
        animateTransition(oldScene, newScene);
    }

    public final void animateTransition(Scene oldScene, Scene newScene) {
        final View view = viewRef.get();
        if (view == null) {
            return;
        }

        Animator replacementAnimator = null;
        // If the view is shown in scene A but not in scene B, moving from A to B creates the hide
        // animator and moving from B to A creates the show animator. Moving between two scenes
        // with the same visibility returns early and leaves the running animator untouched.
        if (sceneConfig.isShownIn(newScene)
                && !sceneConfig.isShownIn(oldScene)) {
            replacementAnimator = sceneConfig.createShowAnimator(view);
        } else if (!sceneConfig.isShownIn(newScene)
                && sceneConfig.isShownIn(oldScene)) {
            replacementAnimator = sceneConfig.createHideAnimator(view);
        } else {
            return;
        }
        // The previous animator is cancelled before the replacement starts, so only one animation
        // drives the view at a time. The new animator is kept so the next transition can cancel
        // it.
        if (animator != null) {
            animator.cancel();
        }
        if (replacementAnimator != null) {
            replacementAnimator.start();
        }
        animator = replacementAnimator;
    }

}
