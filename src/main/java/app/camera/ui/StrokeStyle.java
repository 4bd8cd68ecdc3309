/*
 * Holds an anti-aliased, round-capped Paint with a stroke width scaled to screen density, plus the
 * context and style provider it was given.
 */
package app.camera.ui;

import android.content.Context;
import android.graphics.Paint;

import app.callbacks.FileSelectionView;

public class StrokeStyle
{
    public Paint paint = new Paint();
    public Context context;
    public FileSelectionView styleProvider;

    public StrokeStyle(final Context context, final FileSelectionView styleProvider)
    {
        this.context = context;
        this.styleProvider = styleProvider;
        paint.setAntiAlias(true);
        paint.setStrokeCap(Paint.Cap.ROUND);

        final float STROKE_WIDTH = 0.5f;
        // At density 2.0 this gives 0.5 × 2 + 0.5 = 1.5 px; the sum stays a float instead of being
        // rounded.
        final float STROKE_WIDTH_FINAL = (STROKE_WIDTH * context.getResources().getDisplayMetrics().density) + 0.5f;
        paint.setStrokeWidth(STROKE_WIDTH_FINAL);
    }
}
