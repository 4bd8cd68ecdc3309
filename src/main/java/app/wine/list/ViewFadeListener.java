/*
 * Keeps a feed row's toggle image unclickable while a fade runs and shows the edit button at its
 * start; at the end the toggle is re-enabled and the button is removed from layout only if it
 * faded to zero alpha, so one listener serves both directions.
 */
package app.wine.list;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

public class ViewFadeListener extends AnimatorListenerAdapter {

    public final FeedItemViewHolder holder;

    public ViewFadeListener(final WineListAdapter adapter, FeedItemViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        super.onAnimationStart(animation);
        holder.toggleImage.setClickable(false);
        holder.editButton.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        holder.toggleImage.setClickable(true);
        if (holder.editButton.getAlpha() == 0)
            holder.editButton.setVisibility(View.GONE);
    }
}
