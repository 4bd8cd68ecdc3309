/*
 * Lays out tab views in a row and draws an underline beneath the selected one, sliding it toward
 * the next tab while a pager scrolls. onViewPagerPageChanged stores the page index and scroll
 * fraction and redraws, and onDraw blends the left and right edges of the selected and next tabs
 * by that fraction. showIndicator swaps the underline paint for a transparent one rather than
 * skipping the draw.
 */
package com.soltator.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

/**
 * FilterSlidingTabStrip
 */

public class FilterSlidingTabStrip extends LinearLayout {

    private static final int SELECTED_INDICATOR_THICKNESS_DIPS = 2;
    private final int mSelectedIndicatorThickness;

    private final Paint mSelectedIndicatorPaint;
    private final Paint mSelectedIndicatorPaintTransparent;

    private int mSelectedPosition;
    private float mSelectionOffset;

    private boolean showIndicator = true;

    public FilterSlidingTabStrip(Context context) {
        this(context, null);
    }

    public FilterSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);

        // LinearLayout skips onDraw by default, which would leave the underline undrawn.
        setWillNotDraw(false);

        final float density = getResources().getDisplayMetrics().density;
        // 2 dp truncated to whole pixels: density 1.5 gives 3, and density 2.75 gives 5.
        mSelectedIndicatorThickness = (int) (SELECTED_INDICATOR_THICKNESS_DIPS * density);

        mSelectedIndicatorPaint = new Paint();
        mSelectedIndicatorPaint.setColor(ContextCompat.getColor(context, R.color.ruby_bold));

        mSelectedIndicatorPaintTransparent = new Paint();
        mSelectedIndicatorPaintTransparent.setColor(ContextCompat.getColor(context, android.R.color.transparent));
    }

    @Override
    public void addView(View child) {
        super.addView(child);
    }

    @Override
    public void onDraw(Canvas canvas) {
        final int height = getHeight();

        if (getChildCount() > 0) {
            // mSelectedPosition must name an existing child, otherwise getChildAt returns null
            // here.
            View selectedTitle = getChildAt(mSelectedPosition);
            int left = selectedTitle.getLeft();
            int right = selectedTitle.getRight();

            if (mSelectionOffset > 0f && mSelectedPosition < (getChildCount() - 1)) {
                // Draw the selection partway between the tabs
                View nextTitle = getChildAt(mSelectedPosition + 1);
                // Linear blend toward the next tab: with offset 0.25, a left edge of 0 and the
                // next tab's left at 200, the bar starts at 50.
                left = (int) (mSelectionOffset * nextTitle.getLeft() +
                        (1.0f - mSelectionOffset) * left);
                right = (int) (mSelectionOffset * nextTitle.getRight() +
                        (1.0f - mSelectionOffset) * right);
            }

            // The bar covers the bottom mSelectedIndicatorThickness pixels; when hidden, the
            // transparent paint keeps the same draw call.
            canvas.drawRect(left, height - mSelectedIndicatorThickness, right,
                    height, showIndicator ? mSelectedIndicatorPaint : mSelectedIndicatorPaintTransparent);
        }
    }


    /**
     * Takes the pager's page index and scroll fraction, then redraws.
     */
    public void onViewPagerPageChanged(int position, float positionOffset) {
        mSelectedPosition = position;
        mSelectionOffset = positionOffset;
        invalidate();
    }

    /**
     * Does not invalidate; the new paint shows on the next redraw.
     */
    public void showIndicator(boolean show) {
        showIndicator = show;
    }
}
