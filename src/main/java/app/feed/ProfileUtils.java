package app.feed;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import android.content.SharedPreferences;

import com.soltator.CoreApplication;
import com.soltator.databasemanager.othermodels.Address;
import com.soltator.databasemanager.vivinomodels.ReviewDao;
import com.soltator.restmanager.vivinomodels.UserBackend;

import analytics.Analytics;
import soltator.database.DatabaseHelper;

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

    /** Remembers the top list opened last. */
    public static void saveTopListId(int topListId) {
        CoreApplication.instance.getPreferences().edit().putInt("top_list_id", topListId).apply();
    }

    /**
     * Keeps the signed-in user's profile in the preferences the profile screens and
     * UserRepository.loadUserFromPreferences read.
     */
    public static void updateProfile(UserBackend user) {
        if (user == null) {
            return;
        }
        SharedPreferences.Editor editor = CoreApplication.instance.getPreferences().edit();
        editor.putString("pref_key_alias", user.getAlias());
        editor.putString("pref_key_bio", user.getBio());
        editor.putString("pref_key_website", user.getWebsite());
        editor.putBoolean("pref_key_featured", user.getIs_featured());
        if (user.email != null) {
            editor.putString("prefs_email", user.email);
        }
        if (user.image != null && user.image.getLocation() != null) {
            editor.putString("pref_key_logo", ImageUrlHelper.normalizeUrl(user.image.getLocation()));
        }
        if (user.getVisibility() != null) {
            editor.putInt("pref_key_activity_visibility", user.getVisibility().ordinal());
        }
        Address address = user.getAddress();
        if (address != null && address.country != null) {
            editor.putString("pref_key_country", address.country);
            editor.putString("pref_key_state", address.state);
        }
        if (user.statistics != null) {
            editor.putInt("pref_key_ratings_count", user.statistics.getRatings_count() == null ? 0 : user.statistics.getRatings_count());
            editor.putInt("pref_key_followers_count", user.statistics.getFollowers_count() == null ? 0 : user.statistics.getFollowers_count());
            editor.putInt("pref_key_following_count", user.statistics.getFollowings_count() == null ? 0 : user.statistics.getFollowings_count());
        }
        editor.apply();
    }

    /**
     * A user who has rated wines before has seen the "how did you like it" prompt: it is not shown
     * again.
     */
    public static void updateHowDoYouLikePref(SharedPreferences preferences) {
        long ratings = DatabaseHelper.getReviewDao2().queryBuilder()
                .where(ReviewDao.Properties.UserId.eq(CoreApplication.getUserId())).count();
        if (ratings > 0) {
            preferences.edit().putBoolean("howdoyoulike_text_shown", true).apply();
        }
    }

    /** Logs the new user's id and counts when a sign-up completes. */
    public static void logUserRegistrationStats(UserBackend user) {
        if (user == null) {
            return;
        }
        Integer ratings = user.statistics != null ? user.statistics.getRatings_count() : null;
        Analytics.getInstance().log("Registered user " + user.getId() + ", ratings: " + ratings);
    }
}
