/*
 * Turns notifications from two sources into stored rows, system notifications and launch intents.
 * A push payload enters through createFromPush, which builds and inserts a Notification, raises
 * the unread counter kept in shared preferences, refreshes the launcher badge and posts an event.
 * showNotification later reads that row's extras JSON back, passes the values to
 * buildNotificationIntent to pick a target screen, and shows the result through
 * NotificationManager. Server lists go through saveNotifications, and
 * buildIntentForUserNotification maps a stored row onto the same intent builder. Several paths
 * make blocking network or image calls, so callers must run them off the main thread.
 */
package app.feed;

import androidx.core.app.NotificationCompat;
import androidx.core.graphics.drawable.IconCompat;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.database.sqlite.SQLiteConstraintException;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentActivity;

import com.soltator.CoreApplication;
import com.soltator.activities.CommentFeedActivity;
import com.soltator.activities.FollowersActivity;
import com.soltator.activities.MainActivity;
import com.soltator.activities.NotificationClickActivity;
import com.soltator.activities.RedirectActivity;
import com.soltator.activities.VintageDetailsActivity;
import com.soltator.databasemanager.othermodels.ActivityObjectType;
import com.soltator.databasemanager.othermodels.MatchStatus;
import com.soltator.databasemanager.othermodels.NotificationActivityType;
import com.soltator.databasemanager.othermodels.NotificationCategory;
import com.soltator.databasemanager.vivinomodels.Notification;
import com.soltator.databasemanager.vivinomodels.NotificationDao;
import com.soltator.databasemanager.vivinomodels.NotificationParameters;
import com.soltator.databasemanager.vivinomodels.NotificationStatus;
import com.soltator.databasemanager.vivinomodels.NotificationStatusDao;
import com.soltator.databasemanager.vivinomodels.User;
import com.soltator.databasemanager.vivinomodels.UserNotification;
import com.soltator.databasemanager.vivinomodels.UserNotificationDao;
import com.soltator.databasemanager.vivinomodels.UserVintage;
import com.soltator.databasemanager.vivinomodels.UserVintageDao;
import com.soltator.databasemanager.vivinomodels.Vintage;
import com.soltator.databasemanager.vivinomodels.WineImage;
import com.soltator.jsonModels.ActivityItem;
import com.soltator.elbevik.activities.OrderHistoryDetailsActivity;
import com.soltator.profile.UserProfileActivity;
import com.soltator.restmanager.vivinomodels.UserBackend;
import com.soltator.restmanager.vivinomodels.UserNotificationBackend;
import com.soltator.restmanager.vivinomodels.UserVintageBackend;
import com.soltator.restmanager.vivinomodels.WineImageBackend;
import com.soltator.views.AnimationUtils;
import com.soltator.winedetails.NonVintageLabelActivity;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.regex.Pattern;

import analytics.Analytics;
import app.launch.ActivityLauncher;
import app.model2.UserIdHolder2;
import app.network2.SessionManager;
import app.repository.UserRepository;
import app.wine.list.NotificationListAdapter;
import notifications.NotificationsFragment.NotificationListener;
import soltator.database.DatabaseHelper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import soltator.web.app.R;
import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.Join;
import crash.CrashReporter;
import org.greenrobot.eventbus.EventBus;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import retrofit2.Response;

/**
 * Holds no instance state: all members are static, so every piece of shared state lives in the
 * database and in the application's shared preferences.
 */
public class NotificationHelper extends BadgeUtils {

    private static final String TAG = "g2";

    /**
     * Doubles as the default for preference reads and as the "absent" marker for ids, so
     * comparisons such as "> NO_VALUE" treat any positive id as present.
     */
    public static final int NO_VALUE = 0;

    /**
     * Looks up the stored UserVintage by its server Id and passes the result to showVintage. The
     * result may be null, and showVintage handles null by hiding the view through the listener.
     * greenDAO's unique() throws if more than one row matches the id.
     */
    public static void openUserVintage(long userVintageId, final FragmentActivity activity,final View view, final NotificationListAdapter.NotificationListener listener) {
        QueryBuilder builder = DatabaseHelper.getUserVintageDao2().queryBuilder();
        builder.where(UserVintageDao.Properties.Id.eq(userVintageId));
        UserVintage userVintage = (UserVintage) builder.unique();
        showVintage(userVintage, activity, view, listener);
    }

    /**
     * The badge count is the sum that getNewNotificationCount computes, so it includes both the
     * preference counter and the unread database rows created since the last visit to the
     * notifications screen.
     */
    public static void updateShortcutBadge() {
        getNewNotificationCount();
        int unread = getNewNotificationCount();
        try {
            // applyCountOrThrow throws when the launcher does not support badges. The catch below
            // absorbs that, so on such devices no badge is shown and nothing else changes.
            me.leolin.shortcutbadger.ShortcutBadger.applyCountOrThrow(CoreApplication.instance, unread);
        } catch (me.leolin.shortcutbadger.ShortcutBadgeException e) {
            Log.isLoggable("ShortcutBadger", Log.DEBUG);
        }
    }

    /**
     * Chooses the target Activity from the category and fills its extras from the many id and
     * deep-link arguments. The result is null in three cases: the MANUAL_MATCHING branch that has
     * an activity (navigation then happens in the async callback), a user vintage that is not
     * stored locally, and a label scan that is missing. Callers must treat null as "nothing to
     * open". Throws JSONException when the browse payload cannot be parsed. Every non-null result
     * carries a "notification_id" extra.
     */
    public static Intent buildNotificationIntent(Context context, FragmentActivity fragmentActivity, View sharedElement, NotificationListAdapter.NotificationListener listener, long userId, long vintageId,
                                                 long activityId, long userVintageId, long labelId, String purchaseOrderId, String articleId, long clubId, String exploreQuery,
                                                 String premiumGuideUpgrade, String listId, String locationId, String wineryId, String styleId, String grapeId, String regionId, String myWines,
                                                 String wineListShowcase, String profile, String nearby, String topLists, String register, String friends,
                                                 String addFriends, String settings, String lastScannedVintage, String lastRatedWine, String offerSubscription, String browse,
                                                 Uri uri, @Nullable String market, @Nullable String language, NotificationCategory category, Long id) throws JSONException {
        Intent intent = null;

        // showNotification casts the "notification_id" extra to int and uses it as the
        // PendingIntent request code and as the notify id. For that reason a missing or zero id is
        // replaced with a random long rather than left at 0.
        if (null == id || 0 == id) {
            id = new Random().nextLong(); // id needs to be set
        }

        // Records every routing id as a crash key so a crash report shows which notification was
        // being opened. The string values may be null when the caller had none.
        CrashReporter.getInstance().setCustomKey("userId", Long.toString(userId));
        CrashReporter.getInstance().setCustomKey("labelId", Long.toString(labelId));
        CrashReporter.getInstance().setCustomKey("purchaseOrderId", purchaseOrderId);
        CrashReporter.getInstance().setCustomKey("articleId", articleId);
        CrashReporter.getInstance().setCustomKey("clubId", Long.toString(clubId));
        CrashReporter.getInstance().setCustomKey("vintageId", Long.toString(vintageId));
        CrashReporter.getInstance().setCustomKey("activityId", Long.toString(activityId));
        CrashReporter.getInstance().setCustomKey("exploreQuery", exploreQuery);
        CrashReporter.getInstance().setCustomKey("userVintageId", Long.toString(userVintageId));
        CrashReporter.getInstance().setCustomKey("notificationId", Long.toString(id));

        // Switching on a null enum throws NullPointerException, so category must be non-null. Both
        // callers pass the stored category.
        switch (category) {
            case STREAM_ACTIVITY:
                intent = new Intent(context, CommentFeedActivity.class);
                intent.putExtra("activity_id", activityId);
                intent.putExtra("arg_user_id", userId);
                break;
            case FOLLOW_REQUEST:
                intent = new Intent(context, FollowersActivity.class);
                // Forwards the follower count only when the user is stored locally. It falls back
                // to 0 when the user has no statistics, and adds no extra at all when the user is
                // absent.
                User user = DatabaseHelper.getUserDao2().load(userId);
                if (user != null) {
                    intent.putExtra("followers", user.getUserStatistics() != null ? user.getUserStatistics().getFollowers_count() : 0);
                }
                intent.setAction("FOLLOW_REQUEST");
                break;
            case RATING_REMINDER:
                // Resolves the reminder from local data only. If the user vintage has not been
                // synced, the method returns null and no notification can be opened for it.
                QueryBuilder ratingQuery = DatabaseHelper.getUserVintageDao2().queryBuilder();
                ratingQuery.where(UserVintageDao.Properties.Id.eq(userVintageId));
                UserVintage vl_userVintage = (UserVintage) ratingQuery.unique();
                if (vl_userVintage == null) return null;
                intent = new Intent(context, VintageDetailsActivity.class);
                intent.putExtra("VINTAGE_ID", vl_userVintage.getVintage_id());
                intent.putExtra("local_label_id", vl_userVintage.getLocal_label_id());
                intent.putExtra("LOCAL_USER_VINTAGE_ID", vl_userVintage.getLocal_id());
                break;
            case FRIEND_JOINED:
                intent = new Intent(context, UserProfileActivity.class);
                intent.putExtra("arg_user_id", userId);
                break;
            case MANUAL_MATCHING:
                // Runs for in-app taps, where an activity is present. It shows the progress view
                // and fetches the user vintage asynchronously, and UserVintageSyncCallback takes
                // over from there, so intent stays null here. The listener must be a
                // NotificationsFragment.NotificationListener because of the cast.
                if (fragmentActivity != null) {
                    AnimationUtils.showView(((NotificationListener) listener).outer.purchaseId);
                    SessionManager.getInstance().getApi().getUserVintage(userVintageId, true).enqueue(new UserVintageSyncCallback(fragmentActivity, userVintageId, sharedElement, listener));
                } else {
                    // Runs for the push path, where no activity exists. Only the stored row is
                    // used, and both missing cases are reported to the crash reporter before
                    // returning null.
                    QueryBuilder userVintageQuery = DatabaseHelper.getUserVintageDao2().queryBuilder();
                    userVintageQuery.where(UserVintageDao.Properties.Id.eq(userVintageId));
                    UserVintage userVintage = (UserVintage) userVintageQuery.unique();
                    if (userVintage != null) {
                        if (userVintage.getLabelScan() != null) {
                            // A label scan without a match status is treated as Matched, so it
                            // opens the vintage details screen. Any other status opens the
                            // non-vintage label screen.
                            MatchStatus matchStatus = userVintage.getLabelScan().getMatch_status() != null ? userVintage.getLabelScan().getMatch_status() : MatchStatus.Matched;
                            intent = new Intent(context, MatchStatus.Matched.equals(matchStatus) ? VintageDetailsActivity.class : NonVintageLabelActivity.class);
                            intent.putExtra("LOCAL_USER_VINTAGE_ID", userVintage.getLocal_id());
                            // The local label id is forwarded only when it is positive. A row with
                            // no label therefore leaves the extra unset instead of passing 0.
                            if (userVintage.getLocal_label_id() > NO_VALUE) {
                                intent.putExtra("local_label_id", userVintage.getLocal_label_id());
                            }
                            intent.putExtra("VINTAGE_ID", userVintage.getVintage_id());
                        } else {
                            CrashReporter.getInstance().recordException(new Throwable("user vintage label scan null: " + userVintageId));
                            return null;
                        }
                    } else {
                        CrashReporter.getInstance().recordException(new Throwable("No local user vintage with id: " + userVintageId));
                        return null;
                    }
                }
                break;
            case ORDER_UPDATE:
                intent = new Intent(context, OrderHistoryDetailsActivity.class);
                intent.putExtra("purchase_id", purchaseOrderId);
                break;
            case NONE:
            case RICH_PUSH_CRM:
            default:
                // Label id and user id are added whenever they are non-zero. For categories other
                // than RICH_PUSH_CRM, only the first non-empty target in the chain below is
                // forwarded. For example, vintageId 42 together with articleId "a" yields only
                // VINTAGE_ID 42.
                intent = new Intent(context, RedirectActivity.class);
                if (labelId != 0) {
                    intent.putExtra("label_id", labelId);
                }
                if (userId != 0) {
                    intent.putExtra("user_id", userId);
                }
                if (!category.equals(NotificationCategory.RICH_PUSH_CRM)) {
                    // A user vintage target also carries the vintage id, even when that id is 0.
                    if (userVintageId != 0) {
                        intent.putExtra("user_vintage_id", userVintageId);
                        intent.putExtra("VINTAGE_ID", vintageId);
                    } else if (vintageId != 0) {
                        intent.putExtra("VINTAGE_ID", vintageId);
                    } else if (!TextUtils.isEmpty(articleId)) {
                        intent.putExtra("article_id", articleId);
                        intent.putExtra("market", market);
                        intent.putExtra("language", language);
                    } else if (clubId != 0) {
                        intent.putExtra("club_id", clubId);
                    } else if (!TextUtils.isEmpty(exploreQuery)) {
                        intent.putExtra("explore_query", exploreQuery);
                    }  else if (!TextUtils.isEmpty(premiumGuideUpgrade)) {
                        intent.putExtra("premium_guide_upgrade", premiumGuideUpgrade);
                    } else if (!TextUtils.isEmpty(listId)) {
                        intent.putExtra("list_id", listId);
                    } else if (!TextUtils.isEmpty(locationId)) {
                        intent.putExtra("location_id", locationId);
                    } else if (!TextUtils.isEmpty(wineryId)) {
                        intent.putExtra("winery_id", wineryId);
                    } else if (!TextUtils.isEmpty(styleId)) {
                        intent.putExtra("style_id", styleId);
                    } else if (!TextUtils.isEmpty(grapeId)) {
                        intent.putExtra("grape_id", grapeId);
                    } else if (!TextUtils.isEmpty(regionId)) {
                        intent.putExtra("region_id", regionId);
                    } else if (!TextUtils.isEmpty(myWines)) {
                        intent.putExtra("my_wines", myWines);
                    } else if (!TextUtils.isEmpty(wineListShowcase)) {
                        intent.putExtra("winelist_showcase", wineListShowcase);
                    } else if (!TextUtils.isEmpty(profile)) {
                        intent.putExtra("profile", profile);
                    } else if (!TextUtils.isEmpty(nearby)) {
                        intent.putExtra("nearby", nearby);
                    } else if (!TextUtils.isEmpty(topLists)) {
                        intent.putExtra("top_lists", topLists);
                    } else if (!TextUtils.isEmpty(register)) {
                        intent.putExtra("register", register);
                    } else if (!TextUtils.isEmpty(friends)) {
                        intent.putExtra("friends", friends);
                    } else if (!TextUtils.isEmpty(addFriends)) {
                        intent.putExtra("add_friends", addFriends);
                    } else if (!TextUtils.isEmpty(settings)) {
                        intent.putExtra("settings", settings);
                    } else if (!TextUtils.isEmpty(lastScannedVintage)) {
                        intent.putExtra("last_scanned_vintage", lastScannedVintage);
                    } else if (!TextUtils.isEmpty(lastRatedWine)) {
                        intent.putExtra("last_rated_wine", lastRatedWine);
                    } else if (!TextUtils.isEmpty(offerSubscription)) {
                        intent.putExtra("offer_subscription", offerSubscription);
                    } else if (!TextUtils.isEmpty(browse)) {
                        // The browse value must be a JSON object with a string "url". Invalid JSON
                        // or a missing key throws JSONException out of this method.
                        intent.putExtra("url", new JSONObject(browse).getString("url"));
                    } else if (uri != null) {
                        intent.setData(uri);
                    }
                } else if (uri != null && !uri.toString().equals("")) {
                    intent.setData(uri);
                }
                break;
        }
        if (intent != null) {
            // Stamped after the switch so that every branch that produced an intent carries the
            // same id. This includes the random id generated above.
            intent.putExtra("notification_id", id);
        }

        return intent;
    }

    /**
     * Maps a stored UserNotification onto buildNotificationIntent. Ids come from its parameters
     * and default to 0 or null when there are none. Every deep-link string argument is passed as
     * "", so the RedirectActivity path can only choose ids, article, club, explore query or the
     * uri. Because the activity is passed both as context and as fragmentActivity, MANUAL_MATCHING
     * takes the async branch and this method returns null for that category.
     */
    public static Intent buildIntentForUserNotification(AppCompatActivity context, View sharedElement, UserNotification userNotification, NotificationListAdapter.NotificationListener listener) throws JSONException {
        // The related user id is a nullable Long, checked before unboxing so that a missing user
        // becomes 0.
        long userId = userNotification.getRelatedUserId() != null ? userNotification.getRelatedUserId().longValue() : 0;
        long vintageId = userNotification.getNotificationParameters() != null ? userNotification.getNotificationParameters().getVintage_id() : 0;
        long activityId = userNotification.getNotificationParameters() != null ? userNotification.getNotificationParameters().getActivity_id() : 0;
        long userVintageId = userNotification.getNotificationParameters() != null ? userNotification.getNotificationParameters().getUser_vintage_id() : 0;
        long labelId = 0;
        // When no parameters exist, the order id falls back to the non-empty string "0" and the
        // explore query to null. In the RedirectActivity path, no explore query is therefore
        // forwarded as a target.
        String purchaseOrderId = userNotification.getNotificationParameters() != null ? userNotification.getNotificationParameters().getPo_id() : "0";
        String articleId = userNotification.getNotificationParameters() != null ? userNotification.getNotificationParameters().getArticle_id() : null;
        String market = userNotification.getNotificationParameters() != null ? userNotification.getNotificationParameters().getMarket() : null;
        String language = userNotification.getNotificationParameters() != null ? userNotification.getNotificationParameters().getLanguage() : null;
        long clubId = userNotification.getNotificationParameters() != null ? userNotification.getNotificationParameters().getClub_id() : 0;
        String exploreQuery = userNotification.getNotificationParameters() != null ? userNotification.getNotificationParameters().getExplore_query() : null;
        Uri uri = null;

        // A URL in the parameters wins. Otherwise the stored push row with the matching server id
        // is consulted and its extras JSON is read for "url". A parse failure is only logged and
        // leaves uri null.
        if (userNotification.getNotificationParameters() != null && userNotification.getNotificationParameters().getUrl() != null) {
            uri = userNotification.getNotificationParameters().getUrl();
        } else {
            QueryBuilder builder = DatabaseHelper.getNotificationDao2().queryBuilder();
            builder.where(NotificationDao.Properties.ServerId.eq(userNotification.getId()));
            // greenDAO's unique() throws when more than one pushed row shares this server id. This
            // call sits outside the try, so that exception propagates to the caller.
            Notification notification = (Notification) builder.unique();
            if (notification != null) {
                try {
                    JSONObject object = new JSONObject(notification.getExtras());
                    if (object.has("url")) {
                        String urlStr = object.optString("url");
                        if (urlStr != null) {
                            uri = Uri.parse(urlStr);
                        }
                    }
                } catch (Exception e) {
                    Log.e(TAG, "Exception", e);
                }
            }
        }
        NotificationCategory category = userNotification.getCategory();
        if (userNotification.getNotificationParameters() != null) {
            NotificationActivityType actType = userNotification.getNotificationParameters().getActivity();
        }
        // The null between context and sharedElement in the other caller is the fragmentActivity
        // slot. Here the same activity fills both slots.
        return buildNotificationIntent(context, context, sharedElement, listener, userId, vintageId, activityId,
                userVintageId, labelId, purchaseOrderId, articleId, clubId, exploreQuery, "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", uri, market, language, category, userNotification.getId());
    }

    /**
     * Notification channels exist only from API 26. Calling createNotificationChannel with an
     * existing id does not change that channel's importance, so this can run before every notify.
     * IMPORTANCE_LOW shows the notification without sound.
     */
    public static void createNotificationChannel(Context context, NotificationManager notificationManager) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(
                    context.getString(R.string.default_notification_channel_id),
                    context.getString(R.string.app_name),
                    NotificationManager.IMPORTANCE_LOW
            );

            notificationManager.createNotificationChannel(channel);
        }
    }

    /**
     * Wraps the first occurrence of up to three names in styling tags, then wraps the whole
     * message in the outer xml/book-dark tags. For example, alias "Anna" and the message "Anna
     * liked your wine" give "<xml><book-dark><medium-interactive-14>Anna</medium-interactive-14>
     * liked your wine</book-dark></xml>". Pattern.quote makes regex characters in the names match
     * literally. The message must be non-null.
     */
    @NonNull
    public static String decorateMessage(Resources resources, String message, NotificationCategory category, @Nullable Long userId, @Nullable Long vintageId) {
        if (category != null) {
            switch (category) {
                case MANUAL_MATCHING:
                    String team = resources.getString(R.string.our_team_at_soltator);
                    // The team-name tag is added only for manual matching. Later replacements
                    // search text that may already contain these tags.
                    message = message.replaceFirst(Pattern.quote(team), "<medium-interactive-14>" + team + "</medium-interactive-14>");
                    break;
            }
        }
        if (userId != null) {
            // The user and the vintage are looked up in the local database only. Rows that have
            // not been synced leave the message untagged for that name.
            User user = DatabaseHelper.getUserDao2().load(userId);
            if (user != null) {
                String alias = user.getAlias();
                message = message.replaceFirst(Pattern.quote(alias), "<medium-interactive-14>" + alias + "</medium-interactive-14>");
            }
        }
        if (vintageId != null) {
            Vintage vintage = DatabaseHelper.getVintageDao2().load(vintageId);
            if (vintage != null) {
                String vintageName = vintage.getLocal_wine().getName();
                message = message.replaceFirst(Pattern.quote(vintageName), "<medium-dark-text>" + vintageName + "</medium-dark-text>");
            }
        }
        return "<xml><book-dark>" + message + "</book-dark></xml>";
    }

    /**
     * Builds a flat array of alternating keys and values, beginning with the category ("None" when
     * it is null), followed by every key of the extras JSON. For example, FOLLOW_REQUEST with
     * extras {"user_id":"5"} gives ["category","FOLLOW_REQUEST","user_id","5"]. getString turns
     * non-string JSON values into their text.
     */
    public static Serializable[] toTrackingParams(Notification notification) {
        List<Serializable> params = new ArrayList<>();
        params.add("category");
        params.add(notification.getCategory() != null ? notification.getCategory().toString() : "None");

        if (null != notification.getExtras()) {
            try {
                JSONObject json = new JSONObject(notification.getExtras());
                JSONArray names = json.names();
                for (int i = 0; i < names.length(); ++i) {
                    String key = names.getString(i);
                    String val = json.getString(key);
                    params.add(key);
                    params.add(val);
                }
            } catch (JSONException e) {
                // do nothing
            }
        }

        return params.toArray(new Serializable[0]);
    }

    /**
     * The last visit is stored as epoch milliseconds. The default of 0 means the epoch, so before
     * the first visit every unread row counts. The long count is narrowed to int.
     */
    public static int getNewNotificationCount() {
        Date lastDate = new Date(CoreApplication.instance.getPreferences().getLong("last_visit_to_notifications", NO_VALUE));
        return (int) countUnreadSince(lastDate);
    }

    /**
     * Counts UserNotification rows created after the date whose joined NotificationStatus has read
     * set to false. Rows without a status row drop out of the join. The preference counter that
     * createFromPush raises is added on top. For example, a counter of 2 plus 3 matching rows
     * gives 5.
     */
    public static long countUnreadSince(Date date) {
        QueryBuilder query = DatabaseHelper.getUserNotificationDao2().queryBuilder();
        query.where(UserNotificationDao.Properties.Created_at.gt(date));
        Join join = query.join(UserNotificationDao.Properties.Id, NotificationStatus.class, NotificationStatusDao.Properties.Id);
        join.where(NotificationStatusDao.Properties.Read.eq(false));
        long counts = getUnreadCount();
        counts += query.count();
        return counts;
    }

    /**
     * Prefers the stored user vintage. Otherwise it fetches the row synchronously, saves it
     * through UserVintageUris.saveDefault, then queries again and reads the image. It returns null
     * when the row is absent, the response fails or an IOException occurs. The blocking execute()
     * call means callers must not be on the main thread.
     */
    public static Uri getUserVintageUri(long userVintageId) {
        QueryBuilder builder = DatabaseHelper.getUserVintageDao2().queryBuilder();
        builder.where(UserVintageDao.Properties.Id.eq(userVintageId));
        UserVintage vv = (UserVintage) builder.unique();
        Uri uri = null;
        if (vv != null) {
            uri = UserVintageUris.getImageUri(vv);
        } else {
            try {
                Response response = SessionManager.getInstance().getApi().getUserVintage(userVintageId, true).execute();
                if (response.isSuccessful() && response.body() != null) {
                    UserVintageUris.saveDefault((UserVintageBackend) response.body());
                    QueryBuilder userVintageQuery = DatabaseHelper.getUserVintageDao2().queryBuilder();
                    userVintageQuery.where(UserVintageDao.Properties.Id.eq(userVintageId));
                    vv = (UserVintage) userVintageQuery.unique();
                    if (vv != null) {
                        uri = UserVintageUris.getImageUri(vv);
                    }
                }
            } catch ( IOException e ) {
                Log.e(TAG, "IOException: " + e);
                CrashReporter.getInstance().recordException(e);
            }
        }
        return uri;
    }

    /**
     * Zeroes only the push counter. Database read flags and the launcher badge are left as they
     * are until updateShortcutBadge runs again.
     */
    public static void resetUnreadCount() {
        CoreApplication.instance.getPreferences().edit().putInt("unread_notifications", NO_VALUE).apply();
    }

    /**
     * Writes a server page of notifications inside one transaction, then returns only the rows
     * newly inserted in this call, newest id first. Each entry gets default enums, stored
     * parameters, a saved related user, a decorated message, a read status and a large icon.
     * getUserVintageUri may block on the network for each entry.
     */
    public static List<UserNotification> saveNotifications(Resources resources, List<UserNotificationBackend> response) {
        SharedPreferences prefs = CoreApplication.instance.getPreferences();
        // Notifications created before this timestamp are stored as already read. The default of 0
        // marks none as read.
        long cutoffDate = prefs.getLong("notification_cutoff_date", 0L);

        List<Long> ids = new ArrayList<>();
        DatabaseHelper.beginNonExclusiveTransaction();
        try {
            for (UserNotificationBackend notification : response) {
                if (notification.getCategory() == null) {
                    notification.setCategory(NotificationCategory.NONE);
                }

                NotificationParameters params = notification.parameters;
                if (params != null) {
                    // The parameters take the notification's id so the two rows are linked one to
                    // one.
                    params.setId(notification.getId());

                    if (params.getActivity() == null) {
                        params.setActivity(NotificationActivityType.NONE);
                    }

                    DatabaseHelper.getNotificationParametersDao2().insertOrReplace(params);
                }

                User user = null;
                UserBackend related_user = notification.related_user;
                if (related_user != null) {
                    // Stores the embedded user and links the notification to that user's id. The
                    // user object is kept because it supplies the fallback icon below.
                    user = UserRepository.saveUserBackend(related_user);
                    notification.setRelatedUserId(user.getId());
                }

                Long userId = related_user != null ? related_user.getId() : null;
                // Whenever parameters exist this is non-null, so decorateMessage looks up a
                // vintage even when the id is 0.
                Long vintageId = params != null ? Long.valueOf(params.getVintage_id()) : null;
                notification.setFormattedMessage(decorateMessage(resources, notification.getMessage(), notification.getCategory(), userId, vintageId));

                NotificationStatus status = new NotificationStatus();
                status.setId(notification.getId());
                // Older than the cutoff means read. Otherwise the previous read flag is carried
                // over, and a first-seen notification keeps NotificationStatus's default. For
                // example, a cutoff of 1000 ms and a created time of 900 ms give read = true.
                if (cutoffDate > notification.getCreated_at().getTime()) {
                    status.setRead(true);
                } else {
                    NotificationStatus oldStatus = DatabaseHelper.getNotificationStatusDao2().load(notification.getId());
                    if (oldStatus != null) {
                        status.setRead(oldStatus.getRead());
                    }
                }
                DatabaseHelper.getNotificationStatusDao2().insertOrReplace(status);

                Uri iconUri = null;
                // icon is user vintage thumb image if user vintage id has a value
                if (params != null && params.getUser_vintage_id() != 0) {
                    iconUri = getUserVintageUri(params.getUser_vintage_id());
                    if (iconUri != null) {
                        notification.setLargeIcon(iconUri);
                    }
                }

                if (null == notification.getLargeIcon()) {
                    // icon is user image for everything else
                    if (user != null) {
                        WineImage wimg = user.getWineImage();
                        if (wimg != null) {
                            if (wimg.getVariation_medium_square() != null) {
                                iconUri = wimg.getVariation_medium_square();
                            } else if (wimg.getLocation() != null) {
                                iconUri = Uri.parse(ImageUrlHelper.normalizeUrl(wimg.getLocation()));
                            }
                        }
                    }

                    if (iconUri != null) {
                        notification.setLargeIcon(iconUri);
                    }
                }

                try {
                    // A plain insert, not insertOrReplace, throws SQLiteConstraintException for an
                    // id that is already stored. SQLite aborts only that statement, so the
                    // transaction continues. Skipping the entry keeps duplicates out of the
                    // returned list.
                    DatabaseHelper.getUserNotificationDao2().insert(notification);
                } catch (SQLiteConstraintException e) {
                    continue;
                }

                ids.add(notification.getId());
            }
            // The transaction is marked successful only if the loop finishes. Any other exception
            // reaches the finally block, where endTransaction rolls back the whole page.
            DatabaseHelper.setTransactionSuccessful();
        } finally {
            DatabaseHelper.endTransaction();
        }

        // The returned rows are read back after the transaction closes, so they reflect what was
        // actually committed for the collected ids.
        QueryBuilder builder = DatabaseHelper.getUserNotificationDao2().queryBuilder();
        builder.where(UserNotificationDao.Properties.Id.in(ids));
        builder.orderDesc(UserNotificationDao.Properties.Id);
        return builder.list();

    }

    /**
     * Extras must be valid JSON, or the constructor throws JSONException before anything else
     * runs. Numeric values are stored as strings, because createFromPush copies the push map
     * verbatim. They are therefore read with getString and parseLong, and a non-numeric value is
     * caught below, leaving no intent and showing nothing. Picasso's get() blocks, so this must
     * run off the main thread.
     */
    public static void showNotification(Context context, @NonNull Notification notification) throws JSONException {

        Intent intent = null;
        JSONObject extras = new JSONObject(notification.getExtras());

        try {
            long userId = 0;
            if (extras.has("user_id")) {
                userId = Long.parseLong(extras.getString("user_id"));
            }

            long ownerId = 0;
            if (extras.has("owner_id")) {
                ownerId = Long.parseLong(extras.getString("owner_id"));
            }

            // Falls back to the owner id only when no user id was sent and the owner id is
            // positive.
            if (userId == NO_VALUE && ownerId > NO_VALUE) {
                userId = ownerId;
            }

            long vintageId = Long.parseLong(extras.optString("vintage_id", "0"));
            long activityId = Long.parseLong(extras.optString("activity_id", "0"));
            long userVintageId = Long.parseLong(extras.optString("user_vintage_id", "0"));
            long labelId = Long.parseLong(extras.optString("label_id", "0"));
            long clubId = Long.parseLong(extras.optString("club_id", "0"));

            // Defaults to the string "0", matching buildIntentForUserNotification when it has no
            // parameters.
            String purchaseOrderId = extras.optString("po_id", "0");
            String articleId = extras.optString("article_id");
            // An empty default means no explore target is chosen in RedirectActivity routing.
            String exploreQuery = extras.optString("explore_query", "");
            String premiumGuideUpgrade = extras.optString("premium_guide_upgrade");
            String listId = extras.optString("list_id");
            String locationId = extras.optString("location_id");
            String wineryId = extras.optString("winery_id");
            String styleId = extras.optString("style_id");
            String grapeId = extras.optString("grape_id");
            String regionId = extras.optString("region_id");
            String myWines = extras.optString("my_wines");
            String wineListShowcase = extras.optString("winelist_showcase");
            String profile = extras.optString("profile");
            String nearby = extras.optString("nearby");
            String topLists = extras.optString("top_lists");
            String register = extras.optString("register");
            String friends = extras.optString("friends");
            String addFriends = extras.optString("add_friends");
            String settings = extras.optString("settings");
            String lastScannedVintage = extras.optString("last_scanned_vintage");
            String lastRatedWine = extras.optString("last_rated_wine");
            String offerSubscription = extras.optString("offer_subscription");
            String browse = extras.optString("browse");
            // A missing "url" parses the empty string, so uri is never null on this path.
            Uri uri = Uri.parse(extras.optString("url"));
            String market = extras.optString("market");
            String language = extras.optString("language");

            NotificationCategory category = notification.getCategory();
            NotificationActivityType notificationActivityType = notification.getActivityType();

            // Passing no activity sends MANUAL_MATCHING down the local-lookup branch. The server
            // id becomes the notification id, replaced with a random one when absent.
            intent = buildNotificationIntent(context, null, null, null, userId, vintageId, activityId,
                    userVintageId, labelId, purchaseOrderId, articleId, clubId, exploreQuery, premiumGuideUpgrade, listId, locationId,
                    wineryId, styleId, grapeId, regionId, myWines, wineListShowcase, profile, nearby, topLists, register, friends,
                    addFriends, settings, lastScannedVintage, lastRatedWine, offerSubscription, browse, uri, market, language, category, notification.getServerId());
        } catch (Exception e) {
            CrashReporter.getInstance().recordException(e);
        }

        if (intent == null) {
            Log.w(TAG, "Intent was null - unable to continue");
            return;
        } else {
            // With CLEAR_TOP and SINGLE_TOP, an existing instance of the target activity is
            // brought forward and receives the intent instead of being stacked again.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        }

        // The click activity receives the local row id and carries the real target as an extra, so
        // it can act on the tap before opening the target.
        Intent clickIntent = new Intent(context, NotificationClickActivity.class);
        clickIntent.putExtra("notification_id", notification.getId());
        clickIntent.putExtra("target_intent", intent);
        // The long id is narrowed to int, keeping its low 32 bits. For example, 4294967297 (2^32 +
        // 1) becomes 1. The value serves both as the request code and as the notify id, so a later
        // notification with the same id replaces this one and its PendingIntent. FLAG_ONE_SHOT
        // lets the PendingIntent fire once.
        int notificationId = (int) intent.getExtras().getLong("notification_id");

        // MainActivity sits below the click activity in the back stack
        PendingIntent pendingIntent = PendingIntent.getActivities(
                context,
                notificationId,
                new Intent[]{new Intent(context, MainActivity.class), clickIntent},
                PendingIntent.FLAG_ONE_SHOT);

        // The expanded view shows the full original, untagged message. This style is replaced when
        // a big picture loads below.
        NotificationCompat.BigTextStyle bts = new NotificationCompat.BigTextStyle();
        bts.bigText(notification.getOriginalMessage());

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        // The channel must exist before notify on API 26 and above, or the notification is
        // dropped.
        NotificationHelper.createNotificationChannel(context, notificationManager);

        NotificationCompat.Builder channelBuilder = new NotificationCompat.Builder(
                context,
                context.getString(R.string.default_notification_channel_id)
        );
        channelBuilder.setTicker(notification.getTitle());
        channelBuilder.setContentIntent(pendingIntent);
        channelBuilder.setAutoCancel(true);
        channelBuilder.setStyle(bts);
        channelBuilder.setColor(context.getResources().getColor(R.color.ruby_bold, context.getTheme()));

        // Message and title pass through Html.fromHtml, so any HTML markup in them renders as
        // formatting.
        channelBuilder.setContentText(Html.fromHtml(notification.getOriginalMessage(), 0));
        channelBuilder.setContentTitle(Html.fromHtml(notification.getTitle(), 0));
        channelBuilder.setSmallIcon(R.drawable.ic_notification);

        // A button is added only when both the text and the URL exist. The show event is tracked
        // only in that case.
        if (!TextUtils.isEmpty(notification.getCtaText()) && notification.getCtaUrl() != null) {
            Serializable[] params = NotificationHelper.toTrackingParams(notification);
            Analytics.getInstance().trackEvent(Analytics.AnalyticsEvent.PUSH_NOTIFICATION_SHOW, params);

            Intent ctaIntent = new Intent(context, NotificationClickActivity.class);
            ctaIntent.putExtra("notification_id", notification.getId());
            ctaIntent.putExtra("TRACKING_EVENT", Analytics.AnalyticsEvent.PUSH_NOTIFICATION_BUTTON);

            // The offset keeps this request code distinct from the content intent's: for example,
            // notificationId 5 gives 1005. In getActivities the last intent is on top, so the
            // click activity runs first and the VIEW intent sits beneath it.
            PendingIntent ctaPendingIntent = PendingIntent.getActivities(
                    context, notificationId + 1000,
                    new Intent[]{new Intent(Intent.ACTION_VIEW, notification.getCtaUrl()), ctaIntent},
                    PendingIntent.FLAG_ONE_SHOT
            );
            String ctaText = notification.getCtaText();
            NotificationCompat.Action ctaAction = new NotificationCompat.Action((IconCompat) null, ctaText, ctaPendingIntent);
            channelBuilder.addAction(ctaAction);
        } // CallToAction

        Bitmap largeIcon = null;
        // Loads the same image twice through blocking Picasso calls, once at large-icon size and
        // once at big-picture size. Catching Error also catches OutOfMemoryError from decoding
        // large bitmaps. A failure on the second load still keeps the large icon from the first.
        if (notification.getBigPicture() != null) {
            try {

                RequestCreator request = Picasso.get().load(notification.getBigPicture());
                request.resizeDimen(android.R.dimen.notification_large_icon_width, android.R.dimen.notification_large_icon_height);
                request.centerCrop();
                largeIcon = request.get();

                RequestCreator pictureRequest = Picasso.get().load(notification.getBigPicture());
                pictureRequest.resizeDimen(R.dimen.big_picture_width, R.dimen.big_picture_height);
                pictureRequest.centerCrop();
                Bitmap bpi = pictureRequest.get();

                NotificationCompat.BigPictureStyle bps = new NotificationCompat.BigPictureStyle();
                bps.bigPicture(bpi);

                bps.bigLargeIcon((Bitmap) null); // removes large icon
                channelBuilder.setStyle(bps);

            } catch (IOException e) {
                Log.e(TAG, "IOException: " + e);
            } catch (Error e) {
                Log.e(TAG, "Error: " + e);
            }
        } else {
            try {
                // Picasso returns null from get() for a null Uri, so a row without a large icon
                // falls through to the launcher icon below.
                RequestCreator request = Picasso.get().load(notification.getLargeIcon());
                request.resizeDimen(android.R.dimen.notification_large_icon_width, android.R.dimen.notification_large_icon_height);
                request.centerCrop();
                largeIcon = request.get();
            } catch (IOException e) {
                Log.e(TAG, "IOException: " + e);
            }
        }

        if (null == largeIcon) {
            // Guarantees that a large icon is always set, whether the loading above failed or was
            // skipped.
            largeIcon = BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher);
        }
        channelBuilder.setLargeIcon(largeIcon);

        android.app.Notification notif = channelBuilder.build();
        notif.flags |= android.app.Notification.FLAG_AUTO_CANCEL;

        // Notifying with an id that is already shown replaces that notification instead of adding
        // a second one.
        notificationManager.notify(notificationId, notif);
    }

    /**
     * Opens vintage details when the user vintage has a vintage id, or the label scan details when
     * only a scan exists. In every other case, including a null user vintage, it hides the
     * progress view. In those hide paths the listener must be a
     * NotificationsFragment.NotificationListener because of the cast.
     */
    public static void showVintage(UserVintage userVintage, FragmentActivity activity, final View view, final NotificationListAdapter.NotificationListener listener) {
        if (userVintage != null) {
            if (userVintage.getVintage_id() != null) {
                VintageDetailsLauncher vl = new VintageDetailsLauncher(activity);
                vl.setUserVintage(userVintage);
                vl.fromScreen = AnalyticsScreen.USER_NOTIFICATION;
                vl.openVintageDetails();
            } else {
                if (userVintage.getLabelScan() != null) {
                    ActivityLauncher.openLabelScanDetails(activity, userVintage.getLabelScan(), userVintage, view, null);
                } else {
                    AnimationUtils.hideView(((NotificationListener) listener).outer.purchaseId);
                }
            }
        } else {
            AnimationUtils.hideView(((NotificationListener) listener).outer.purchaseId);
        }
    }

    /**
     * Builds, stores and announces one push notification. The steps run in order: ids and title,
     * an extras JSON snapshot, the category, category-specific enrichment, icons, picture and call
     * to action, the fallback user icon, message decoration, insert, counter, badge and event.
     * Id-like extras outside the try blocks throw NumberFormatException when they are not numeric.
     * The method makes blocking network calls and may add "vintage_id" to the extras map, so the
     * map must be mutable and the caller must be on a worker thread.
     */
    public static Notification createFromPush(Resources res, String message, Map<String, String> extras) {

        Notification notification = new Notification();
        notification.setOriginalMessage(message);
        NotificationCategory category;

        // Without "id" the server id stays null. That skips the counter increment below and makes
        // buildNotificationIntent use a random id later.
        if (extras.containsKey("id")) {
            notification.setServerId(Long.parseLong(extras.get("id")));
        }

        if (extras.containsKey("club_id")) {
            notification.setClubId(Long.parseLong(extras.get("club_id")));
        }

        if (extras.containsKey("activity_id")) {
            notification.setActivityId(Long.parseLong(extras.get("activity_id")));
        }

        // An unknown activity value is recorded as a crash and leaves the activity type unset,
        // unlike a missing key, which sets NONE.
        if (extras.containsKey("activity")) {
            try {
                notification.setActivityType(NotificationActivityType.valueOf(extras.get("activity").toUpperCase(Locale.US)));
            } catch (Exception e) {
                Log.e(TAG, "Unable to parse activity");
                CrashReporter.getInstance().recordException(e);
            }
        } else {
            notification.setActivityType(NotificationActivityType.NONE);
        }

        // user_id takes precedence over owner_id when both are sent.
        if (extras.containsKey("user_id")) {
            notification.setUserId(Long.parseLong(extras.get("user_id")));
        } else if (extras.containsKey("owner_id")) {
            notification.setUserId(Long.parseLong(extras.get("owner_id")));
        }

        notification.setTitle(extras.containsKey("title") ? extras.get("title") : res.getString(R.string.app_name));

        // The stored extras are a snapshot taken at this point. A vintage_id added later for
        // STREAM_ACTIVITY is used for decoration but is never saved into the extras.
        JSONObject jsonObject = new JSONObject();
        Set<String> keys = extras.keySet();

        for (String k : keys) {
            try {
                if (extras.containsKey(k)) {
                    jsonObject.put(k, extras.get(k));
                }

            } catch (Exception e) {
                CrashReporter.getInstance().log("key: " + k);
                CrashReporter.getInstance().recordException(e);
                Log.e(TAG, "Exception", e);
            }
        }

        String stringObject = jsonObject.toString();
        notification.setExtras(stringObject);

        try {
            // Upper-casing with Locale.US maps "follow_request" to FOLLOW_REQUEST on every device
            // locale. An unknown name falls back to NONE.
            category = extras.containsKey("category") ? NotificationCategory.valueOf(extras.get("category").toUpperCase(Locale.US)) : NotificationCategory.NONE;
        } catch (IllegalArgumentException e) {
            category = NotificationCategory.NONE;
        }
        notification.setCategory(category);

        switch (category) {
            case STREAM_ACTIVITY:
                if (extras.containsKey("activity_id")) {
                    try {
                        long activityId = Long.parseLong(extras.get("activity_id"));

                        // Fetches the activity only when it is not stored yet, using a blocking
                        // call. For user-vintage activities it puts the wine's vintage id into the
                        // map so the wine name can be tagged below. Every failure is caught and
                        // recorded.
                        if (DatabaseHelper.getActivityDao2().load(activityId) == null) {
                            Response response = SessionManager.getInstance().getApi().getActivityDetail(activityId).execute();

                            CrashReporter.getInstance().setCustomKey("ACTIVITY_ID", Long.toString(Long.parseLong(extras.get("activity_id"))));

                            if (response.isSuccessful() && response.body() != null) {
                                ActivityItem item = (ActivityItem) response.body();
                                ActivityUtils.saveActivity(item, null);

                                if (ActivityObjectType.user_vintage == item.object_type) {
                                    extras.put("vintage_id", String.valueOf(((UserVintageBackend) item.getObject()).vintage.getId()));
                                }
                            }
                        }
                    } catch (Exception e) {
                        Log.e(TAG, "Exception: " + e);
                        CrashReporter.getInstance().recordException(e);
                    }
                }
                break;
            case MANUAL_MATCHING:
                if (extras.containsKey("user_vintage_id")) {
                    // For manual matching, the icon comes from the user vintage image, which may
                    // be fetched from the server.
                    Uri iconUri = getUserVintageUri(Long.parseLong(extras.get("user_vintage_id")));
                    if (iconUri != null) {
                        notification.setLargeIcon(iconUri);
                    }
                }
                break;
        }

        // An explicit "icon" extra overrides any icon chosen above.
        if (extras.containsKey("icon")) {
            notification.setLargeIcon(Uri.parse(extras.get("icon")));
        }

        if (extras.containsKey("image_url")) {
            notification.setBigPicture(Uri.parse(extras.get("image_url")));
        }

        if (extras.containsKey("cta_text")) {
            notification.setCtaText(extras.get("cta_text"));
        }

        if (extras.containsKey("cta_url")) {
            notification.setCtaUrl(Uri.parse(extras.get("cta_url")));
        }

        Uri largeIconUri = null;
        // The user image serves as a fallback only for categories outside the three excluded ones.
        // For example, FOLLOW_REQUEST with owner_id 7 and no user_id uses user 7's image.
        if (null == notification.getLargeIcon() &&
                !NotificationCategory.NONE.equals(notification.getCategory()) &&
                !NotificationCategory.ORDER_UPDATE.equals(notification.getCategory()) &&
                !NotificationCategory.RICH_PUSH_CRM.equals(notification.getCategory())) { // no icon set yet and category is not NONE, ORDER_UPDATE or RICH_PUSH_CRM
            long userId = extras.containsKey("user_id") ? Long.parseLong(extras.get("user_id")) : 0;
            long ownerId = extras.containsKey("owner_id") ? Long.parseLong(extras.get("owner_id")) : 0;

            if (userId == 0 && ownerId > 0) {
                userId = ownerId;
            }
            User user = DatabaseHelper.getUserDao2().load(userId);
            // Prefers the stored large variation, then the stored medium square. Only when neither
            // exists does it fetch the user synchronously and take the medium square or the
            // normalised image location.
            if (user != null && user.getWineImage() != null && user.getWineImage().getVariation_large() != null) {
                largeIconUri = user.getWineImage().getVariation_large();
            } else if (userId > 0) {
                try {
                    user = DatabaseHelper.getUserDao2().load(userId);
                    if (user != null && user.getWineImage() != null && user.getWineImage().getVariation_medium_square() != null) {
                        largeIconUri = user.getWineImage().getVariation_medium_square();
                    } else {
                        Response response = SessionManager.getInstance().getApi().getUserInfo(userId, false, false).execute();
                        if (response.isSuccessful() && response.body() != null) {
                            try {
                                // A failure while saving the fetched user is recorded, but the
                                // image is still read from the response.
                                UserRepository.saveUserBackend((UserBackend) response.body());
                            } catch (Exception e) {
                                CrashReporter.getInstance().setCustomKey("UserBackend id", Long.toString(((UserBackend) response.body()).getId()));
                                CrashReporter.getInstance().recordException(e);
                            }

                            WineImageBackend img = ((UserBackend) response.body()).image;
                            if (img == null ||
                                    img.variations == null ||
                                    img.variations.medium_square == null) {
                                if (img != null && img.getLocation() != null) {
                                    largeIconUri = Uri.parse(ImageUrlHelper.normalizeUrl(img.getLocation()));
                                }
                            } else {
                                largeIconUri = img.variations.medium_square;
                            }

                        }
                    }
                } catch (IOException e) {
                    Log.e(TAG, "IOException: " + e);
                    CrashReporter.getInstance().recordException(e);
                }
            }
            if (largeIconUri != null) {
                notification.setLargeIcon(largeIconUri);
            }
        }

        category = NotificationCategory.NONE;
        try {
            category = extras.containsKey("category") ? NotificationCategory.valueOf(extras.get("category").toUpperCase(Locale.US)) : NotificationCategory.NONE;
        } catch (IllegalArgumentException e) {
            category = NotificationCategory.NONE;
        }

        // decorated separately so a failure below leaves the original message
        String formatted = message;
        // Applies the same tagging rules as decorateMessage, but reads ids from the extras map.
        // Only user_id is used here, not owner_id.
        switch (category) {
            case MANUAL_MATCHING:
                String team = res.getString(R.string.our_team_at_soltator);
                formatted = formatted.replaceFirst(Pattern.quote(team), "<medium-interactive-14>" + team + "</medium-interactive-14>");
                break;
            case STREAM_ACTIVITY:
            case ORDER_UPDATE:
            case RICH_PUSH_CRM:
            case RATING_REMINDER:
            case NONE:
            case FOLLOW_REQUEST:
            case FRIEND_JOINED:
                break;
        }

        try {
            if (extras.containsKey("user_id")) {
                User user = DatabaseHelper.getUserDao2().load(Long.parseLong(extras.get("user_id")));
                if (user != null) {
                    String alias = user.getAlias();
                    formatted = formatted.replaceFirst(Pattern.quote(alias), "<medium-interactive-14>" + alias + "</medium-interactive-14>");
                }
            }

            if (extras.containsKey("vintage_id")) {
                Vintage vintage = DatabaseHelper.getVintageDao2().load(Long.parseLong(extras.get("vintage_id")));

                if (vintage != null) {
                    String vintageName = vintage.getLocal_wine().getName();
                    formatted = formatted.replaceFirst(Pattern.quote(vintageName), "<medium-dark-text>" + vintageName + "</medium-dark-text>");
                }
            }
            // The message is replaced only after every lookup has succeeded. For example, a
            // non-numeric vintage_id throws here and leaves the raw message in place.
            message = "<xml><book-dark>" + formatted + "</book-dark></xml>";
        } catch (Exception e) {
            CrashReporter.getInstance().recordException(e);
        }

        // The decorated text goes into the message field, while the original message set at the
        // start is what the system notification displays.
        notification.setMessage(message);
        notification.setCreated(new Date());
        notification.setUnread(true);

        // The insert assigns the local id, which the event below and showNotification's click
        // intent both use.
        DatabaseHelper.getNotificationDao2().insert(notification);

        if (notification.getServerId() != null) {
            // Only pushes with a server id raise the counter, which countUnreadSince adds to the
            // database count.
            int unread = getUnreadCount();
            CoreApplication.instance.getPreferences().edit().putInt("unread_notifications", unread + 1).apply();
        }

        // Runs after the counter update so that the badge already includes this push.
        updateShortcutBadge();

        // Subscribers receive the new row's local id, so they can load the stored notification.
        EventBus.getDefault().post(new UserIdHolder2(notification.getId()));

        return notification;
    }

    /**
     * Reads the push counter, which defaults to 0. createFromPush raises it and resetUnreadCount
     * zeroes it.
     */
    @WorkerThread
    public static int getUnreadCount() {
        return CoreApplication.instance.getPreferences().getInt("unread_notifications", NO_VALUE);
    }
}
