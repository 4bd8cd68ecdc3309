/*
 * Lays children out left to right and wraps to a new line when the next child would pass the right
 * edge, unless singleLine is set. onMeasure runs the same flow to find the content size, and
 * getMeasuredDimension fits it to the parent's spec. onLayout repeats the flow to place each child
 * and mirrors the positions for right-to-left layouts. GONE children take no space, and
 * lineSpacing and itemSpacing add gaps between lines and between neighbours.
 */
package com.soltator.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.view.ViewCompat;

@SuppressWarnings("unused")
public class FlowLayout extends ViewGroup {

    private boolean singleLine;
    private int lineSpacing = 0;
    private int itemSpacing = 0;

    public FlowLayout(Context context) {
        this(context, null);
    }

    public FlowLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FlowLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Fits the content size to the spec. EXACTLY uses the given size. AT_MOST caps the content, so
     * 300 of content with a limit of 250 gives 250. UNSPECIFIED uses the content size.
     */
    private static int getMeasuredDimension(int size, int mode, int childrenEdge) {
        switch (mode) {
            case MeasureSpec.EXACTLY:
                return size;
            case MeasureSpec.AT_MOST:
                return Math.min(childrenEdge, size);
            case MeasureSpec.UNSPECIFIED:
            default:
                return childrenEdge;
        }
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        if (getChildCount() == 0) {
            // Nothing to do
            return;
        }

        // Positions are computed left to right and then mirrored: a child spanning 10..60 in a
        // view 200 wide is laid out at 140..190.
        boolean rtl = ViewCompat.getLayoutDirection(this) == View.LAYOUT_DIRECTION_RTL;
        int startX = rtl ? getPaddingRight() : getPaddingLeft();
        int startY = getPaddingTop();
        int right = rtl ? getPaddingLeft() : getPaddingRight();
        // Right edge a child may reach, measured from the view's left. For example, 200 wide with
        // 16 end padding gives 184.
        int usefullWidth = r - l - right;

        int x = startX;
        int y = startY;
        // Lowest bottom of the children laid out so far; a wrapped line starts below it
        int childBottom = startY;
        for (int i = 0; i < getChildCount(); i++) {
            final View child = getChildAt(i);
            if (child.getVisibility() == View.GONE) {
                continue;
            }

            int marginStart = 0;
            int marginEnd = 0;
            if (child.getLayoutParams() instanceof MarginLayoutParams) {
                final MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
                marginStart = lp.getMarginStart();
                marginEnd = lp.getMarginEnd();
            }

            int xForRightBorder = x + marginStart + child.getMeasuredWidth();
            // A child that would pass usefullWidth moves to the start of a new line. With
            // singleLine set it keeps going past the edge instead.
            if (!singleLine && (xForRightBorder > usefullWidth)) {
                x = startX;
                // A new line starts below the bottom of the tallest child on the previous line.
                // Line spacing therefore follows the tallest child on the line.
                y = childBottom + lineSpacing;
            }

            int childLeft = x + marginStart;
            int childRight = childLeft + child.getMeasuredWidth();
            int bottom = y + child.getMeasuredHeight();
            childBottom = Math.max(childBottom, bottom);
            if (rtl) {
                child.layout(r - l - childRight, y, r - l - childLeft, bottom);
            } else {
                child.layout(childLeft, y, childRight, bottom);
            }

            // Next start is this child's full width plus both margins and the gap. For example, x
            // 10, margins 4 and 4, width 50 and spacing 8 give 76.
            x += marginStart + marginEnd + child.getMeasuredWidth() + itemSpacing;
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int resultWidth = 0;
        int resultHeight;

        int sizeWidth = MeasureSpec.getSize(widthMeasureSpec);
        int modeWidth = MeasureSpec.getMode(widthMeasureSpec);
        int sizeHeight = MeasureSpec.getSize(heightMeasureSpec);
        int modeHeight = MeasureSpec.getMode(heightMeasureSpec);

        // An UNSPECIFIED width gives no wrap limit, so every child stays on the first line.
        final int maxWidth = (modeWidth == MeasureSpec.AT_MOST || modeWidth == MeasureSpec.EXACTLY) ? sizeWidth : Integer.MAX_VALUE;

        int startX = getPaddingLeft();
        int startY = getPaddingTop();
        int x = startX;
        int y = startY;
        // Holds the lowest child bottom so far; it also marks where a wrapped line starts.
        resultHeight = startY;

        int right = getPaddingRight();

        for (int i = 0; i < getChildCount(); i++) {
            final View child = getChildAt(i);
            if (child.getVisibility() == View.GONE) {
                continue;
            }

            // Children are measured against the parent's specs, which account for this view's
            // padding, before their sizes are read.
            measureChild(child, widthMeasureSpec, heightMeasureSpec);

            int marginStart = 0;
            int marginEnd = 0;
            if (child.getLayoutParams() instanceof MarginLayoutParams) {
                final MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
                marginStart = lp.leftMargin;
                marginEnd = lp.rightMargin;
            }

            int xForRightBorder = x + marginStart + child.getMeasuredWidth();

            // Wraps under the same rule as onLayout, so measuring and layout break lines at the
            // same children.
            if (xForRightBorder > maxWidth - right && !singleLine) {
                x = startX;
                y = resultHeight + lineSpacing;
            }

            // layout
            int l = x + marginStart;
            int r = l + child.getMeasuredWidth();
            int b = y + child.getMeasuredHeight();

            // Width is the right edge of the widest line; it includes the left padding but not the
            // right.
            if (r > resultWidth) {
                resultWidth = r;
            }
            // The height is the lowest child bottom; no bottom padding is added.
            resultHeight = Math.max(resultHeight, b);

            x += marginStart + marginEnd + child.getMeasuredWidth() + itemSpacing;
        }
        setMeasuredDimension(getMeasuredDimension(sizeWidth, modeWidth, resultWidth), getMeasuredDimension(sizeHeight, modeHeight, resultHeight));
    }
}
