/*
 * Static view helpers: fade-in and fade-out with visibility kept in step, a status bar tint
 * darkened from the theme's toolbar color, and snackbar recoloring.
 */
package app.ui2;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.ColorInt;

import androidx.core.content.ContextCompat;

import com.google.android.material.snackbar.Snackbar;
import com.salesforce.android.cases.R;

public class ViewUtils2 {
    public static void show(final View view) {
        // Skips a view that is already fully shown, so a repeated call does not restart the fade
        // from 0.
        if (view.getAlpha() == 1f && View.VISIBLE == view.getVisibility()) {
            return;
        }

        view.setVisibility(View.VISIBLE);
        view.setAlpha(0f);
        view.animate().alpha(1).start();
    }

    public static void hide(final View view) {
        if (view.getAlpha() == 0f && View.GONE == view.getVisibility()) {
            return;
        }

        // Visibility becomes GONE only when the fade ends, so the view keeps its layout space
        // while fading.
        view.animate().alpha(0).withEndAction(new Runnable() {
            @Override
            public void run() {
                view.setVisibility(View.GONE);
            }
        });
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public static void applyBrandStatusBar(Activity activity) {
        int[] themeAttr = new int[]{R.attr.salesforceToolbarBackgroundColor};
        TypedArray array = activity.getTheme().obtainStyledAttributes(themeAttr);
        // Falls back to the brand primary color resource when the theme does not define the
        // attribute.
        int colorBrandPrimary = array.getColor(0, ContextCompat.getColor(activity, R.color.salesforce_brand_primary));
        array.recycle();

        Window w = activity.getWindow();
        // toHexString omits leading zeros, so an opaque color gives 8 digits, and cutting the
        // alpha pair leaves RRGGBB.
        String newHexCode = Integer.toHexString(colorBrandPrimary);
        if (newHexCode.length() == 8) {
            newHexCode = newHexCode.substring(2, 8);
        }
        if (newHexCode.length() >= 6) {
            final float FACTOR = 0.8f;
            int red = Integer.parseInt(newHexCode.substring(0, 2), 16);
            int green = Integer.parseInt(newHexCode.substring(2, 4), 16);
            int blue = Integer.parseInt(newHexCode.substring(4, 6), 16);
            // Each channel is scaled by 0.8, since the division and multiplication by 255 cancel
            // out; for example, 0xFF becomes 204 and 0x80 becomes 102. Color.rgb then makes the
            // result opaque.
            red = (int) (((float) red * FACTOR) / 255.0f * 255.0f);
            green = (int) (((float) green * FACTOR) / 255.0f * 255.0f);
            blue = (int) (((float) blue * FACTOR) / 255.0f * 255.0f);

            w.setStatusBarColor(Color.rgb(red, green, blue));
        } else {
            // A color with fewer than six hex digits is used unchanged.
            w.setStatusBarColor(colorBrandPrimary);
        }
    }

    public static void styleSnackbar(Snackbar snackbar, @ColorInt int backgroundColor, int textColor) {
        View snackbarLayout = snackbar.getView();

        // Customize background color
        if (backgroundColor != 0) {
            snackbarLayout.setBackgroundColor(backgroundColor);
        }

        // Customize text color
        TextView textView = (TextView) snackbar.getView().findViewById(com.google.android.material.R.id.snackbar_text);
        // The text is recolored only if the Material snackbar_text view is found.
        if (textView != null) {
            textView.setTextColor(textColor);
        }
    }
}
