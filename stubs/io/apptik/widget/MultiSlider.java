// Stand-in for apptik's MultiSlider (io.apptik.widget:multislider), which no registry here serves:
// a range slider of thumbs between min and max, with the listeners of the real library's API.
package io.apptik.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class MultiSlider extends View {

    public interface OnThumbValueChangeListener {
        void onValueChanged(MultiSlider multiSlider, Thumb thumb, int thumbIndex, int value);
    }

    public interface OnTrackingChangeListener {
        void onStartTrackingTouch(MultiSlider multiSlider, Thumb thumb, int value);

        void onStopTrackingTouch(MultiSlider multiSlider, Thumb thumb, int value);
    }

    public class Thumb {
        private int value;

        public int getValue() {
            return value;
        }

        public Thumb setValue(int value) {
            int clamped = Math.max(min, Math.min(max, value));
            if (clamped != this.value) {
                this.value = clamped;
                if (thumbValueListener != null) {
                    thumbValueListener.onValueChanged(MultiSlider.this, this, thumbs.indexOf(this), clamped);
                }
                invalidate();
            }
            return this;
        }
    }

    private final List<Thumb> thumbs = new ArrayList<>();
    private int min = 0;
    private int max = 100;
    private OnThumbValueChangeListener thumbValueListener;
    private OnTrackingChangeListener trackingListener;

    public MultiSlider(Context context) {
        this(context, null);
    }

    public MultiSlider(Context context, AttributeSet attrs) {
        super(context, attrs);
        thumbs.add(new Thumb());
        Thumb last = new Thumb();
        last.value = max;
        thumbs.add(last);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /** Left to itself (wrap_content), the slider is a finger's height: 48dp and its padding. */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = Math.round(48 * getResources().getDisplayMetrics().density) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    /** Plain shapes for the library's art: the track across the middle, each thumb on it at its value. */
    @Override
    protected void onDraw(Canvas canvas) {
        float radius = getHeight() / 4f;
        float y = getHeight() / 2f;
        paint.setColor(Color.LTGRAY);
        canvas.drawRect(radius, y - 2, getWidth() - radius, y + 2, paint);
        paint.setColor(Color.DKGRAY);
        for (Thumb thumb : thumbs) {
            canvas.drawCircle(radius + (getWidth() - 2 * radius) * (thumb.value - min) / Math.max(1, max - min), y, radius, paint);
        }
    }

    public Thumb getThumb(int index) {
        return thumbs.get(index);
    }

    public void setMin(int min) {
        this.min = min;
        for (Thumb thumb : thumbs) {
            thumb.setValue(Math.max(min, thumb.value));
        }
    }

    public void setMax(int max) {
        this.max = max;
        for (Thumb thumb : thumbs) {
            thumb.setValue(Math.min(max, thumb.value));
        }
    }

    public void setOnThumbValueChangeListener(OnThumbValueChangeListener listener) {
        thumbValueListener = listener;
    }

    public void setOnTrackingChangeListener(OnTrackingChangeListener listener) {
        trackingListener = listener;
    }
}
