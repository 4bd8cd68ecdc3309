/*
 * A custom view that draws a frosted-glass disc with a bottle image on top of it. Before each
 * frame, the pre-draw listener renders the activity's decor view into a quarter-size bitmap,
 * shifted so this view's area starts at the origin, and a background thread blurs that bitmap with
 * RenderScript. onDraw clips the blurred copy to a circle, scales it back up, and draws an outline
 * and the masked bottle cap over it. onSizeChanged must run before onDraw, because it allocates
 * every bitmap that the drawing code uses.
 */
package com.soltator.views;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.VectorDrawable;
import android.net.Uri;
import android.renderscript.Allocation;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;

import androidx.appcompat.content.res.AppCompatResources;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

public class BottleCapView extends View {

    private static final String TAG = BottleCapView.class.getSimpleName();

    /**
     * Opaque black paint that draws the mask shapes; the masked content is later composited into
     * them with srcIn.
     */
    private Paint mask = new Paint();

    /**
     * Keeps source pixels only where the destination already has opaque mask pixels.
     */
    private Paint srcIn = new Paint();

    private Bitmap bottle;

    private Bitmap bottleCapLayer;

    private Bitmap bottleCapMasked;

    /**
     * True only while this instance's listener is drawing the decor view; draw() checks it to stop
     * the capture at this view.
     */
    boolean isRendering;

    /**
     * Fixed 15dp gap, converted to pixels, used for the circle radius, its vertical shift and the
     * cap's downward offset.
     */
    private int bottleCapOffset;

    /**
     * A 400x600 view captures into a 100x150 bitmap, which makes the blur cheaper; onDraw scales
     * the result back up by the same factor.
     */
    private static final float DOWNSAMPLE_FACTOR = 4f;

    Canvas backgroundCanvas = new Canvas();

    Bitmap blurredBitmap;

    Bitmap bitmapToBlur;

    private Canvas circleMaskCanvas = new Canvas();

    private Canvas bottleCapLayerCanvas = new Canvas();

    private Canvas bottleCapCanvas = new Canvas();

    private RenderScript rs;

    private Paint whiteLine = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * Holds a strong reference to every load target so each one stays reachable until its image
     * arrives.
     */
    private final List<Target> targets = new ArrayList<Target>();

    private Bitmap circleMask;

    /**
     * Set by onDraw and cleared by the listener, so at most one blur is queued per drawn frame.
     */
    AtomicBoolean blurBitmap = new AtomicBoolean();

    View decorView;

    /**
     * Shared by every instance, so blur jobs run one at a time in the order they were queued.
     */
    final static ExecutorService executor = Executors.newSingleThreadExecutor();

    private final static StopException STOP_EXCEPTION = new StopException();

    /**
     * Shared count of captures in progress across all instances; while it is above zero, every
     * instance skips its own drawing so none appears in a captured background.
     */
    static int RENDERING_COUNT = 0;

    public static class StopException extends RuntimeException {
        private StopException() {
        }
    }

    private ViewTreeObserver.OnPreDrawListener preDrawListener = new ViewTreeObserver.OnPreDrawListener() {
        @Override
        public boolean onPreDraw() {

            // Without a decor view, or while this view is hidden, there is nothing to capture;
            // returning true lets the frame proceed.
            if (null == decorView || !isShown()) {
                return true;
            }

            int[] sDecorViewLocation = new int[2];
            decorView.getLocationOnScreen(sDecorViewLocation);
            // The negated decor offset turns this view's screen position into a position relative
            // to the decor view.
            int dx = -sDecorViewLocation[0];
            int dy = -sDecorViewLocation[1];

            int[] selfViewLocation = new int[2];
            getLocationOnScreen(selfViewLocation);
            final int x = dx + selfViewLocation[0];
            final int y = dy + selfViewLocation[1];

            backgroundCanvas.setBitmap(bitmapToBlur);
            // The scale is applied before the translate, so a decor point p lands at (p - x) / 4;
            // this view's top-left corner therefore maps to the bitmap origin.
            backgroundCanvas.scale(1f / DOWNSAMPLE_FACTOR, 1f / DOWNSAMPLE_FACTOR);
            backgroundCanvas.translate(-x, -y);

            isRendering = true;
            RENDERING_COUNT++;

            try {
                // The draw stops early when it reaches this view, because draw() throws
                // StopException; catching it ends the capture with only the content painted before
                // this view.
                decorView.draw(backgroundCanvas);
            } catch (StopException e) {

            } catch (Error ignored) {
            } finally {
                // Runs even when the draw was aborted, so the flag and the shared count always
                // return to their earlier values.
                isRendering = false;
                RENDERING_COUNT--;
            }

            if (blurBitmap.getAndSet(false)) {
                executor.execute(new Runnable() {
                    @Override
                    public void run() {
                        blurInBackground();
                    }
                });
            }

            return true;
        }

    };

    private void blurInBackground() {
        blur(bitmapToBlur, blurredBitmap);
    }

    private void renderBottleCap() {
        // The bottle is scaled to half the view width; for a 400px view and a 200px bottle, factor
        // = (400/200)/2 = 1.
        float factor = ((float) getWidth() / (float) bottle.getWidth()) / 2;
        Bitmap displayedBottle = Bitmap.createScaledBitmap(bottle, (int) (bottle.getWidth() * factor), (int) (bottle.getHeight() * factor), true);

        bottleCapLayerCanvas.setBitmap(bottleCapLayer);
        bottleCapLayerCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);

        // The x offset is a quarter of the view width, which centers the half-width bottle
        // horizontally.
        bottleCapLayerCanvas.drawBitmap(displayedBottle, displayedBottle.getWidth() / 2, 0, null);
        displayedBottle.recycle();

        // The mask is the top half of the view plus a circle of radius width/2 - offset; drawing
        // the layer with srcIn keeps only the bottle pixels inside that shape.
        bottleCapMasked = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        bottleCapCanvas.setBitmap(bottleCapMasked);
        bottleCapCanvas.drawRect(0, 0, getWidth(), getHeight() / 2, mask);
        bottleCapCanvas.drawCircle(getWidth() / 2, getHeight() / 2, getWidth() / 2 - bottleCapOffset, mask);
        bottleCapCanvas.drawBitmap(bottleCapLayer, 0, 0, srcIn);
    }

    /**
     * Blurs bkg into bitMap with radius 4; if RenderScript failed to start in init, it returns at
     * once and bitMap keeps its old pixels.
     */
    public void blur(Bitmap bkg, Bitmap bitMap) {
        if (null == rs) {
            return;
        }
        float radius = 4f;
        Allocation overlayAlloc = Allocation.createFromBitmap(rs, bkg, Allocation.MipmapControl.MIPMAP_NONE, Allocation.USAGE_GRAPHICS_TEXTURE);

        Allocation outAlloc = Allocation.createFromBitmap(rs, bitMap);
        ScriptIntrinsicBlur blur = ScriptIntrinsicBlur.create(rs, overlayAlloc.getElement());
        blur.setRadius(radius);
        blur.setInput(overlayAlloc);

        blur.forEach(outAlloc);
        outAlloc.copyTo(bitMap);

        overlayAlloc.destroy();
        outAlloc.destroy();
        blur.destroy();
    }

    @Override
    public void draw(Canvas canvas) {
        if (isRendering) {
            // Abort the background capture once it reaches this view
            throw STOP_EXCEPTION;
        }

        // A capture by any instance is in progress, so this view stays out of the captured frame.
        if (RENDERING_COUNT > 0) {
            // Skip while rendering
        } else {
            super.draw(canvas);
        }
    }

    public BottleCapView(Context context) {
        super(context);
        init();
    }

    public BottleCapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BottleCapView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private Bitmap getBitmapFromRes(int resId) {
        Drawable drawable = AppCompatResources.getDrawable(getContext(), resId);

        // Vector drawables are rasterized at their intrinsic size; any other drawable is cast to
        // BitmapDrawable.
        if (drawable instanceof VectorDrawableCompat || drawable instanceof VectorDrawable) {
            return getBitmapFromVectorDrawable(drawable);
        }

        return ((BitmapDrawable) drawable).getBitmap();
    }

    private static Bitmap getBitmapFromVectorDrawable(Drawable drawable) {
        Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }

    private void init() {
        setDrawingCacheEnabled(true);

        // A failed RenderScript start leaves rs null, which turns blur() into a no-op while the
        // rest of the view still draws.
        try {
            rs = RenderScript.create(getContext());
        } catch (Exception e) {
        }

        mask.setColor(0xFF000000);
        whiteLine.setColor(ContextCompat.getColor(getContext(), R.color.glass_bright));
        whiteLine.setStrokeWidth(2f);
        whiteLine.setStyle(Paint.Style.STROKE);
        bottleCapOffset = Util.dpToPx(getContext(), 15f);
        srcIn.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));

        bottle = getBitmapFromRes(R.drawable.bottle_placeholder);
    }

    public View getActivityDecorView() {
        Context context = getContext();
        // Unwraps at most four ContextWrapper layers while looking for the hosting Activity.
        for (int i = 0; i < 4 && !(context instanceof Activity) && context instanceof ContextWrapper; i++) {
            context = ((ContextWrapper) context).getBaseContext();
        }

        if (context instanceof Activity) {
            return ((Activity) context).getWindow().getDecorView();
        } else {
            // With no Activity there is no decor view, so onAttachedToWindow registers no listener
            // and no background is captured.
            return null;
        }
    }

    public void loadBottleUri(Uri imageUri) {
        Target target = new Target() {
            @Override
            public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                bottle = bitmap;
                // When the view is hidden, only the bitmap is replaced; the cap is rebuilt on the
                // next size change.
                if (isShown()) {
                    renderBottleCap();
                    invalidate();
                }
            }

            @Override
            public void onBitmapFailed(Exception e, Drawable errorDrawable) {
            }

            @Override
            public void onPrepareLoad(Drawable placeHolderDrawable) {
            }
        };
        targets.add(target);
        Picasso.get().load(imageUri).into(target);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        decorView = getActivityDecorView();
        if (null != decorView) {
            decorView.getViewTreeObserver().addOnPreDrawListener(preDrawListener);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        if (null != decorView) {
            decorView.getViewTreeObserver().removeOnPreDrawListener(preDrawListener);
        }
        super.onDetachedFromWindow();
    }

    @Override
    public void onDraw(Canvas canvas) {
        circleMaskCanvas.setBitmap(circleMask);
        // The circle is shifted down by the offset, matching the cap, which is also drawn that far
        // down.
        circleMaskCanvas.drawCircle(getWidth() / 2, getHeight() / 2 + bottleCapOffset, getWidth() / 2 - bottleCapOffset, mask);
        if (blurredBitmap != null) {
            // Scaling by the downsample factor stretches the quarter-size blur back to full view
            // size before it is clipped to the circle.
            circleMaskCanvas.scale(DOWNSAMPLE_FACTOR, DOWNSAMPLE_FACTOR);
            circleMaskCanvas.drawBitmap(blurredBitmap, 0, 0, srcIn);
            canvas.drawBitmap(circleMask, 0, 0, null);
        }

        canvas.drawCircle(getWidth() / 2, getHeight() / 2 + bottleCapOffset, getHeight() / 2 - bottleCapOffset, whiteLine);
        canvas.drawBitmap(bottleCapMasked, 0, bottleCapOffset, null);

        // Asks the next pre-draw pass to queue a fresh blur of whatever it captures.
        blurBitmap.set(true);

        // Schedules a redraw once a second, so the blurred background follows changes behind the
        // view.
        postInvalidateDelayed(1000);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // All bitmaps are reallocated at the new size; renderBottleCap runs last because it draws
        // into bottleCapLayer.
        circleMask = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        bottleCapLayer = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);

        int downSampleWidth = (int) (getWidth() / DOWNSAMPLE_FACTOR);
        int downSampleHeight = (int) (getHeight() / DOWNSAMPLE_FACTOR);
        bitmapToBlur = Bitmap.createBitmap(downSampleWidth, downSampleHeight, Bitmap.Config.ARGB_8888);
        blurredBitmap = Bitmap.createBitmap(downSampleWidth, downSampleHeight, Bitmap.Config.ARGB_8888);

        renderBottleCap();
    }

}
