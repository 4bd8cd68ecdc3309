package com.soltator.views;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityOptionsCompat;
import androidx.core.content.ContextCompat;

import com.soltator.databasemanager.othermodels.WineType;

import java.io.Serializable;
import java.util.Locale;

/**
 * Small view helpers shared by the screens: units, the app's title typeface, flag, food and wine
 * type icons, and the full-screen image screen.
 */
public final class ViewUtils {
    /** The typeface of the app's titles. */
    public static final Typeface TITLE_TYPEFACE = Typeface.create("sans-serif-medium", Typeface.NORMAL);

    private ViewUtils() {
    }

    public static float dipToPixelNew(Context context, float dip) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip, context.getResources().getDisplayMetrics());
    }

    public static int dipToPixel(Context context, float dip) {
        return (int) (dipToPixelNew(context, dip) + 0.5f);
    }

    public static float cmToPixels(Context context, float cm) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_MM, cm * 10f, context.getResources().getDisplayMetrics());
    }

    public static boolean isTablet(Context context) {
        return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
                >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    public static void show(View view) {
        view.setVisibility(View.VISIBLE);
    }

    public static void hide(View view) {
        view.setVisibility(View.GONE);
    }

    /** Sets the title (and subtitle) of the activity's action bar in the app's title typeface. */
    public static void setActionBarTypeface(Activity activity) {
        if (activity instanceof AppCompatActivity) {
            ActionBar actionBar = ((AppCompatActivity) activity).getSupportActionBar();
            if (actionBar != null) {
                CharSequence title = actionBar.getTitle() != null ? actionBar.getTitle() : activity.getTitle();
                actionBar.setTitle(inTitleTypeface(title));
                if (actionBar.getSubtitle() != null) {
                    actionBar.setSubtitle(inTitleTypeface(actionBar.getSubtitle()));
                }
            }
        }
    }

    /** Sets the toolbar's title and subtitle in the app's title typeface. */
    public static void setActionBarTypeface(Activity activity, Toolbar toolbar) {
        if (toolbar == null) {
            setActionBarTypeface(activity);
            return;
        }
        toolbar.setTitle(inTitleTypeface(toolbar.getTitle()));
        if (toolbar.getSubtitle() != null) {
            toolbar.setSubtitle(inTitleTypeface(toolbar.getSubtitle()));
        }
    }

    private static CharSequence inTitleTypeface(CharSequence text) {
        if (TextUtils.isEmpty(text)) {
            return text;
        }
        SpannableString styled = new SpannableString(text);
        styled.setSpan(new SpannableTextView.CustomTypefaceSpan(TITLE_TYPEFACE), 0, styled.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return styled;
    }

    /** The flag of a country by its ISO code (drawable flag_xx), or the blank flag. */
    public static Drawable getCountryFlagDrawable(Context context, String countryCode) {
        int id = 0;
        if (!TextUtils.isEmpty(countryCode)) {
            id = context.getResources().getIdentifier("flag_" + countryCode.toLowerCase(Locale.US), "drawable", context.getPackageName());
        }
        return ContextCompat.getDrawable(context, id != 0 ? id : R.drawable.flag_blank);
    }

    public static int getFoodDrawableMedium(long foodId) {
        return R.drawable.ic_food_medium;
    }

    public static int getFoodDrawableLarge(long foodId) {
        return R.drawable.ic_food_large;
    }

    public static int getFoodDrawableVector20(long foodId) {
        return R.drawable.ic_food_20;
    }

    public static int getFoodDrawableWhite20(long foodId) {
        return R.drawable.ic_food_white_20;
    }

    public static int getWineTypeDrawable20(WineType wineType) {
        return R.drawable.ic_wine_type_20;
    }

    public static int getWineTypeDrawableWhite20(WineType wineType) {
        return R.drawable.ic_wine_type_white_20;
    }

    /** Draws a (vector) drawable into a bitmap of its own size. */
    public static BitmapDrawable getBitmapDrawableFromVectorDrawable(Context context, int drawableId) {
        Drawable drawable = ContextCompat.getDrawable(context, drawableId);
        int width = Math.max(1, drawable.getIntrinsicWidth());
        int height = Math.max(1, drawable.getIntrinsicHeight());
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return new BitmapDrawable(context.getResources(), bitmap);
    }

    /**
     * Opens the image full screen, zooming from the tapped view. The model (ShowImageActivity's
     * ImageExtras) may be null.
     */
    public static void startShowImageActivity(Activity activity, String imageUrl, View transitionView, Serializable model) {
        Intent intent = new Intent();
        intent.setClassName(activity, "com.soltator.activities.ShowImageActivity");
        intent.putExtra("image_url", imageUrl);
        if (model != null) {
            intent.putExtra("model", model);
        }
        if (transitionView != null) {
            ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(activity, transitionView, "EXTRA_IMAGE");
            activity.startActivity(intent, options.toBundle());
        } else {
            activity.startActivity(intent);
        }
    }
}
