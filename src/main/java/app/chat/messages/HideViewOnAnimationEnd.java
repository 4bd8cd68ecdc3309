/*
 * Animator listener that sets a stored view to GONE once the animation it is attached to ends,
 * such as a fade-out.
 */
package app.chat.messages;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

public class HideViewOnAnimationEnd extends AnimatorListenerAdapter {
    public final View view;

    public HideViewOnAnimationEnd(RichLinkPreviewViewHolder holder, View view) {
        this.view = view;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        view.setVisibility(View.GONE);
    }
}
