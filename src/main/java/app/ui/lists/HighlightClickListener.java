/*
 * Click listener that flashes the clicked view's background from a translucent brand color down to
 * transparent, then passes the click to a wrapped listener.
 */
package app.ui.lists;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.view.View;

import com.salesforce.android.knowledge.ui.R;

public class HighlightClickListener implements View.OnClickListener {

    public final View.OnClickListener clickListener;
    public final int highlightColor;

    public final int duration;

    public ValueAnimator animator;

    public HighlightClickListener(Context context, View.OnClickListener clickListener) {
        int color = androidx.core.content.ContextCompat.getColor(context, R.color.salesforce_brand_secondary);
        // Keeps the brand secondary color's RGB but sets alpha to 63 of 255, about a quarter
        // opacity.
        highlightColor = Color.argb(63, Color.red(color), Color.green(color), Color.blue(color));

        duration = 300; // ms
        this.clickListener = clickListener;
    }

    @Override
    public final void onClick(final View view) {
        if (animator != null) {
            // Stops any running flash, so two animations never write the same background.
            animator.cancel();
        }

        // The animation always ends at 0, a fully transparent background, whatever background the
        // view had before.
        animator = ValueAnimator.ofObject(new ArgbEvaluator(), highlightColor, 0);
        animator.setDuration(duration);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                view.setBackgroundColor((Integer) animation.getAnimatedValue());
            }
        });
        animator.start();

        // The wrapped listener is called at once, not after the animation, and may be null.
        if (clickListener != null) {
            clickListener.onClick(view);
        }
    }
}
