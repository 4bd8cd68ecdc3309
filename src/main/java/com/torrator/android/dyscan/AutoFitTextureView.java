/*
 * Texture view that grows one dimension beyond the space it is offered so the content keeps a set
 * aspect ratio while covering that space. setAspectRatio stores the ratio and posts either a
 * relayout or, in React Native mode, a direct call to centerView. onMeasure records the offered
 * size and reports the enlarged size from the desired-size helpers. centerView lays the view out
 * at negative offsets so the overflow is split evenly on both sides. Until both ratio values are
 * non-zero, the view takes exactly the offered size.
 */
package com.torrator.android.dyscan;

import android.content.Context;
import android.util.AttributeSet;
import android.view.TextureView;
import android.view.View;

/**
 * A {@link TextureView} that can be adjusted to a specified aspect ratio.
 */
public class AutoFitTextureView extends TextureView {

    /**
     * A zero in either ratio field means no ratio is applied.
     */
    public int ratioWidth = 0;
    public int ratioHeight = 0;
    /**
     * Offered size from the last onMeasure, which centerView also reads, so a measure pass must
     * come first.
     */
    public int viewWidth;
    public int viewHeight;
    public boolean reactNative = false;

    /**
     * With ratio 4:3 and an offered size of 1080x1920, 1080 < 1920*4/3 = 2560, so the width
     * becomes 2560. The comparison uses integer division and the result is rounded up.
     */
    private int getDesiredWidth(){
        if (0 == ratioWidth || 0 == ratioHeight) { return viewWidth; }
        if (viewWidth < viewHeight * ratioWidth / ratioHeight){
            return (int)Math.ceil((double) (viewHeight * ratioWidth) / ratioHeight);
        } else {
            return viewWidth;
        }

    }

    /**
     * For a 1920x1080 offer at 4:3, 1920 >= 1440, so the height becomes ceil(1920*3/4) = 1440;
     * otherwise the offered height is kept.
     */
    private int getDesiredHeight(){
        if (0 == ratioWidth || 0 == ratioHeight) { return viewHeight; }
        if (viewWidth >= viewHeight * ratioWidth / ratioHeight){
            return (int)Math.ceil((double) (viewWidth * ratioHeight) / ratioWidth);
        } else {
            return viewHeight;
        }
    }

    public AutoFitTextureView(Context context) {
        this(context, null);
    }

    public AutoFitTextureView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AutoFitTextureView(Context context, AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Sets the aspect ratio for this view. The size of the view will be measured based on the ratio
     * calculated from the parameters. Note that the actual sizes of parameters don't matter, that
     * is, calling setAspectRatio(2, 3) and setAspectRatio(4, 6) make the same result.
     */
    public final void setAspectRatio(final int width, final int height) {
        // Zero is accepted and turns the ratio off again.
        if (width < 0 || height < 0) {
            throw new IllegalArgumentException("Size cannot be negative.");
        }

        ratioWidth = width;
        ratioHeight = height;
        // Posting delays the relayout or recentring until after the current UI pass, on the view's
        // thread.
        this.post(new Runnable() {
            @Override
            public void run() {
                if (reactNative) {
                    centerView(AutoFitTextureView.this);
                } else {
                    requestLayout();
                }
            }
        });

    }

    @Override
    public void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // getSize returns the spec's size whatever its mode, so AT_MOST and EXACTLY are treated
        // alike.
        viewWidth = View.MeasureSpec.getSize(widthMeasureSpec);
        viewHeight = View.MeasureSpec.getSize(heightMeasureSpec);

        getDesiredWidth();
        getDesiredHeight();
        setMeasuredDimension(getDesiredWidth(), getDesiredHeight());
    }

    public static void centerView(AutoFitTextureView textureView){
        // For a desired width of 2560 in a 1080 space, the offset is 740, so the view spans -740
        // to 1820.
        final int offsetShowJustCenterx = (textureView.getDesiredWidth()- textureView.viewWidth)/2;
        final int offsetShowJustCentery = (textureView.getDesiredHeight() - textureView.viewHeight)/2;

        textureView.layout(-offsetShowJustCenterx, -offsetShowJustCentery, textureView.viewWidth + offsetShowJustCenterx , textureView.viewHeight + offsetShowJustCentery);
    }

    public void setIsReactNative(boolean isReactNative) {
        reactNative = isReactNative;
    }
}
