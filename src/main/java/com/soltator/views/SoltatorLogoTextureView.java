package com.soltator.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * The logo game: a ball that the user flicks about by tapping; with gravity on it falls and
 * bounces on the bottom edge, with gravity off it floats and bounces off every edge.
 */
public class SoltatorLogoTextureView extends BaseTextureView {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private volatile boolean gravity;
    private float x = -1;
    private float y = -1;
    private float speedX = 6;
    private float speedY = 4;

    public SoltatorLogoTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFrameRate(60);
        setBackgroundColor(Color.WHITE);
        paint.setColor(Color.rgb(0xBA, 0x14, 0x28));
    }

    public void setGravity(boolean gravity) {
        this.gravity = gravity;
    }

    /** Draws one frame now, on the calling thread. */
    public static void renderFrame(SoltatorLogoTextureView view) {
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
    public void onActionDown(MotionEvent event) {
        speedX = (event.getX() < x ? 1 : -1) * 12;
        speedY = -18;
    }

    @Override
    public void onRenderThreadDraw(Canvas canvas) {
        float radius = dipToPx(getContext(), 24);
        int width = canvas.getWidth();
        int height = canvas.getHeight();
        if (x < 0) {
            x = width / 2f;
            y = height / 2f;
        }
        if (gravity) {
            speedY += 1;
        }
        x += speedX;
        y += speedY;
        if (x < radius || x > width - radius) {
            speedX = -speedX;
            x = Math.max(radius, Math.min(width - radius, x));
        }
        if (y > height - radius) {
            speedY = gravity ? -speedY * 0.8f : -speedY;
            y = height - radius;
        } else if (y < radius) {
            speedY = -speedY;
            y = radius;
        }
        canvas.drawColor(backgroundColor);
        canvas.drawCircle(x, y, radius, paint);
    }
}
