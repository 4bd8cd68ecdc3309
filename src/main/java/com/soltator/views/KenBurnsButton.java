/*
 * Shows a slowly zooming and panning image clipped to the shape of the button's own background,
 * with the button text drawn on top. onSizeChanged allocates the mask and result bitmaps. The
 * first onDraw after it builds an inverted mask from the background, and every onDraw composes the
 * moving image, erases it outside the shape and schedules the next frame about 16 ms later.
 */
package com.soltator.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.util.Log;

import androidx.appcompat.widget.AppCompatButton;

public class KenBurnsButton extends AppCompatButton {
    private static final float SPEED_FACTOR = 10000.0f;

    private static final String TAG = KenBurnsButton.class.getSimpleName();

    private Bitmap kenBurnsBackground;
    private Matrix matrix;

    private Bitmap mask, maskInversed, result;

    private Canvas canvasMask;
    private Canvas canvasMaskInversed;
    private Paint paint;

    private Canvas resultCanvas;
    private boolean maskReady;

    private long epocTimeStart;
    private int maxFrameTime;

    public KenBurnsButton(Context context) {
        super(context);
        init();
    }

    public KenBurnsButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public KenBurnsButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        epocTimeStart = System.currentTimeMillis();
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        maxFrameTime = 16;

        matrix = new Matrix();

        Bitmap bmp = BitmapFactory.decodeResource(getResources(), R.drawable.soltator_wine_club_background);
        // Enlarged by 1.4, e.g. 1000 by 500 becomes 1400 by 700; the decoded source is recycled
        // once the copy exists.
        kenBurnsBackground = Bitmap.createScaledBitmap(bmp, (int) (bmp.getWidth() * 1.4f), (int) (bmp.getHeight() * 1.4f), true);
        bmp.recycle();

        // DST_OUT erases the destination wherever the drawn source is opaque, which both mask
        // steps rely on.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
    }

    @Override
    public void onDraw(Canvas canvas) {
        long now = System.currentTimeMillis();

        // Elapsed milliseconds divided by 10000 drive the motion; the absolute sine repeats about
        // every 31.4 seconds.
        float sinus = (float) Math.sin((System.currentTimeMillis() - epocTimeStart)/SPEED_FACTOR);

        // Relies on onSizeChanged having created the canvases. The inverse ends up opaque wherever
        // the background is transparent, and the mask is freed once used.
        if (!maskReady) {
            getBackground().draw(canvasMask);
            canvasMaskInversed.drawColor(Color.WHITE);
            canvasMaskInversed.drawBitmap(mask, 0, 0, paint);
            mask.recycle();
            mask = null;
            maskReady = true;
        }

        // Scale and translate background
        float scale = 1 + Math.abs(sinus);
        matrix.setScale(scale, scale);
        // At the peak, e.g. about 15.7 s in, the absolute sine is 1, giving scale 2 and a shift of
        // 250 px up and left.
        matrix.postTranslate(-250 * Math.abs(sinus), -250 * Math.abs(sinus));

        // Draw result
        resultCanvas.drawBitmap(kenBurnsBackground, matrix, null);
        // Erases the image wherever the inverse mask is opaque, leaving it only inside the
        // background shape.
        resultCanvas.drawBitmap(maskInversed, 0f, 0f, paint);

        // Draw final result
        canvas.drawBitmap(result, 0f, 0f, null);

        long diff = System.currentTimeMillis() - now;
        super.onDraw(canvas);


        // Subtracts the draw time from the 16 ms budget, e.g. 5 ms of work posts the next frame
        // after 11 ms; with no time left it posts at once.
        long delay = maxFrameTime - diff;
        if (delay > 0) {
            postDelayed(this::invalidate, delay);
        }
        else {
            Log.w(TAG, "Unable to keep up with requested framerate!");
            post(this::invalidate);
        }
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        mask = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ALPHA_8);
        canvasMask = new Canvas(mask);

        maskInversed = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ALPHA_8);
        canvasMaskInversed = new Canvas(maskInversed);

        result = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_4444);
        resultCanvas = new Canvas(result);
        maskReady = false;
    }
}
