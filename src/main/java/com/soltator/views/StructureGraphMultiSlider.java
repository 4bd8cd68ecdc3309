package com.soltator.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import java.util.Map;

import io.apptik.widget.MultiSlider;

/**
 * A two-thumb range slider over a taste dimension (1 to 5) that draws, behind the thumbs, how many
 * wines fall at each point of the scale.
 */
public class StructureGraphMultiSlider extends MultiSlider {
    public static final int MIN = 0;
    public static final int MAX = 100;

    public final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public Map<Float, Integer> graphData;

    public StructureGraphMultiSlider(Context context) {
        this(context, null);
    }

    public StructureGraphMultiSlider(Context context, AttributeSet attrs) {
        super(context, attrs);
        setMin(MIN);
        setMax(MAX);
        barPaint.setColor(Color.LTGRAY);
    }

    /** The slider position (MIN to MAX) as a point of the taste scale, 1 to 5. */
    public static float normalizeValue(int value) {
        return 1 + 4f * (value - MIN) / (MAX - MIN);
    }

    /** The slider position of a point of the taste scale, 1 to 5. */
    public static int inverseNormalizeValue(float value) {
        return MIN + Math.round((value - 1) * (MAX - MIN) / 4f);
    }

    /** Wine counts by point of the scale (1 to 5). */
    public void setGraphData(Map<Float, Integer> graphData) {
        this.graphData = graphData;
        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (graphData != null && !graphData.isEmpty()) {
            int highest = 1;
            for (Integer count : graphData.values()) {
                if (count != null && count > highest) {
                    highest = count;
                }
            }
            float barWidth = getWidth() / 40f;
            for (Map.Entry<Float, Integer> entry : graphData.entrySet()) {
                if (entry.getKey() == null || entry.getValue() == null) {
                    continue;
                }
                float x = getWidth() * (entry.getKey() - 1) / 4f;
                float barHeight = getHeight() * entry.getValue() / (float) highest;
                canvas.drawRect(x - barWidth / 2, getHeight() - barHeight, x + barWidth / 2, getHeight(), barPaint);
            }
        }
        super.onDraw(canvas);
    }
}
