/*
 * Draws a 30-degree stroked arc that advances two degrees per frame, and fades the whole view in
 * or out through its alpha. onMeasure sizes the view and the arc bounds, and each onDraw paints
 * the arc and schedules the next frame. The arc colour comes only from the foreground tint, and
 * moveTo re-centres the view on a sibling inside a ConstraintLayout.
 */
package com.soltator.views;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;

/**
 * Spinning arc animation that can be faded in and out.
 *
 */
public class InactiveCircleAnimationView extends View {
	private final Paint circle = new Paint(Paint.ANTI_ALIAS_FLAG);
    private RectF rect = new RectF();
    private int startAngle = 0;
    private boolean running = true;
    private int radius, strokeWidth;

    public InactiveCircleAnimationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }
    public InactiveCircleAnimationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Starts invisible, so the view only appears once show() animates the alpha up.
        setAlpha(0);
        radius = Util.dpToPx(getContext(), 62);
        strokeWidth = Util.dpToPx(getContext(), 2);
        circle.setStyle(Paint.Style.STROKE);
        circle.setStrokeWidth(strokeWidth);
        circle.setStrokeJoin(Paint.Join.BEVEL);
    }

    public void hide() {
        animate().alpha(0f).setDuration(1000).start();
        // Clearing the flag only stops the immediate invalidate in onDraw; the delayed one posted
        // there keeps scheduling frames.
        running = false;
    }

    public void show () {
        animate().alpha(1f).setDuration(1000).start();
    }

    public void moveTo(View other) {
        ConstraintLayout parent = (ConstraintLayout)getParent();
        ConstraintSet set = new ConstraintSet();
        set.clone(parent);
        // Pinning all four edges to the same edges of the other view centres this view over it;
        // the parent must be a ConstraintLayout and both views need ids.
        set.connect(getId(), ConstraintSet.START, other.getId(), ConstraintSet.START, 0);
        set.connect(getId(), ConstraintSet.END, other.getId(), ConstraintSet.END, 0);
        set.connect(getId(), ConstraintSet.TOP, other.getId(), ConstraintSet.TOP, 0);
        set.connect(getId(), ConstraintSet.BOTTOM, other.getId(), ConstraintSet.BOTTOM, 0);
        set.applyTo(parent);
        parent.setConstraintSet(null);
        parent.requestLayout();
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Each frame sweeps 30 degrees from startAngle, which grows by 2, so one full turn takes
        // 180 frames, about three seconds at the 16 ms repost delay.
        canvas.drawArc(rect, startAngle, 30, false, circle);
        postDelayed(this::invalidate,16);
        startAngle += 2;
        if (running) {
            invalidate();
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int realWidth = View.resolveSize(radius, widthMeasureSpec);
        int realHeight = View.resolveSize(radius, heightMeasureSpec);

        setMeasuredDimension(realWidth, realHeight);
        // Insets the arc 10 px on each side, e.g. a 124 px square gives bounds from 10 to 114.
        rect.set(10, 10, realWidth - 10, realHeight -10);
    }

    @Override
    public void setForegroundTintList(ColorStateList tint) {
        super.setForegroundTintList(tint);
        ColorStateList foregroundTint = getForegroundTintList();
        if (foregroundTint != null) {
            circle.setColor(foregroundTint.getDefaultColor());
        }
    }
}
