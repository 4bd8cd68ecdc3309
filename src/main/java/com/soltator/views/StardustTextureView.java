package com.soltator.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.util.AttributeSet;

import java.util.Random;

/**
 * A glow of twinkling dots around a point (the "stardust" behind a selected bubble); moveTo sets
 * the point and the size of the glow.
 */
public class StardustTextureView extends BaseTextureView {
    private static final int DOTS = 40;

    private final Random random = new Random();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float[] angles = new float[DOTS];
    private final float[] distances = new float[DOTS];
    private volatile Point center;
    private volatile int radiusX;
    private volatile int radiusY;

    public StardustTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFrameRate(30);
        setBackgroundColor(Color.TRANSPARENT);
        paint.setColor(Color.WHITE);
        for (int i = 0; i < DOTS; i++) {
            angles[i] = (float) (random.nextFloat() * Math.PI * 2);
            distances[i] = 0.6f + random.nextFloat() * 0.6f;
        }
    }

    /** Centres the glow on the point, spread over an ellipse of the given radii. */
    public void moveTo(Point point, int radiusX, int radiusY) {
        this.center = point;
        this.radiusX = radiusX;
        this.radiusY = radiusY;
    }

    /** Draws one frame now, on the calling thread. */
    public static void renderFrame(StardustTextureView view) {
        Canvas canvas = view.lockCanvas();
        if (canvas != null) {
            try {
                view.onRenderThreadDraw(canvas);
            } finally {
                view.unlockCanvasAndPost(canvas);
            }
        }
    }

    @Override
    public void onRenderThreadDraw(Canvas canvas) {
        canvas.drawColor(backgroundColor, android.graphics.PorterDuff.Mode.SRC);
        Point point = center;
        if (point == null) {
            return;
        }
        float dot = dipToPx(getContext(), 1.5f);
        for (int i = 0; i < DOTS; i++) {
            paint.setAlpha(80 + random.nextInt(176));
            float x = point.x + (float) Math.cos(angles[i]) * radiusX * distances[i];
            float y = point.y + (float) Math.sin(angles[i]) * radiusY * distances[i];
            canvas.drawCircle(x, y, dot, paint);
        }
    }
}
