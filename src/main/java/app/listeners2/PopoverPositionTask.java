/*
 * Positions a popover's arrow and scroll view next to an anchor, then makes the root view visible.
 * Every measurement is captured at construction and applied in run, choosing above or below the
 * anchor by which half of the screen the anchor's top falls in.
 */
package app.listeners2;

import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import soltator.web.app.R;

public final class PopoverPositionTask implements Runnable
{
    public final TranslationActivity2 activity;
    public final int top;
    public final DisplayMetrics metrics;
    public final ImageView arrow;
    public final ScrollView scrollView;
    public final RelativeLayout.LayoutParams layoutParams;
    public final int leftMargin;
    public final int arrowOffset;

    public PopoverPositionTask(TranslationActivity2 translationActivity2, int top, DisplayMetrics displayMetrics, ImageView imageView, ScrollView scrollView, RelativeLayout.LayoutParams layoutParams, int leftMargin, int arrowOffset)
    {
        this.activity = translationActivity2;
        this.top = top;
        this.metrics = displayMetrics;
        this.arrow = imageView;
        this.scrollView = scrollView;
        this.layoutParams = layoutParams;
        this.leftMargin = leftMargin;
        this.arrowOffset = arrowOffset;
    }

    @Override
    public final void run() {
        // In the lower half of the screen the popover is placed above the anchor with an inverted arrow.
        if (this.top > this.metrics.heightPixels / 2)
        {
            // Example: with a screen height of 1920, a top of 1200 exceeds 960; with an
            // arrowOffset of 40 the arrow's top margin becomes 1200 - 40 - 12 = 1148.
            this.arrow.setImageResource(R.drawable.popover_arrow_inverted);
            ((RelativeLayout.LayoutParams) this.scrollView.getLayoutParams()).addRule(RelativeLayout.ALIGN_BOTTOM, R.id.anchor);
            ((RelativeLayout.LayoutParams) this.scrollView.getLayoutParams()).setMargins(0, 0, 0, 4);
            this.layoutParams.setMargins(this.leftMargin, this.top - this.arrowOffset - 12, 0, 0);
        }
        else
        {
            ((RelativeLayout.LayoutParams) this.scrollView.getLayoutParams()).addRule(RelativeLayout.BELOW, R.id.anchor);
            // In the upper half the arrow's top margin equals the anchor's top, its bottom margin
            // is -4, and the scroll view is laid out below the anchor.
            this.layoutParams.setMargins(this.leftMargin, this.top, 0, -4);
        }
        this.arrow.setLayoutParams(this.layoutParams);
        // The root is shown only as the final step, once the arrow and scroll view have their
        // placement.
        this.activity.findViewById(R.id.root).setVisibility(View.VISIBLE);
    }
}
