package app.feed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import android.content.SharedPreferences;

import com.soltator.CoreApplication;
import com.soltator.databasemanager.othermodels.Address;
import com.soltator.databasemanager.othermodels.FollowersType;
import com.soltator.databasemanager.othermodels.RequestStatusType;
import com.soltator.databasemanager.vivinomodels.OtherFollowers;
import com.soltator.databasemanager.vivinomodels.UsersFbFriends;
import com.soltator.databasemanager.vivinomodels.ReviewDao;
import com.soltator.restmanager.vivinomodels.UserBackend;
import com.soltator.settings.SocialMediaDialogFragmentCompat;

import analytics.Analytics;
import soltator.web.app.R;
import soltator.database.DatabaseHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.util.Locale;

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

    /**
     * Opens the splash screen, which routes the user anew (signed in or not); the caller finishes
     * itself.
     */
    public static void openSplash(Activity activity) {
        Intent intent = new Intent();
        intent.setClassName(activity, "com.soltator.activities.SplashActivity");
        activity.startActivity(intent);
    }

    /**
     * Opens the main screen after a sign-in or sign-up. clearTask starts it on a fresh task, so
     * back does not return to the sign-in screens; accountVerified and newUser go along as
     * extras of the same names.
     */
    public static void openMainActivity(Activity activity, boolean clearTask, boolean accountVerified, boolean newUser) {
        Intent intent = new Intent();
        intent.setClassName(activity, "com.soltator.activities.MainActivity");
        if (clearTask) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        }
        intent.putExtra("account_verified", accountVerified);
        intent.putExtra("new_user", newUser);
        activity.startActivity(intent);
    }

    /**
     * Opens the new user's profile (NewProfileActivity: names, email and the terms) after signing
     * up, or signing in with a network that has no account yet.
     */
    public static void openProfileAfterSignUp(Activity activity) {
        Intent intent = new Intent();
        intent.setClassName(activity, "com.soltator.activities.NewProfileActivity");
        activity.startActivity(intent);
    }

    /**
     * The same for a sign-up through a social network; the provider goes along as the extra
     * "social_provider" and fromSignUp as "from_sign_up".
     */
    public static void openProfileAfterSignUp(Activity activity, SocialMediaDialogFragmentCompat.SocialProvider provider, boolean fromSignUp) {
        Intent intent = new Intent();
        intent.setClassName(activity, "com.soltator.activities.NewProfileActivity");
        intent.putExtra("social_provider", provider);
        intent.putExtra("from_sign_up", fromSignUp);
        activity.startActivity(intent);
    }

    /** Marks the profile as edited by the user (after a merge with a social network account). */
    public static void setProfileModifiedFlags() {
        CoreApplication.instance.getPreferences().edit().putBoolean("profile_modified", true).apply();
    }

    /**
     * The rank trend: a lower rank than before is up, a higher one down, the same hides the icon;
     * with only one of the two ranks it is new, with neither the icon is hidden.
     */
    public static void setTrendIcon(ImageView trendIcon, Integer currentRank, Integer previousRank) {
        trendIcon.setVisibility(View.VISIBLE);
        if (currentRank == null && previousRank == null) {
            trendIcon.setVisibility(View.GONE);
        } else if (currentRank != null && previousRank != null) {
            if (currentRank < previousRank) {
                trendIcon.setImageResource(R.drawable.trend_up);
            } else if (currentRank > previousRank) {
                trendIcon.setImageResource(R.drawable.trend_down);
            } else {
                trendIcon.setVisibility(View.GONE);
            }
        } else {
            trendIcon.setImageResource(R.drawable.trend_new);
        }
    }

    /** A plain notice with a title, a message and an OK button. */
    public static void showNotificationDialog(Activity activity, String title, String message) {
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }

    /**
     * Shows how far a place is, then its address: miles with one decimal when imperial, else
     * metres under a kilometre and kilometres with one decimal above.
     */
    public static void showDistance(TextView view, long metres, String address, boolean imperial) {
        String distance;
        if (imperial) {
            distance = String.format(Locale.getDefault(), "%.1f mi", metres / 1609.344);
        } else if (metres < 1000) {
            distance = metres + " m";
        } else {
            distance = String.format(Locale.getDefault(), "%.1f km", metres / 1000.0);
        }
        view.setText(TextUtils.isEmpty(address) ? distance : distance + " \u00B7 " + address);
    }

    /**
     * The followers list row of a user of ownerId's list, as FriendsListActivity.saveFollowers
     * stores it: alias, badge, small avatar, counts, visibility and the follow state.
     */
    public static OtherFollowers toOtherFollowers(UserBackend user, long ownerId, FollowersType type) {
        OtherFollowers otherFollowers = new OtherFollowers();
        otherFollowers.setUser_id(user.getId());
        otherFollowers.setOwner_id(ownerId);
        otherFollowers.setAlias(user.getAlias());
        otherFollowers.setFeatured(user.getIs_featured());
        if (user.image != null && user.image.variations != null && user.image.variations.small_square != null) {
            otherFollowers.setUser_logo(user.image.variations.small_square.toString());
        }
        otherFollowers.setRates(user.statistics != null && user.statistics.getRatings_count() != null ? user.statistics.getRatings_count() : 0);
        otherFollowers.setFollowers(user.statistics != null && user.statistics.getFollowers_count() != null ? user.statistics.getFollowers_count() : 0);
        otherFollowers.setVisibility(user.getVisibility());
        otherFollowers.setRequest_status(user.relationship != null && user.relationship.getFollow_requested() ? RequestStatusType.pending : RequestStatusType.none);
        if (user.relationship != null) {
            otherFollowers.setIs_follow(user.relationship.getIs_followed_by_me());
        }
        otherFollowers.setType(type);
        return otherFollowers;
    }

    /** The friends list entry shown for a followers row; screen is the list it is shown on. */
    public static UsersFbFriends toUsersFbFriends(OtherFollowers otherFollowers, Integer screen) {
        UsersFbFriends friend = new UsersFbFriends();
        friend.setUser_id(otherFollowers.getOwner_id());
        friend.setFriend_soltatorId(otherFollowers.getUser_id());
        friend.setAlias(otherFollowers.getAlias());
        friend.setIcon_url(otherFollowers.getUser_logo());
        friend.setIs_soltator_member(true);
        friend.setIs_following(otherFollowers.getIs_follow());
        friend.setRequest_status(otherFollowers.getRequest_status());
        friend.setNo_of_followers(otherFollowers.getFollowers());
        friend.setVisibility(otherFollowers.getVisibility());
        friend.setWine_rating(otherFollowers.getRates());
        friend.setFeatured(otherFollowers.getFeatured());
        friend.setScreen(screen);
        return friend;
    }

    /**
     * A friends list entry for a user as the server sent it, with the follow state from its
     * relationship: following only when followed by me, a request pending when one was sent.
     */
    public static UsersFbFriends toUsersFbFriendsWithStatus(UserBackend user, Long userId, Long facebookId) {
        UsersFbFriends friend = new UsersFbFriends();
        friend.setUser_id(userId);
        friend.setFriend_facebookId(facebookId);
        friend.setFriend_soltatorId(user.getId());
        friend.setAlias(user.getAlias());
        if (user.image != null && user.image.variations != null && user.image.variations.small_square != null) {
            friend.setIcon_url(user.image.variations.small_square.toString());
        }
        friend.setIs_soltator_member(true);
        friend.setIs_following(user.relationship != null && Boolean.TRUE.equals(user.relationship.getIs_followed_by_me()));
        friend.setRequest_status(user.relationship != null && Boolean.TRUE.equals(user.relationship.getFollow_requested()) ? RequestStatusType.pending : RequestStatusType.none);
        friend.setVisibility(user.getVisibility());
        if (user.statistics != null) {
            friend.setNo_of_followers(user.statistics.getFollowers_count());
            friend.setNo_of_following(user.statistics.getFollowings_count());
            friend.setWine_rating(user.statistics.getRatings_count());
        }
        friend.setFeatured(user.getIs_featured());
        return friend;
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
        if (user.first_name != null) {
            editor.putString("pref_key_first_name", user.first_name).putString("pref_key_last_name", user.last_name);
        }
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
