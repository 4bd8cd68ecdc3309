/*
 * Sets the activity's overlay view to GONE once the hide animation finishes, reaching the view
 * through the owning animation's parent controller and that controller's activity.
 */
package com.soltator.usercorrections.activities;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

public class AnimationEndHideListener extends AnimatorListenerAdapter {
    public final ChangeWineryActivity.OverlayController.HideAnimation owner;

    public AnimationEndHideListener(ChangeWineryActivity.OverlayController.HideAnimation hideAnimation) {
        owner = hideAnimation;
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        owner.parent.activity.overlayView.setVisibility(View.GONE);
    }
}
