package com.soltator.views;

import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;

/** Raises the currency symbol of a price and draws it at 60% of the text size. */
public class CustomSuperscriptSpan extends MetricAffectingSpan {
    private static final float SCALE = 0.6f;

    @Override
    public void updateDrawState(TextPaint paint) {
        apply(paint);
    }

    @Override
    public void updateMeasureState(TextPaint paint) {
        apply(paint);
    }

    private static void apply(TextPaint paint) {
        float size = paint.getTextSize();
        paint.baselineShift += (int) (size * (1f - SCALE) * -1f);
        paint.setTextSize(size * SCALE);
    }
}
