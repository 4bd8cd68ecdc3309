/*
 * Draws a row of round, overlapping friend avatars packed against the right edge, with an optional
 * "+N" count. addFriendImage counts each request at once and loads the bitmap on a background
 * thread, then requests a redraw. So getDesiredWidth can reserve room before the images arrive.
 * onDraw walks the loaded bitmaps from last to first, right to left, cropping each to a circle
 * with getRoundedShape. The count is drawn either as plain text at the far right or, after
 * enableNewMoreCount, as its own ringed circle.
 */
package com.soltator.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.ViewGroup;

import androidx.core.content.res.ResourcesCompat;

import androidx.core.content.ContextCompat;



import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import com.squareup.picasso.Picasso;

public class FriendsView extends BaseView {

    private final static String TAG = FriendsView.class.getSimpleName();

    /**
     * Sizes in dp, turned into pixels in the constructor.
     */
    private final static int STROKE = 1;
    private final static int OVERLAP = 7;

    private final static int MORE_COUNT_TEXT_SIZE = 10;
    private final static int MORE_COUNT_TEXT_PADDING_LEFT = 5;
    private final static int MORE_COUNT_TEXT_PADDING_TOP = 1;
    private static int DEFAULT_SIZE  = 19;

    private int stroke;
    private int moreCountTextWidth;
    private int moreCountTextHeight;
    private int moreCountTextPaddingLeft;
    private int moreCountTextPaddingTop;
    private int defaultSize;
    private int overlap;
    private String moreCountText = null;
    private Paint moreCountPaint;
    private Paint newMoreCountPaint;
    private Paint bitmapPaint;
    private Paint circlePaint;
    private Paint strokePaint;
    private boolean newMoreCount;
    /**
     * Synchronized because loader threads add to it while the UI thread reads it in onDraw.
     */
    private List<Bitmap> friends = Collections.synchronizedList(new ArrayList<>());
    /**
     * Number of images requested, not loaded; width is computed from it.
     */
    private int friendsCount = 0;

    public FriendsView(Context context, AttributeSet attrs) {
        super(context, attrs);

        stroke = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, STROKE, getResources().getDisplayMetrics());

        int moreCountTextSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, MORE_COUNT_TEXT_SIZE, getResources().getDisplayMetrics());
        moreCountTextPaddingLeft = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, MORE_COUNT_TEXT_PADDING_LEFT, getResources().getDisplayMetrics());
        moreCountTextPaddingTop = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, MORE_COUNT_TEXT_PADDING_TOP, getResources().getDisplayMetrics());
        defaultSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, DEFAULT_SIZE, getResources().getDisplayMetrics());
        overlap = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, OVERLAP, getResources().getDisplayMetrics());

        strokePaint = new Paint();
        strokePaint.setColor(ContextCompat.getColor(getContext(), R.color.glass_bright));
        strokePaint.setAntiAlias(true);
        strokePaint.setStrokeWidth(stroke);
        strokePaint.setStyle(Paint.Style.STROKE);

        bitmapPaint = new Paint();
        bitmapPaint.setAntiAlias(true);
        // SRC_IN keeps the photo only where the circle drawn first is opaque, which makes the
        // round crop.
        bitmapPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));

        circlePaint = new Paint();
        circlePaint.setAntiAlias(true);

        moreCountPaint = new Paint();
        moreCountPaint.setAntiAlias(true);
        moreCountPaint.setTypeface(ResourcesCompat.getFont(getContext(), R.font.graphik_medium));
        moreCountPaint.setTextSize(moreCountTextSize);
        moreCountPaint.setColor(ContextCompat.getColor(context, R.color.smoke));

        newMoreCountPaint = new Paint(moreCountPaint);
        newMoreCountPaint.setColor(ContextCompat.getColor(getContext(), R.color.glass_bright));
        newMoreCountPaint.setTextSize(moreCountTextSize);


        TypedArray a = context.obtainStyledAttributes(attrs, new int[] { android.R.attr.layout_height });
        try {
            // Circles take the declared layout_height in pixels. If reading it throws, the dp
            // default from above stays.
            defaultSize = a.getDimensionPixelSize(0, ViewGroup.LayoutParams.WRAP_CONTENT);
        } catch (Exception e) {
        }
        a.recycle();

    }

    public void addFriendImage(final Uri imageUri) {
        // The count rises before the image loads, so the width is reserved right away.
        friendsCount++;
        new Thread(new Runnable() {
            public void run() {
                try {
                    friends.add(
                            Picasso.get().load(imageUri).get()
                    );
                    // postInvalidate is used because this runs off the UI thread.
                    postInvalidate();
                } catch (Exception e) {
                }
            }
        }).start();
    }

    public void clear() {
        friends.clear();
        friendsCount = 0;
    }

    public int getFriendsCount() {
        return friendsCount;
    }
    public void enableNewMoreCount() {
        newMoreCount = true;
    }

    @Override
    @SuppressLint("DrawAllocation")
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Drawing is laid out against the desired width, measured from the left, with everything
        // aligned to its right end.
        int w = getDesiredWidth();

        if (newMoreCount) {

            // Draw the more-count circle
            int x = w - defaultSize + overlap;

            if (moreCountText != null) {

                circlePaint.setColor(ContextCompat.getColor(getContext(), R.color.glass_bright));
                canvas.drawCircle(x, defaultSize / 2, defaultSize / 2, circlePaint);

                circlePaint.setColor(getResources().getColor(R.color.smoke_backdrop));
                canvas.drawCircle(x, defaultSize / 2, defaultSize / 2 - stroke, circlePaint);

                // Shifting the baseline by half of descent plus ascent centres the text vertically
                // on the circle.
                canvas.drawText(moreCountText, x , defaultSize / 2 - (newMoreCountPaint.descent() + newMoreCountPaint.ascent()) / 2, newMoreCountPaint);

                // Moves to the left edge of the first avatar, which sits a full circle to the left
                // of the count circle's center.
                x += -defaultSize;
            } else {
                x += -overlap;
            }

            for (int i = friends.size() - 1; i >= 0; i--) {
                if (friends.get(i) != null) {
                    Bitmap bitmap = getRoundedShape(friends.get(i));
                    if (bitmap != null) {
                        canvas.drawBitmap(bitmap, x, 0, null);
                        // Each avatar starts defaultSize minus overlap to the left of the previous
                        // one, so neighbours overlap by overlap pixels.
                        x += -defaultSize + overlap;
                    }
                }
            }

        } else {
            if (moreCountText != null) {
                // Text sits at the right, with its baseline set from the measured text height plus
                // the top padding.
                canvas.drawText(moreCountText, w - moreCountTextWidth - moreCountTextPaddingLeft, moreCountTextHeight + moreCountTextPaddingTop, moreCountPaint);
            }

            // Rightmost avatar ends where the count text's width begins.
            int x = w - defaultSize - moreCountTextWidth;

            for (int i = friends.size() - 1; i >= 0; i--) {
                if (friends.get(i) != null) {
                    Bitmap bitmap = getRoundedShape(friends.get(i));
                    if (bitmap != null) {
                        canvas.drawBitmap(bitmap, x, 0, null);
                        x += -defaultSize + overlap;
                    }
                }
            }
        }
    }

    /**
     * Returns a new defaultSize square bitmap: the photo scaled to fit, clipped to a circle, with
     * a ring drawn one pixel inside the edge. It allocates on every call, including every draw.
     */
    public Bitmap getRoundedShape(Bitmap scaleBitmapImage) {
        Bitmap targetBitmap = Bitmap.createBitmap(defaultSize, defaultSize, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(targetBitmap);

        Bitmap sourceBitmap = Bitmap.createScaledBitmap(scaleBitmapImage, defaultSize, defaultSize, true);

        canvas.drawCircle(defaultSize / 2, defaultSize / 2, defaultSize / 2, circlePaint);
        canvas.drawBitmap(sourceBitmap, new Rect(0, 0, defaultSize, defaultSize), new Rect(0, 0, defaultSize, defaultSize), bitmapPaint);
        canvas.drawCircle(defaultSize / 2, defaultSize / 2, defaultSize / 2 - 1, strokePaint);

        return targetBitmap;
    }

    public void setMoreCount(long moreCount) {
        // The count text starts with a space, so 12 becomes " +12". Its measured bounds feed the
        // draw position and getDesiredWidth.
        moreCountText = " +" + moreCount;
        Rect rect = new Rect();
        moreCountPaint.getTextBounds(moreCountText, 0, moreCountText.length(), rect);
        moreCountTextWidth = rect.width();
        moreCountTextHeight = rect.height();
    }

    @Override
    public int getDesiredHeight() {
        return defaultSize;
    }

    @Override
    public int getDesiredWidth() {
        // The count circle takes one more avatar slot only in the newer style, once a count is
        // set.
        int circleCount = friendsCount + (newMoreCount && moreCountText != null ? 1 : 0);
        // Each circle adds its size less the overlap, and the last adds back the overlap. For
        // example, with a size of 57, an overlap of 21, 3 circles and no text, the width is 36 × 3
        // + 21 + the left padding.
        return (defaultSize - overlap) * circleCount + overlap + moreCountTextWidth + moreCountTextPaddingLeft;
    }

    @Override
    public void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        super.onViewMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
