package com.soltator.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.SurfaceTexture;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.TextureView;

/**
 * A texture view drawn by its own render thread at a set frame rate: each frame locks the
 * canvas, hands it to {@link #onRenderThreadDraw(Canvas)} and posts it. Drawing runs while the
 * surface exists; a touch down reaches {@link #onActionDown(MotionEvent)}.
 */
public abstract class BaseTextureView extends TextureView implements TextureView.SurfaceTextureListener {
    /** The colour each frame starts from (a texture view has no background of its own). */
    protected int backgroundColor;
    private volatile int frameRate = 60;
    private RenderThread renderThread;

    public BaseTextureView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseTextureView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setSurfaceTextureListener(this);
        setOpaque(false);
    }

    public static int dipToPx(Context context, float dip) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip, context.getResources().getDisplayMetrics());
    }

    public void setFrameRate(int frameRate) {
        this.frameRate = Math.max(1, frameRate);
    }

    @Override
    public void setBackgroundColor(int color) {
        backgroundColor = color;
    }

    /** Draws one frame on the render thread. */
    public abstract void onRenderThreadDraw(Canvas canvas);

    public void onActionDown(MotionEvent event) {
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            onActionDown(event);
            return true;
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        stopRendering();
        renderThread = new RenderThread();
        renderThread.start();
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        stopRendering();
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }

    @Override
    protected void onDetachedFromWindow() {
        stopRendering();
        super.onDetachedFromWindow();
    }

    private void stopRendering() {
        if (renderThread != null) {
            renderThread.interrupt();
            renderThread = null;
        }
    }

    private final class RenderThread extends Thread {
        RenderThread() {
            super("BaseTextureView render");
        }

        @Override
        public void run() {
            while (!isInterrupted()) {
                Canvas canvas = lockCanvas();
                if (canvas != null) {
                    try {
                        onRenderThreadDraw(canvas);
                    } finally {
                        unlockCanvasAndPost(canvas);
                    }
                }
                try {
                    Thread.sleep(1000L / frameRate);
                } catch (InterruptedException e) {
                    return;
                }
            }
        }
    }
}
