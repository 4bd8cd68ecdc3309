/*
 * Draws a ring gauge for a progress number: the value is mapped to a clockwise sweep angle, three
 * coloured arcs with white gaps are drawn in fixed positions, and the empty paint is then drawn
 * over whatever the sweep has not reached, with the number centred inside. Values above 100 show a
 * laurel drawable in place of the ring. setProgress stores the value and, when told to animate,
 * makes onDraw redraw itself at about 30 frames a second while the centre number swells, switches
 * from the value minus one to the new value, and shrinks back. When that run ends, onDraw clears
 * the animation state and calls execute on the held callback when mWeakRef is set. rectf, set by
 * onSizeChanged, drives both the ring rectangle and the text position.
 */
package com.soltator.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;

import androidx.core.content.ContextCompat;

import app.callbacks.ActionCallback;

import java.lang.ref.WeakReference;

public class ExplorerProgress extends View {
    /**
     * TAG.
     */
    private static final String TAG = ExplorerProgress.class.getSimpleName();
    /**
     * ANDROID_SCHEMA.
     */
    private static final String ANDROID_SCHEMA = "http://schemas.android.com/apk/res/android";

    /**
     * textStyle.
     */
    private int textStyle;
    /**
     * mWeakRef.
     */
    private WeakReference<ActionCallback> mWeakRef;
    /**
     * textColor.
     */
    private final int textColor;
    /**
     * textSize.
     */
    private final float textSize;
    /**
     * Read back with obtainStyledAttributes in the constructor, where index 0 is this textSize
     * entry; TypedArray indices follow this array's order.
     */
    private static final int[] intAttrs = new int[]{ // This is an array of resource Ids.
            android.R.attr.textSize
    };
    /**
     * Index 0, android:textColor, is the only entry the constructor reads back; the background
     * entry sits at index 1.
     */
    private static final int[] colorAttrs = new int[]{
            android.R.attr.textColor,
            android.R.attr.background
    };

    /**
     * explorer.
     */
    public final Paint explorer;
    /**
     * enthsiast.
     */
    public final Paint enthsiast;
    /**
     * empty.
     */
    public final Paint empty;
    /**
     * Template paint: the constructor changes its stroke width between copies, so each Paint built
     * from it keeps the width set just before its copy.
     */
    private Paint defaultPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * Ring rectangle for every arc, which is rectf shrunk by RECT_OFFSET on each side;
     * calculateRect rebuilds it whenever rectf changes.
     */
    private RectF pieRectf;
    /**
     * INNER_RECT_SIZE_OFFSET.
     */
    private static int INNER_RECT_SIZE_OFFSET = 5;
    /**
     * DEFAULT_TEXT_SIZE.
     */
    private static int DEFAULT_TEXT_SIZE = 20;

    /**
     * expert.
     */
    public final Paint expert;
    /**
     * white.
     */
    public final Paint white;
    /**
     * FRAME_COUNT.
     */
    private static int FRAME_COUNT = 30;
    /**
     * FRAMES_PER_SECOND.
     */
    private static int FRAMES_PER_SECOND = 30;

    /**
     * textVerticalOffset.
     */
    private final float textVerticalOffset;
    /**
     * textOffset.
     */
    private final float textOffset;
    /**
     * Above 100 shows the laurel, 0 to 100 draws the ring, and a negative value draws only the
     * number.
     */
    private int progress = 0;
    /**
     * valueDegree.
     */
    final private float[] valueDegree = {116, 4, 116, 4, 116, 4};
    /**
     * valuePaint.
     */
    final private Paint[] valuePaint = new Paint[6];

    /**
     * STROKE_WIDTH.
     */
    private static int STROKE_WIDTH = 4;
    /**
     * TEXT_OFFSET.
     */
    private static int TEXT_OFFSET = 3;
    /**
     * RECT_OFFSET.
     */
    private static float RECT_OFFSET = STROKE_WIDTH * 2;
    /**
     * OFFSET.
     */
    public final int OFFSET = 32;
    /**
     * LAUREL_ADJUSTMENT.
     */
    public static final int LAUREL_ADJUSTMENT = 14;

    /**
     * Holds the 380 by 380 default until onSizeChanged replaces it; the laurel bounds, the text
     * position and pieRectf all come from it.
     */
    private RectF rectf = new RectF(0, 0, 380, 380);
    /**
     * Field initialisers run before the constructor body, so this copy carries only the anti-alias
     * flag of defaultPaint, not the stroke style or widths set later.
     */
    public final Paint textPaint = new Paint(defaultPaint);
    /**
     * Reused by each onDraw call to receive the measured bounds of the centre number.
     */
    public final Rect textBounds = new Rect();

    /**
     * decrementedprogress.
     */
    private int decrementedprogress = 0;
    /**
     * incrementedProgress.
     */
    private int incrementedProgress = 0;
    /**
     * showAnimation.
     */
    public boolean showAnimation = false;
    /**
     * animationCount.
     */
    private int animationCount = 0;

    public ExplorerProgress(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        defaultPaint.setStrokeCap(Paint.Cap.BUTT);
        defaultPaint.setStyle(Paint.Style.STROKE);
        defaultPaint.setStrokeWidth(dipToPx(context, STROKE_WIDTH));
        explorer = new Paint(defaultPaint);
        enthsiast = new Paint(defaultPaint);
        expert = new Paint(defaultPaint);
        // The three arc paints were copied at 4 dp; empty gets 4.45 dp and white 5 dp, so these
        // wider strokes, drawn later on the same path, cover the coloured strokes completely.
        defaultPaint.setStrokeWidth(dipToPx(context, STROKE_WIDTH + 0.45f));
        empty = new Paint(defaultPaint);
        defaultPaint.setStrokeWidth(dipToPx(context, STROKE_WIDTH + 1));
        white = new Paint(defaultPaint);

        textVerticalOffset = dipToPx(getContext(), 1);
        textOffset = dipToPx(getContext(), TEXT_OFFSET);
        TypedArray a = context.obtainStyledAttributes(attrs, intAttrs);

        TypedArray colorAttrsArray = context.obtainStyledAttributes(attrs, colorAttrs);

        TypedArray aFont = context.obtainStyledAttributes(attrs, R.styleable.WhitneyTextView);

        // Read as a raw integer from the android namespace, falling back to Typeface.NORMAL when
        // the attribute is absent.
        textStyle = attrs.getAttributeIntValue(ANDROID_SCHEMA, "textStyle", Typeface.NORMAL);

        textColor = colorAttrsArray.getColor(0, Color.BLACK);

        // The fallback of 20 is already in pixels; getDimensionPixelSize does not scale it.
        textSize = a.getDimensionPixelSize(0, DEFAULT_TEXT_SIZE);
        a.recycle();
        colorAttrsArray.recycle();
        aFont.recycle();
        // Runs last because init applies textSize and textColor, which are only assigned above.
        init();
    }

    /**
     * Multiplies by the display density, so at density 2.0 the 4.45 dp empty stroke becomes 8.9
     * px.
     */
    private static float dipToPx(final Context context, final float dipValue) {
        final DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return dipValue * metrics.density;
    }

    /**
     * Int overload of the same conversion, chosen for int arguments such as STROKE_WIDTH + 1; 5 dp
     * at density 3.0 gives 15 px.
     */
    private static float dipToPx(final Context context, final int dipValue) {
        final DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return dipValue * metrics.density;
    }

    /**
     * calculateRect.
     */
    private void calculateRect() {
        // RECT_OFFSET is used as raw pixels, not converted from dp: with the default rectf the
        // ring rectangle runs from 8 to 372 on both axes.
        pieRectf = new RectF(rectf.left + RECT_OFFSET, rectf.top + RECT_OFFSET,
                rectf.right - RECT_OFFSET, rectf.bottom - RECT_OFFSET);
    }

    /**
     * @return float value of the angle in arc
     */
    private float getCalculatedProgress() {
        // Piecewise map from progress to a clockwise sweep in degrees: 0 to 5 reaches 116, 6 to 24
        // reaches about 238, and 25 to 100 climbs to about 360, so each band of values advances
        // roughly one coloured arc.
        if (progress > 100) {
            return 360;
        } else if (progress > 24) {
            // For example 26 gives 244, and 100 gives 74 × 1.5675 + 244 ≈ 360.0.
            return (progress - 26) * 1.5675f + 244;
        } else if (progress > 5) {
            // For example 6 gives 128.1 and 24 gives 19 × 6.1052 + 122 ≈ 238.0, while 5 in the
            // last branch gives 5 × 23.2 = 116.
            return (progress - 5) * 6.1052f + 122;
        } else return progress * 23.2f;
    }

    private void init() {
        empty.setColor(getResources().getColor(R.color.smoke_bright));
        white.setColor(ContextCompat.getColor(getContext(), R.color.glass_bright));
        textPaint.setColor(ContextCompat.getColor(getContext(), R.color.smoke_bold));
        textPaint.setTextSize(textSize);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setColor(textColor);
        explorer.setColor(getResources().getColor(R.color.barrel));
        enthsiast.setColor(getResources().getColor(R.color.cork));
        expert.setColor(getResources().getColor(R.color.casetta));
        // Pairs index by index with valueDegree (116, 4, 116, 4, 116, 4, summing to 360): even
        // slots are the coloured arcs, odd slots the white gaps between them.
        valuePaint[0] = enthsiast;
        valuePaint[1] = white;
        valuePaint[2] = expert;
        valuePaint[3] = white;
        valuePaint[4] = explorer;
        valuePaint[5] = white;
        // Builds pieRectf so that a draw before onSizeChanged still has a ring rectangle.
        calculateRect();
    }

    private void setTypeface(final Typeface tf) {
        textPaint.setTypeface(tf);
    }


    @Override
    public void onDraw(final Canvas canvas) {
        super.onDraw(canvas);
        if (progress > 100) {
            Drawable laurel = ContextCompat.getDrawable(getContext(), R.drawable.laurel);
            // The laurel fills rectf with its top pushed down by LAUREL_ADJUSTMENT, 14 px.
            laurel.setBounds((int) rectf.left, (int) rectf.top + LAUREL_ADJUSTMENT, (int) rectf.right, (int) rectf.bottom);
            laurel.draw(canvas);
        } else if (progress >= 0) {
            float degreesFinal = getCalculatedProgress();
            // A sweep of 0, at progress 0, skips the coloured arcs, so only the empty ring and the
            // gaps show.
            if (degreesFinal > 0) {
                float degree = 0;
                // Start angles add up the slot sizes before each slot, counted from OFFSET 32,
                // with Android angles measured clockwise from 3 o'clock: the coloured arcs start
                // at 32, 152 and 272 degrees and each spans 116.
                for (int i = 0; i < valueDegree.length; i++) {
                    if (i == 0)
                        canvas.drawArc(pieRectf, OFFSET, valueDegree[i], false, valuePaint[i]);
                    else {
                        degree += valueDegree[i - 1];
                        if (i % 2 == 0) {
                            canvas.drawArc(pieRectf, OFFSET + degree, valueDegree[i], false, valuePaint[i]);
                        }
                    }
                }
            }
            // Starts at the top (-90) and sweeps counter-clockwise by 360 minus the progress
            // sweep; for a sweep of 116 it covers 244 degrees, leaving -90 to 26 coloured.
            canvas.drawArc(pieRectf, -90f, degreesFinal - 360f, false, empty);
            float degree = 0;
            // Gaps are drawn after the empty arc so they stay white over it; the same sums place
            // them at 148, 268 and 388 (that is, 28) degrees.
            for (int i = 0; i < valueDegree.length; i++) {
                if (i == 0)
                    continue;
                degree += valueDegree[i - 1];
                if (i % 2 != 0) {
                    canvas.drawArc(pieRectf, OFFSET + degree, valueDegree[i], false, valuePaint[i]);
                }
            }
        }
        // The number is centred within rectf's width and height, shifted by the left and top
        // padding.
        float w = rectf.right - rectf.left;
        float h = rectf.bottom - rectf.top;


        String text = progress + "";
        // Zero is drawn in smoke_bright and any other value in smoke_bold, set again on every
        // draw.
        if (progress == 0) {
            textPaint.setColor(getResources().getColor(R.color.smoke_bright));
        } else {
            textPaint.setColor(ContextCompat.getColor(getContext(), R.color.smoke_bold));
        }


        textPaint.getTextBounds(text, 0, text.length(), textBounds);
        // Integer division happens before the float conversion: a 15 px tall bound gives 7, not
        // 7.5.
        float TEXT_HEIGHT = textBounds.height() / 2;


        // The baseline sits at the middle of rectf plus a quarter of the text height, then
        // textOffset (3 dp) lower.
        canvas.drawText(text, getPaddingLeft() + (w / 2f), getPaddingTop() + (h + TEXT_HEIGHT) / 2f + textOffset, textPaint);


        if (showAnimation) {
            textPaint.setColor(ContextCompat.getColor(getContext(), R.color.smoke_bold));
            // Size grows by 2 on frames 0 to 15 and shrinks by 2 on frames 16 to 31, sixteen steps
            // each way, so it ends where it began; the change persists in textPaint between
            // frames.
            textPaint.setTextSize(textPaint.getTextSize() + (animationCount > (FRAME_COUNT / 2) ? -2 : 2));
            String previousText = decrementedprogress + "";
            // Before frame 15 the previous value (progress minus one) is drawn, and from frame 15
            // on the new one, 1 dp above the baseline instead of 3 dp below it.
            canvas.drawText(animationCount >= (FRAME_COUNT / 2) ? progress + "" : previousText, getPaddingLeft() + (w / 2f), getPaddingTop() + (h + TEXT_HEIGHT) / 2f - textVerticalOffset, textPaint);

            // Schedules the next frame in 1000 / 30 = 33 ms, so the 32 frames take about a second.
            postInvalidateDelayed(1000 / FRAMES_PER_SECOND);
            // The post-increment ends the run on the frame drawn with count 31, after frames 0 to
            // 31.
            if ((animationCount++) > FRAME_COUNT) {
                showAnimation = false;
                animationCount = 0;
                // With animate false this only triggers one more plain redraw.
                setProgress(progress, false);
                if (mWeakRef != null)
                    mWeakRef.get().execute();
            }
        }
    }


    @Override
    public void onSizeChanged(final int w, final int h, final int oldw, final int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The rectangle starts at the padding; its right and bottom edges read left and top from
        // the rectangle being replaced, since the new one is only assigned after this constructor
        // call.
        rectf = new RectF(getPaddingLeft(), getPaddingTop(),
                rectf.left + (w - (getPaddingLeft() + getPaddingRight())) + getPaddingRight(),
                rectf.top + (h - (getPaddingTop() + getPaddingBottom())) + getPaddingTop());
        // pieRectf must be rebuilt after rectf, or the arcs keep the old size.
        calculateRect();
    }

    /**
     * @param progressValue param
     */
    public void setProgress(final int progressValue, final boolean shouldShowanimation) {
        progress = progressValue;
        // The animation flag is only updated when the value differs from the last animated value
        // plus one; after setProgress(7, true), a call with 8 leaves the flag as it was.
        if (incrementedProgress != progressValue) {
            showAnimation = shouldShowanimation;
        }
        if (shouldShowanimation) {
            // decrementedprogress is what the first half of the animation shows, so setProgress(7,
            // true) animates from 6 to 7.
            incrementedProgress = progressValue + 1;
            decrementedprogress = progressValue - 1;
        }
        invalidate();
    }


}
