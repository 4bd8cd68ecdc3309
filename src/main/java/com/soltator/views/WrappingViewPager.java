package com.soltator.views;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * A pager that wraps its height around its pages and whose animated page changes take the
 * duration set with {@link #setAnimationDuration(long)}.
 */
public class WrappingViewPager extends ViewPager {
    private long animationDuration;

    public WrappingViewPager(Context context) {
        super(context);
    }

    public WrappingViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAnimationDuration(long duration) {
        animationDuration = duration;
    }

    @Override
    public void setCurrentItem(int item, boolean smoothScroll) {
        int steps = item - getCurrentItem();
        if (!smoothScroll || animationDuration <= 0 || steps == 0 || getWidth() == 0 || !beginFakeDrag()) {
            super.setCurrentItem(item, smoothScroll);
            return;
        }
        ValueAnimator animator = ValueAnimator.ofInt(0, -steps * getWidth());
        animator.setDuration(animationDuration);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            private int dragged;

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = (Integer) animation.getAnimatedValue();
                if (isFakeDragging()) {
                    fakeDragBy(value - dragged);
                }
                dragged = value;
                if (animation.getAnimatedFraction() >= 1f && isFakeDragging()) {
                    endFakeDrag();
                }
            }
        });
        animator.start();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            int height = 0;
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                child.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                height = Math.max(height, child.getMeasuredHeight());
            }
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
