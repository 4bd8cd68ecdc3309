/*
 * Draws a fanned row of six bottles, or two rows of six, from images loaded on background threads.
 * setBottles resets the entry animation, fills the slots with placeholders and starts one loader
 * thread per image. Each loader stores its result in a concurrent map keyed by slot and requests a
 * redraw. onDraw draws slots 0 to 5 as a first row and slots 6 to 11 as a second row over it,
 * tilting each bottle and sliding all of them down during the first half second.
 */
package com.soltator.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import androidx.appcompat.content.res.AppCompatResources;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import com.squareup.picasso.Picasso;

import androidx.core.util.Pair;

/**
 * Draws canvas with six/twelve bottles.
 *
 */
public class MixedCaseBottlesView extends View {

    private static final String TAG = MixedCaseBottlesView.class.getSimpleName();

    private static final float DEFAULT_BOTTLE_SCALE = 1f;

    /**
     * Slots 0 to 11, of which 0 to 5 are filled only in twelve mode; the map is concurrent because
     * loader threads write while the UI thread reads.
     */
    private final ConcurrentHashMap<Integer, Drawable> bottleDrawables = new ConcurrentHashMap<>();
    /**
     * Loader threads of the current bottle set, cleared only while holding the view's lock.
     */
    private final List<Thread> drawableThreads = new ArrayList<>();

    private float allocatedWidth;
    /**
     * Amount to allocate for gap between third and fourth bottle
     */
    private float gap;

    private long epocTimeStart;

    private final int maxFrameTime;

    /**
     * Duration of the bottles' entry animation.
     */
    private static final long ANIMATION_DURATION = TimeUnit.SECONDS.toMillis(1) / 2;

    private BottleQuantity bottleQuantity = BottleQuantity.SIX;
    private float bottleScale = DEFAULT_BOTTLE_SCALE;

    public MixedCaseBottlesView(Context context) {
        super(context);

        maxFrameTime = 16;
    }

    private void allocateWidthWithGap() {
        gap = BottleQuantity.TWELVE.equals(bottleQuantity) ? ((float) getMeasuredWidth()) / 10f : 0f;
        // E.g. a 600 px width in twelve mode gives a 60 px gap and 90 px columns, while six mode
        // gives 100 px columns. Before measurement both stay 0, and onDraw then draws nothing.
        allocatedWidth = (((float) getMeasuredWidth()) - gap) / 6f;
    }

    private int getAnimationTopMargin(long now) {
        if (now - epocTimeStart < ANIMATION_DURATION) {
            // The percentage falls from 1 to 0 across the 500 ms, e.g. 250 ms in on a 400 px tall
            // view gives 0.5 × 60 = 30 px.
            float percent = 1 - ((float) (now - epocTimeStart))/ANIMATION_DURATION;
            return (int) (percent * (getMeasuredHeight() * 0.15f));
        }
        // Returning 0 after the animation also ends the redraw loop in onDraw.
        return 0;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        allocateWidthWithGap();
    }


    public MixedCaseBottlesView(Context context, AttributeSet attrs) {
        super(context, attrs);

        maxFrameTime = 16;
        init(attrs, 0);
    }

    public MixedCaseBottlesView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

        maxFrameTime = 16;
        init(attrs, defStyleAttr);
    }

    public MixedCaseBottlesView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        maxFrameTime = 16;
        init(attrs, defStyleAttr);
    }


    private void init(AttributeSet attrs, int defStyle) {
        if (attrs != null) {
            TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.MixedCaseBottlesView, defStyle, 0);
            // Fraction of the view height each bottle is drawn at, defaulting to 1.
            bottleScale = a.getFloat(R.styleable.MixedCaseBottlesView_bottle_scale, DEFAULT_BOTTLE_SCALE);
            a.recycle();
        }
    }

    private float getRotation(int position) {
        float rotation;
        // Both rows use the same tilt in degrees, rising from -9 on the left to 9 on the right and
        // skipping 0.
        switch (position) {
            case 0:
            case 6:
                rotation = -9f;
                break;
            case 1:
            case 7:
                rotation = -6f;
                break;
            case 2:
            case 8:
                rotation = -3f;
                break;
            case 3:
            case 9:
                rotation = 3f;
                break;
            case 4:
            case 10:
                rotation = 6f;
                break;
            case 5:
            case 11:
                rotation = 9f;
                break;
            default:
                rotation = 0;
        }

        return rotation;
    }

    private int getTopMargin(int position, int bottleHeight) {
        float topMarginPercent;
        switch (position) {
            case 0:
                topMarginPercent = 9.2f;
                break;
            case 1:
                topMarginPercent = 6.0f;
                break;
            case 2:
                topMarginPercent = 3.5f;
                break;
            case 3:
                topMarginPercent = 2.5f;
                break;
            case 4:
                topMarginPercent = 4.4f;
                break;
            case 5:
                topMarginPercent = 6.8f;
                break;
            case 6:
                topMarginPercent = 6.6f;
                break;
            case 7:
                topMarginPercent = 4.0f;
                break;
            case 8:
                topMarginPercent = 1.8f;
                break;
            case 9:
                topMarginPercent = 1.1f;
                break;
            case 10:
                topMarginPercent = 2.0f;
                break;
            case 11:
                topMarginPercent = 4.0f;
                break;
            default:
                topMarginPercent = 9.2f;
                break;
        }
        // Percentage of the bottle's intrinsic height, e.g. slot 0 with an 800 px image gives 9.2
        // × 800 / 100 = 73.6, truncated to 73.
        return (int) (topMarginPercent * bottleHeight / 100f);
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (allocatedWidth == 0) {
            return;
        }
        long now = System.currentTimeMillis();

        canvas.save();

        int animationMargin = getAnimationTopMargin(now);

        for (int i = 0; i < 12; i++) {
            // Continue if normal case;
            if (i < 6 && BottleQuantity.SIX.equals(bottleQuantity)) {
                continue;
            }

            // Only reached in twelve mode, where the first row splits after its third bottle by
            // the gap.
            if (i == 3) {
                canvas.translate(gap, 0);
            }
            else if (i == 6 && BottleQuantity.TWELVE.equals(bottleQuantity)) {
                // Restoring the saved matrix puts the origin back at the left edge, and half the
                // gap then centres the six columns, e.g. from 30 to 570 px in a 600 px view.
                canvas.restore();
                canvas.translate(gap / 2f, 0);
            }

            Drawable drawable = bottleDrawables.get(i);

            if (drawable != null) {
                // Get top margin by position
                int bottleHeight = drawable.getIntrinsicHeight();
                // Each bottle is drawn bottleScale of the view height tall, with its width scaled
                // to match. E.g. a 160×800 image in a 400 px view with scale 1 becomes 80 px wide,
                // centred in a 90 px column at left 5.
                float scale = (getMeasuredHeight() * bottleScale)/drawable.getIntrinsicHeight();
                int topMargin = getTopMargin(i, bottleHeight) + animationMargin;

                float width = drawable.getIntrinsicWidth() * scale;
                float left = (allocatedWidth - width) / 2f;
                drawable.setBounds((int) left, topMargin, (int) (width + left),
                        (int) (topMargin + (getMeasuredHeight() * bottleScale)));

                // Get rotation by position
                float rotation = getRotation(i);

                // Rotates about the column's top-left origin and undoes the rotation before moving
                // one column right; only slots with a drawable advance the origin.
                canvas.rotate(rotation);
                drawable.draw(canvas);
                canvas.rotate(-rotation);
                canvas.translate(allocatedWidth, 0);
            }
        }

        long diff = System.currentTimeMillis() - now;
        // Requests frames only while the entry animation still moves the bottles, budgeting 16 ms
        // minus the draw time.
        if (animationMargin > 0) {
            long delay = maxFrameTime - diff;
            if (delay > 0) {
                postDelayed(this::invalidate, delay);
            }
            else {
                Log.w(TAG, "Unable to keep up with requested framerate!");
                post(this::invalidate);
            }
        }
    }

    @Override
    public void onDetachedFromWindow() {
        // Interrupts pending loaders when the view leaves the window.
        interruptThreads();

        super.onDetachedFromWindow();
    }

    /**
     * Loads the bottle image and stores it at the position and at position + 6;
     * for six bottles only the second row is kept and shares the same drawable.
     *
     * @param bottlePair image uri and placeholder resource pair
     * @param quantity collection size
     * @param position position in collection
     */
    private void decodeBottleDrawable(Pair<Uri, Integer> bottlePair, BottleQuantity quantity, int position) {
        try {
            // This load blocks, so it runs on the loader thread started by setBottles.
            Bitmap bitmap = Picasso.get().load(bottlePair.first).get();

            // An interrupt received by this point discards the loaded image, so a loader cancelled
            // by a newer setBottles stores nothing; the check also clears the flag.
            if (Thread.interrupted()) {
                return;
            }

            if (bitmap != null) {
                Drawable drawable = new BitmapDrawable(getResources(), bitmap);

                // Six mode clears the first-row slot, while twelve mode stores the image there as
                // well.
                if (BottleQuantity.SIX.equals(quantity)) {
                    bottleDrawables.remove(position);
                }
                else {
                    bottleDrawables.put(position, drawable);
                }

                // In twelve mode the second-row slot gets its own instance from the constant
                // state, because onDraw sets different bounds on each slot's drawable.
                bottleDrawables.put(position +6, BottleQuantity.SIX.equals(quantity) ?
                        drawable : ((BitmapDrawable) drawable).getConstantState().newDrawable());

                postInvalidate();
            }
        }
        catch (Exception e) {
            // Failed loads keep the placeholder
        }
    }

    private void setDefaultDrawables(List<Pair<Uri, Integer>> bottlePairs) {
        for (int i = 0; i < 6; i++) {
            //Assuming six list
            Integer placeholder = R.drawable.bottle_placeholder;
            if (bottlePairs != null && bottlePairs.size() > i) {
                placeholder = bottlePairs.get(i).second;
            }

            if (BottleQuantity.SIX.equals(bottleQuantity)) {
                bottleDrawables.remove(i);
            }
            else {
                bottleDrawables.put(i, AppCompatResources.getDrawable(getContext(), placeholder));
            }
            // Slots 6 to 11 always get a placeholder, taken from the pair or from the default when
            // the list is null or too short, so the second row is drawn before any image loads.
            bottleDrawables.put(i + 6, AppCompatResources.getDrawable(getContext(), placeholder));
        }
    }

    private void interruptThreads() {
        synchronized (this) {
            if (!drawableThreads.isEmpty()) {
                for (Thread thread : drawableThreads) {
                    if (thread.isAlive()) {
                        thread.interrupt();
                    }
                }

                drawableThreads.clear();
            }
        }
    }

    /**
     * Sets the bottles, shown as twelve when the list holds twelve, else as six.
     *
     * @param bottlePairs image uri and placeholder resource of each bottle
     */
    public void setBottles(List<Pair<Uri, Integer>> bottlePairs) {
        // Only a list of exactly 12 selects twelve mode; null, empty or any other size shows six.
        BottleQuantity bottleQuantity = bottlePairs != null && bottlePairs.size() == 12 ?
                BottleQuantity.TWELVE : BottleQuantity.SIX;

        setBottles(bottlePairs, bottleQuantity);
    }

    /**
     * Will clear the current bottles and set the input list
     *
     * @param bottlePairs image uri and placeholder resource of each bottle
     */
    public void setBottles(List<Pair<Uri, Integer>> bottlePairs, BottleQuantity bottleQuantity) {
        epocTimeStart = System.currentTimeMillis();
        this.bottleQuantity = bottleQuantity;
        allocateWidthWithGap();
        // Cancels the previous set's loaders before new ones start; the widths were just
        // recomputed because the gap depends on the mode.
        interruptThreads();

        List<Pair<Uri, Integer>> sixOfTwelveCollection = bottlePairs;

        // Handle a true collection of twelve wines
        if (BottleQuantity.TWELVE.equals(bottleQuantity) && bottlePairs != null && bottlePairs.size() == 12) {
            // A list of twelve keeps indices 0, 2, 4, 6, 8 and 10, and each of those images then
            // fills slots i and i + 6. Other lists are used as given.
            sixOfTwelveCollection = IntStream.range(0, bottlePairs.size())
                    .filter(i -> i % 2 == 0)
                    .mapToObj(bottlePairs::get)
                    .collect(Collectors.toList());
        }

        // Holding the lock keeps interruptThreads from clearing the list while new threads are
        // being registered.
        synchronized (this) {
            setDefaultDrawables(sixOfTwelveCollection);
            invalidate();

            if (sixOfTwelveCollection != null && !sixOfTwelveCollection.isEmpty()) {
                for (int i = 0; i < sixOfTwelveCollection.size() && i < 6; i++) {
                    Pair<Uri, Integer> bottlePair = sixOfTwelveCollection.get(i);
                    // Entries without a uri keep their placeholder and start no thread.
                    if (bottlePair.first != null) {
                        final int position = i;
                        Thread thread = new Thread(() -> decodeBottleDrawable(bottlePair, bottleQuantity, position));
                        thread.start();
                        drawableThreads.add(thread);
                    }
                }
            }
        }
    }

    /**
     * determines if the collection is rendered as six or twelve bottles.
     *
     */
    public enum BottleQuantity {
        SIX, TWELVE
    }
}
