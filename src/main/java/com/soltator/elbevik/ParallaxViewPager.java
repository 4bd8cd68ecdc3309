/*
 * Draws a bitmap behind a ViewPager and shifts it sideways by a third of the scrolled distance, so
 * the background moves more slowly than the pages. The image comes from the `parallax_src` XML
 * attribute, or later from `setParallax`. `setAdapter` rescales the XML image once the page count
 * is known. `onLayout` records the page width and the vertical centring offset. `onPageScrolled`
 * updates the horizontal offset that `onDraw` uses.
 */
package com.soltator.elbevik;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Display;
import android.view.WindowManager;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

public class ParallaxViewPager extends ViewPager {
    public Bitmap parallaxBitmap;
    public Bitmap sourceBitmap;
    public int pageWidth;
    public int parallaxOffsetX;
    public int parallaxOffsetY;

    public ParallaxViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Only a `BitmapDrawable` source is kept. Any other drawable type leaves `sourceBitmap`
        // null, and `setParallax` then falls back to a blank 1x1 bitmap.
        TypedArray values = context.obtainStyledAttributes(attrs, R.styleable.ParallaxHorizontalRecyclerView);
        Drawable parallaxSource = values.getDrawable(R.styleable.ParallaxHorizontalRecyclerView_parallax_src);
        if (parallaxSource instanceof BitmapDrawable) {
            sourceBitmap = ((BitmapDrawable) parallaxSource).getBitmap();
        }
        values.recycle();
    }

    private Point getScreenSize() {
        Display display = ((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        Point screenDimensions = new Point();
        display.getSize(screenDimensions);
        return screenDimensions;
    }

    @Override
    public void onDraw(Canvas canvas) {
        // The bitmap is drawn before `super.onDraw`, so anything drawn afterwards covers it.
        if (parallaxBitmap != null) {
            canvas.drawBitmap(parallaxBitmap, parallaxOffsetX, parallaxOffsetY, null);
        }

        super.onDraw(canvas);
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);

        // The width of one page excludes horizontal padding. `onPageScrolled` multiplies it by the
        // page index.
        pageWidth = getWidth() - getPaddingStart() - getPaddingEnd();

        if (parallaxBitmap != null) {
            // This centres a tall bitmap vertically. For example, a 1920px bitmap in a 1500px view
            // gives -(420)/2 = -210. The offset is only recomputed at layout time.
            parallaxOffsetY = -(parallaxBitmap.getHeight() - getHeight()) / 2;
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        super.onPageScrolled(position, positionOffset, positionOffsetPixels);
        // Integer division truncates. With `pageWidth` 1000, position 2 and 300 offset pixels:
        // 2300/3 = 766.
        parallaxOffsetX = (pageWidth * position + positionOffsetPixels) / 3;
    }

    @Override
    public void setAdapter(PagerAdapter adapter) {
        super.setAdapter(adapter);
        // The XML image is rescaled here because its target width depends on the adapter's page
        // count.
        setParallax(sourceBitmap);
    }

    /**
     * Set image to use with parallax behavior.
     * If not set image will be set from xml attribute. If neither is set no image will show.
     */
    public void setParallax(Bitmap parallaxBitmap) {
        if (parallaxBitmap != null) {
            Point screenSize = getScreenSize();

            // This is just max scale units of the image that will be used.
            int maxScale = 3;
            int defaultPageCount = 1;
            int doubleScreenWidth = screenSize.x * 2;
            int pageCount = getAdapter() != null ? getAdapter().getCount() : defaultPageCount;
            // At least two screens wide, and no more than maxScale screens.
            float imageWidth = Math.max(Math.min(pageCount, maxScale) * screenSize.x, doubleScreenWidth);

            float scaleX = imageWidth / parallaxBitmap.getWidth();
            float scaleY = (float) screenSize.y / parallaxBitmap.getHeight();

            // Mantain aspect ratio
            if (scaleY > scaleX) {
                // Continuing the example, a 2000x1000 image gives scaleX 1.62 and scaleY 1.92. The
                // larger value, 1.92, wins, so the result is 3840x1920.
                scaleX = scaleY;
            }

            // Both dimensions use the chosen scale, so the height covers at least the screen height.
            this.parallaxBitmap = Bitmap.createScaledBitmap(parallaxBitmap, Math.round(parallaxBitmap.getWidth() * scaleX), Math.round(parallaxBitmap.getHeight() * scaleX), false);
        } else {
            // A null argument installs a blank 1x1 alpha bitmap instead of null, so `onDraw` still
            // draws, but nothing visible.
            this.parallaxBitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ALPHA_8);
        }
    }

}
