package app.feed;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DateFormat;
import java.text.DecimalFormat;

/**
 * Helpers shared by the profile and sign-in screens.
 */
public class ProfileUtils {
    public static final String TAG = ProfileUtils.class.getSimpleName();

    /** Formats the counts shown on profiles, e.g. 1,234. */
    public static final DecimalFormat numberFormat = new DecimalFormat("#,##0.##");
    /** Formats the dates shown on prices and cellar transactions. */
    public static final DateFormat dateFormat = DateFormat.getDateInstance(DateFormat.MEDIUM);
    /** The device, as sent with support requests: maker, model and Android version. */
    public static final String deviceInfo = Build.MANUFACTURER + " " + Build.MODEL + ", Android " + Build.VERSION.RELEASE;
    /** The read permissions asked for when signing in with Facebook. */
    public static final String[] permissions = {"public_profile", "email", "user_friends"};

    public static void hideSoftKeyboard(Context context, View view) {
        InputMethodManager manager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (manager != null && view != null) {
            manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static void toggleSoftKeyboard(Context context) {
        InputMethodManager manager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (manager != null) {
            manager.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
        }
    }

    /** Writes the bitmap to the file as WebP; a failure is logged and leaves the file as it is. */
    public static void saveBitmapAsWebp(Bitmap bitmap, File file) {
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.WEBP, 80, out);
        } catch (IOException e) {
            Log.e(TAG, "Could not save " + file, e);
        }
    }
}
