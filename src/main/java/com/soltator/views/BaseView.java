package com.soltator.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * A view that knows the size it wants ({@link #getDesiredWidth()}, {@link #getDesiredHeight()})
 * and measures to it within what its parent allows.
 */
public abstract class BaseView extends View {

    public BaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public abstract int getDesiredWidth();

    public abstract int getDesiredHeight();

    /** Measures to the desired size, as far as the parent's specs allow. */
    public void onViewMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(resolveSize(getDesiredWidth() + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(getDesiredHeight() + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }
}
