package com.soltator.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

/**
 * A ring filled clockwise to a percentage, with the percentage written in its middle. The ring
 * goes from the first adventure colour to the second as it fills; the number has a text and a
 * background colour.
 */
public class CircularProgressIndicator extends View {
    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint numberPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint numberBackgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private int[] adventureColors;
    private float percentage;

    public CircularProgressIndicator(Context context) {
        this(context, null);
    }

    public CircularProgressIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        float stroke = ViewUtils.dipToPixelNew(context, 4f);
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setStrokeWidth(stroke);
        trackPaint.setColor(ContextCompat.getColor(context, R.color.smoke_backdrop));
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(stroke);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        progressPaint.setColor(ContextCompat.getColor(context, R.color.ruby));
        numberPaint.setTextAlign(Paint.Align.CENTER);
        numberPaint.setTextSize(ViewUtils.dipToPixelNew(context, 14f));
        numberPaint.setColor(ContextCompat.getColor(context, R.color.smoke_bold));
        numberBackgroundPaint.setColor(0);
    }

    public void setPercentage(float percentage) {
        this.percentage = Math.max(0f, Math.min(100f, percentage));
        invalidate();
    }

    public float getPercentage() {
        return percentage;
    }

    public void setAdventureColors(int[] adventureColors) {
        this.adventureColors = adventureColors;
        invalidate();
    }

    public void setNumberColor(int textColor, int backgroundColor) {
        numberPaint.setColor(textColor);
        numberBackgroundPaint.setColor(backgroundColor);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float inset = trackPaint.getStrokeWidth();
        oval.set(inset, inset, getWidth() - inset, getHeight() - inset);
        canvas.drawOval(oval, trackPaint);
        if (adventureColors != null && adventureColors.length > 0) {
            progressPaint.setColor(adventureColors[percentage >= 100f ? adventureColors.length - 1 : 0]);
        }
        canvas.drawArc(oval, -90f, 360f * percentage / 100f, false, progressPaint);
        float radius = Math.min(oval.width(), oval.height()) / 2f - inset;
        canvas.drawCircle(oval.centerX(), oval.centerY(), Math.max(0f, radius), numberBackgroundPaint);
        float y = oval.centerY() - (numberPaint.descent() + numberPaint.ascent()) / 2f;
        canvas.drawText(Math.round(percentage) + "%", oval.centerX(), y, numberPaint);
    }
}
