/*
 * A frame layout that, once it has a size, covers its children with a backdrop, a moving shimmer
 * and a mask made from a snapshot of the children. The constructor posts initShimmer, which paints
 * the shimmer drawable into a bitmap and starts an endless animator whose value is the bitmap's
 * horizontal offset. dispatchDraw takes the children's snapshot once through the drawing cache,
 * then paints the layers on every frame and schedules the next frame about 33 ms later. On the
 * listed models running Android P, none of this is set up and the children draw normally.
 */
package com.soltator.views;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.FrameLayout;

import androidx.core.content.ContextCompat;

import java.util.Arrays;
import java.util.List;

public class ShimmerView extends FrameLayout {
    private static final List<String> excludedModels = Arrays.asList("SM-J610FN", "SM-J415FN");
    /**
     * 33 ms per frame is roughly 30 frames per second.
     */
    private static final int frameRate = 33;
    private static final String TAG = "ShimmerView";
    private final Drawable shimmerEffect;
    private Bitmap mask = null;
    private final Paint monochromePaint = new Paint();
    private ValueAnimator shimmerScroll = null;
    private Bitmap shimmerEffectBitmap = null;
    private boolean transparentBackground = false;
    private int viewWidth = 0;

    public ShimmerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray array = context.getTheme().obtainStyledAttributes(attrs, R.styleable.ShimmerView, 0, 0);
        try {
            this.transparentBackground = array.getBoolean(R.styleable.ShimmerView_transparent_background, false);
        } catch (Exception e) {
        }
        this.shimmerEffect = ContextCompat.getDrawable(getContext(), R.drawable.shimmer_effect);
        this.monochromePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.XOR));
        // Returning here leaves viewWidth at 0, so dispatchDraw stops after drawing the children.
        if (excludedModels.contains(Build.MODEL) && Build.VERSION.SDK_INT == Build.VERSION_CODES.P) {
            return;
        }
        setDrawingCacheEnabled(true);
        // Posting waits until after layout, so getWidth and getHeight are known. If the view still
        // has no size by then, no shimmer is set up.
        post(this::initShimmer);
    }

    private void initShimmer() {
        if (getWidth() > 0 && getHeight() > 0) {
            try {
                // ARGB_4444 takes 2 bytes per pixel, e.g. 1080 x 300 needs 648,000 bytes.
                this.shimmerEffectBitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_4444);
            } catch (OutOfMemoryError e) {
                e.getMessage();
                return;
            }
            Canvas fCanvas = new Canvas(this.shimmerEffectBitmap);
            this.shimmerEffect.setBounds(0, 0, getWidth(), getHeight());
            this.shimmerEffect.draw(fCanvas);
            // The offset runs from -width, fully off to the left, to +width, fully off to the
            // right, over 2 seconds. No update listener is added; dispatchDraw reads the current
            // value on each frame.
            this.shimmerScroll = ValueAnimator.ofFloat(-((float) getWidth()), (float) getWidth());
            this.shimmerScroll.setDuration(2000L);
            this.shimmerScroll.setRepeatMode(ValueAnimator.RESTART);
            this.shimmerScroll.setRepeatCount(ValueAnimator.INFINITE);
            this.shimmerScroll.start();
            // Setting viewWidth last marks setup as complete for dispatchDraw.
            this.viewWidth = getWidth();
            postInvalidate();
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (this.shimmerScroll != null) {
            this.shimmerScroll.start();
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (this.shimmerScroll != null) {
            // end() stops the loop; a later attach restarts it from -width.
            this.shimmerScroll.end();
        }
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        Bitmap drawingCache = getDrawingCache();
        if (this.viewWidth == 0) {
            return;
        }
        if (this.mask == null && drawingCache != null) {
            try {
                Bitmap bitmap = drawingCache.copy(drawingCache.getConfig(), false);
                // One snapshot is enough, so the drawing cache is turned off once it has been
                // copied.
                setDrawingCacheEnabled(false);
                this.mask = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_4444);
                Canvas iCanvas = new Canvas(this.mask);
                if (this.transparentBackground) {
                    iCanvas.drawColor(0, PorterDuff.Mode.CLEAR);
                } else {
                    iCanvas.drawColor(ContextCompat.getColor(getContext(), R.color.glass_bright));
                }
                // XOR clears pixels where both the fill and a child are opaque, cutting
                // child-shaped holes in the fill. With a transparent background, the result is the
                // children themselves.
                iCanvas.drawBitmap(bitmap, 0.0f, 0.0f, this.monochromePaint);
                bitmap.recycle();
            } catch (OutOfMemoryError e) {
                Log.w(TAG, "OutOfMemoryError: " + e);
                // Returning here schedules no next frame.
                return;
            }
        }
        long startTime = System.currentTimeMillis();
        canvas.drawColor(ContextCompat.getColor(getContext(), R.color.glass_backdrop));
        canvas.drawBitmap(this.shimmerEffectBitmap, ((Float) this.shimmerScroll.getAnimatedValue()).floatValue(), 0.0f, (Paint) null);
        Bitmap mask = this.mask;
        if (mask != null) {
            canvas.drawBitmap(mask, 0.0f, 0.0f, (Paint) null);
        }
        long dt = System.currentTimeMillis() - startTime;
        if (dt < 33) {
            // For example, a 5 ms draw schedules the next frame 28 ms later; a draw of 33 ms or
            // more schedules it immediately.
            postInvalidateDelayed(33 - dt);
        } else {
            Log.w(TAG, "Unable to keep up with requested framerate!");
            postInvalidateDelayed(0L);
        }
    }
}
