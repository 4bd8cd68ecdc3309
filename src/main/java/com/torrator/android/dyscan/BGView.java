/*
 * Draws a translucent gray backdrop over the whole view with a rounded-rectangle hole whose bounds
 * come from rectHelper. The full rectangle and the inner rounded rectangle go into one even-odd
 * path, so only the area between them is filled. rectHelper must be assigned before the first
 * draw.
 */
package com.torrator.android.dyscan;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class BGView extends View {
    public int strokeColor = Color.GRAY;
    /**
     * Alpha 115 out of 255 gives roughly 45% opacity.
     */
    public int strokeAlpha = 115;

    public overlay.RectHelper rectHelper;

    public Path path;
    public Paint paint;
    public RectF bounds;
    public RectF innerBounds;

    public BGView(Context context, AttributeSet attrs){
        super(context, attrs);
        path = new Path();
        path.setFillType(Path.FillType.EVEN_ODD);

        paint = new Paint();
        bounds =  new RectF();
        innerBounds = new RectF();
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Path, paint and rectangles are rebuilt on every draw, replacing the ones made in the
        // constructor.
        path = new Path();
        path.setFillType(Path.FillType.EVEN_ODD);

        paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        bounds = new RectF();
        innerBounds = new RectF();

        bounds.set(0, 0, getWidth(), getHeight());

        path.addRect(bounds, Path.Direction.CW);

        // The radius scales with the width: 30 px at 720 wide and 45 px at 1080.
        float cornerRadius = 30.0f*getWidth()/720.0f;
        float[] outerRadius = new float[]{cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius};

        rectHelper.fillBounds(innerBounds);
        path.addRoundRect(innerBounds, outerRadius, Path.Direction.CCW);

        paint.setColor(strokeColor);
        // The alpha is set after setColor, because setColor replaces the alpha with that of the
        // opaque gray.
        paint.setAlpha(strokeAlpha);
        canvas.drawPath(path, paint);
    }
}
