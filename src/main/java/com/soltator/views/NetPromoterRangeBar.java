package com.soltator.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.content.ContextCompat;

/**
 * The 0..n-1 scale of the net promoter question: a bar with one tick per answer and a thumb that
 * snaps to the tick nearest the touch. While the thumb is in its first (untouched) state it is
 * drawn muted.
 */
public class NetPromoterRangeBar extends View {

    public interface OnRangeBarChangeListener {
        void onIndexChangeListener(NetPromoterRangeBar rangeBar, int index);
    }

    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int tickCount = 11;
    private int thumbIndex = 5;
    private boolean firstThumb;
    private OnRangeBarChangeListener listener;

    public NetPromoterRangeBar(Context context) {
        this(context, null);
    }

    public NetPromoterRangeBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        barPaint.setColor(ContextCompat.getColor(context, R.color.smoke_light));
        barPaint.setStrokeWidth(ViewUtils.dipToPixelNew(context, 2f));
    }

    public void setTickCount(int tickCount) {
        this.tickCount = Math.max(2, tickCount);
        setThumbIndices(thumbIndex);
    }

    public int getTickCount() {
        return tickCount;
    }

    public void setFirstThumb(boolean firstThumb) {
        this.firstThumb = firstThumb;
        invalidate();
    }

    public void setThumbIndices(int index) {
        thumbIndex = Math.max(0, Math.min(tickCount - 1, index));
        invalidate();
    }

    public int getThumbIndex() {
        return thumbIndex;
    }

    public void setOnRangeBarChangeListener(OnRangeBarChangeListener listener) {
        this.listener = listener;
    }

    private float tickX(int index) {
        float left = getPaddingLeft() + getHeight() / 2f;
        float right = getWidth() - getPaddingRight() - getHeight() / 2f;
        return left + (right - left) * index / (tickCount - 1);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float y = getHeight() / 2f;
        canvas.drawLine(tickX(0), y, tickX(tickCount - 1), y, barPaint);
        for (int i = 0; i < tickCount; i++) {
            canvas.drawLine(tickX(i), y - y / 3f, tickX(i), y + y / 3f, barPaint);
        }
        thumbPaint.setColor(ContextCompat.getColor(getContext(), firstThumb ? R.color.smoke_light : R.color.ruby));
        canvas.drawCircle(tickX(thumbIndex), y, y / 2f, thumbPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || getWidth() == 0) {
            return false;
        }
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE || action == MotionEvent.ACTION_UP) {
            float step = (tickX(tickCount - 1) - tickX(0)) / (tickCount - 1);
            int index = Math.max(0, Math.min(tickCount - 1, Math.round((event.getX() - tickX(0)) / step)));
            firstThumb = false;
            if (index != thumbIndex || action == MotionEvent.ACTION_DOWN) {
                thumbIndex = index;
                if (listener != null) {
                    listener.onIndexChangeListener(this, index);
                }
            }
            invalidate();
            if (action == MotionEvent.ACTION_UP) {
                performClick();
            }
            return true;
        }
        return super.onTouchEvent(event);
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }
}
