package app.media.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

/**
 * Hides the view when the animation ends and restores its alpha, so it looks the same if reused.
 * */
public final class HideViewOnEndListener extends AnimatorListenerAdapter {
    public final View view;

    public HideViewOnEndListener(View view) {
        this.view = view;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // INVISIBLE keeps the view's layout space, so hiding it does not shift its siblings.
        view.setVisibility(View.INVISIBLE);
        view.setAlpha(1.0f);
    }
}
