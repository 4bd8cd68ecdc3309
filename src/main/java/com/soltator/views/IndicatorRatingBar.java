/*
 * Renders a read-only rating bar by rasterising its progress drawable into one star bitmap, tiling
 * it across an offscreen bitmap and painting a tint over the first rating-widths of stars. The
 * constructor reads the compat attributes, picks the drawable and builds the shader, tint paint
 * and offscreen bitmap. onMeasure and onDraw then use that bitmap, and both fall back to the stock
 * rating bar when no star bitmap could be made.
 */
package com.soltator.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.VectorDrawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatRatingBar;
import androidx.appcompat.content.res.AppCompatResources;

import androidx.core.content.ContextCompat;

import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

/**
 * Rating bar that draws its stars from a repeated progress bitmap, tinted up to the current rating.
 */
public class IndicatorRatingBar extends AppCompatRatingBar
{
    private static final String TAG = IndicatorRatingBar.class.getSimpleName();

    private Bitmap stars;
	private Canvas starsCanvas;
	private final Paint progressDrawableRepeatPaint = new Paint();
	private final Paint progressPaint = new Paint();
	private Bitmap progressBitmap;
	private int progressTint;
	private int progressDrawableCompat;

	public IndicatorRatingBar(Context context, AttributeSet attrs)
	{
		this(context, attrs, 0);
	}

	public IndicatorRatingBar(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		// Must run before getProgressDrawable below, which returns the compat drawable only once
		// progressDrawableCompat has been read.
		readAttributes(attrs, defStyle);

		Drawable drawable = getProgressDrawable();
        if (drawable instanceof VectorDrawableCompat ||
                drawable instanceof VectorDrawable)
		{
			// Vector drawables are drawn at their intrinsic size; shape drawables and any other
			// type leave progressBitmap null.
			progressBitmap = getBitmapFromVectorDrawable(drawable);
		}
		else if (drawable instanceof ShapeDrawable)
        {
            // Shape drawables are not supported
        }
		else if (drawable instanceof BitmapDrawable)
		{
			progressBitmap = ((BitmapDrawable) drawable).getBitmap();
		}

		if (progressBitmap != null)
		{
			// REPEAT tiles the star horizontally across the offscreen bitmap, while CLAMP repeats
			// its edge pixels vertically.
			progressDrawableRepeatPaint.setShader(new BitmapShader(progressBitmap, Shader.TileMode.REPEAT, Shader.TileMode.CLAMP));

			// A resource id of 0 means the attribute was not set, which leaves the paint at its
			// default colour.
			if (progressTint > 0)
			{
				int color = ContextCompat.getColor(context, progressTint);
				progressPaint.setColor(color);
			}

			// SRC_ATOP paints the tint only where star pixels already exist, so the space around
			// each star stays clear.
			progressPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP));

			int width = progressBitmap.getWidth();

			// Wide enough for every star, e.g. a 40 px star with five stars gives a 200 px bitmap.
			stars = Bitmap.createBitmap(width * getNumStars(), progressBitmap.getHeight(), Bitmap.Config.ARGB_4444);
			starsCanvas = new Canvas(stars);
		}

		setIsIndicator(true);
	}

	private void readAttributes(AttributeSet attrs, int defStyle)
	{
		TypedArray a = null;
		try
		{
			a = getContext().obtainStyledAttributes(attrs, R.styleable.IndicatorRatingBar, defStyle, 0);
			progressTint = a.getResourceId(R.styleable.IndicatorRatingBar_progressTintCompat, 0);
			progressDrawableCompat = a.getResourceId(R.styleable.IndicatorRatingBar_progressDrawableCompat, 0);
		}
		finally
		{
			if (a != null)
			{
				a.recycle();
			}
		}
	}

    public static Bitmap getBitmapFromVectorDrawable(Drawable drawable) {
        // createBitmap rejects a zero or negative size, so the drawable needs positive intrinsic
        // dimensions.
        Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);

        return bitmap;
    }


    @SuppressLint("RestrictedApi")
	@Override
	public Drawable getProgressDrawable()
	{
		if (progressDrawableCompat > 0)
		{
			return AppCompatResources.getDrawable(getContext(), progressDrawableCompat);
		}

		return super.getProgressDrawable();
	}

	@Override
	public synchronized void onDraw(Canvas canvas)
	{
		if (progressBitmap != null)
		{
			starsCanvas.drawRect(0, 0, getWidth(), getHeight(), progressDrawableRepeatPaint);
			// The tinted span is the star width times the rating, e.g. 40 px and a rating of 2.5
			// cover 100 px, which is two and a half stars.
			starsCanvas.drawRect(0, 0, progressBitmap.getWidth() * getRating(), getHeight(), progressPaint);

			canvas.drawBitmap(stars, 0, 0, null);

		}
		else
		{
			super.onDraw(canvas);
		}
	}

	@Override
	public synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		if (progressBitmap != null)
		{
			// Ignores the parent's measure specs and takes exactly the size of the offscreen
			// bitmap.
			setMeasuredDimension(progressBitmap.getWidth() * getNumStars(), progressBitmap.getHeight());
		}
		else
		{
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}
	}
}
