/*
 * Handles taps by reading the object stored under R.id.vintage_id on a price view, opening a
 * screen for that vintage, and then sending a WINE_ONLINE_MERCHANTS_ANCHOR analytics event. The
 * tag may be a UserVintage, a VintageBackend, a Vintage or a Long id. For the first three, a
 * non-null fragment manager in FragmentHost selects QuantityPickerBottomSheetActivity, and
 * otherwise VintageDetailsLauncher opens the details; a Long always opens the details. Event
 * properties come from the resolved vintage, its local wine and the user's rating count for its
 * style. Any exception while building the event is logged rather than thrown.
 */
package app.vintage.click;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.view.View;

import com.soltator.CoreApplication;
import com.soltator.activities.QuantityPickerBottomSheetActivity;
import com.soltator.databasemanager.vivinomodels.Price;
import com.soltator.databasemanager.vivinomodels.Review;
import com.soltator.databasemanager.vivinomodels.UserVintage;
import com.soltator.databasemanager.vivinomodels.UserWineStyle;
import com.soltator.databasemanager.vivinomodels.UserWineStyleDao;
import com.soltator.databasemanager.vivinomodels.Vintage;
import com.soltator.databasemanager.vivinomodels.VintageDao;
import com.soltator.databasemanager.vivinomodels.Wine;
import com.soltator.restmanager.vivinomodels.VintageBackend;
import com.soltator.views.FancyPriceView;

import app.feed.AnalyticsScreen;
import app.feed.VintageDetailsLauncher;
import app.feed.ImageUriResolver;
import app.tracking.AnalyticsTracker;

import analytics.Analytics;

import parent.ParentTypes;

import java.io.Serializable;
import java.util.Objects;

import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;

import soltator.web.app.R;
import soltator.database.DatabaseHelper;

public class VintageClickListener implements View.OnClickListener {
    /**
     * Supplies the activity to launch from; its fragmentManager being null or not decides between
     * the details screen and the quantity picker.
     */
    public final FragmentHost holder;
    /**
     * Parent-type code sent as the "parent" property; 0 sends an empty string instead of a
     * ParentTypes name.
     */
    public final int parentType;
    /**
     * The view whose R.id.vintage_id tag identifies what was tapped; onClick reads this view, not
     * the clicked view it is given.
     */
    public final FancyPriceView priceView;
    /**
     * Supplies the event count and sends the analytics event.
     */
    public final AnalyticsTracker tracker;
    /**
     * Screen the tap came from. Its name is sent as source_string to the picker, and the screen
     * itself is passed to the details launcher as fromScreen.
     */
    public final AnalyticsScreen source;


    /**
     * Note the argument order: price view, screen, tracker, and parentType last, which differs
     * from the field order.
     */
    public VintageClickListener(FragmentHost holder, FancyPriceView fancyPriceView, AnalyticsScreen analyticsScreen, AnalyticsTracker analyticsTracker, int parentType) {
        this.holder = holder;
        this.priceView = fancyPriceView;
        this.source = analyticsScreen;
        this.tracker = analyticsTracker;
        this.parentType = parentType;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        Vintage vintageFromBackend = null;
        UserVintage userVintage = null;
        // With no tag the click does nothing at all, not even analytics.
        Object tag = this.priceView.getTag(R.id.vintage_id);
        if (tag != null) {
            // Computed once and shared by every branch; a null name leaves source_string out of
            // the intent.
            String screenName = AnalyticsScreen.getScreenName(this.source);
            // UserVintage branch: its price and review feed the analytics below, while its local
            // vintage supplies the wine, statistics and country.
            if (tag instanceof UserVintage) {
                UserVintage taggedUserVintage = (UserVintage) tag;
                vintageFromBackend = taggedUserVintage.getLocal_vintage();
                FragmentHost fragmentHost = this.holder;
                if (fragmentHost.fragmentManager != null) {
                    Activity activity = fragmentHost.activity;
                    // The launch uses the id from the UserVintage itself, not from its local
                    // vintage.
                    long vintage_id = taggedUserVintage.getVintage_id();
                    // vintage_id and requested_vintage_id both receive the same id on every path
                    // that opens the picker.
                    long requestedVintageId = taggedUserVintage.getVintage_id();
                    Intent intent = new Intent(activity, QuantityPickerBottomSheetActivity.class);
                    if (screenName != null) {
                        intent.putExtra("source_string", screenName);
                    }
                    intent.putExtra("vintage_id", vintage_id);
                    intent.putExtra("requested_vintage_id", requestedVintageId);
                    // show_change and hide_checkout are both sent as false on every picker launch.
                    intent.putExtra("show_change", false);
                    intent.putExtra("hide_checkout", false);
                    activity.startActivity(intent);
                } else {
                    VintageDetailsLauncher vintageDetailsLauncher = new VintageDetailsLauncher(fragmentHost.activity);
                    // Passes the whole UserVintage, whereas the other branches pass only an id.
                    vintageDetailsLauncher.setUserVintage(taggedUserVintage);
                    vintageDetailsLauncher.fromScreen = this.source;
                    vintageDetailsLauncher.openVintageDetails();
                }
                // Set only in this branch; for every other tag type, user_price is sent as 0.0,
                // currency as empty and user_rate as 0.0.
                userVintage = taggedUserVintage;
            } else if (tag instanceof VintageBackend) {
                VintageDao vintageDao = DatabaseHelper.getVintageDao2();
                VintageBackend vintageBackend = (VintageBackend) tag;
                // A VintageBackend is assignable to Vintage, so the backend object itself is used
                // whenever no stored copy exists.
                vintageFromBackend = vintageBackend;
                // Prefer the locally stored vintage; otherwise store the backend one
                Vintage storedVintage = vintageDao.load(vintageBackend.getId());
                if (storedVintage == null) {
                    ImageUriResolver.saveVintageBackend(vintageBackend, false);
                } else {
                    // A stored copy with the same id replaces the backend object, so the launch
                    // and the analytics read the database version.
                    vintageFromBackend = storedVintage;
                }
                FragmentHost fragmentHost = this.holder;
                if (fragmentHost.fragmentManager != null) {
                    Activity activity = fragmentHost.activity;
                    long id = vintageFromBackend.getId();
                    long requestedId = vintageFromBackend.getId();
                    Intent intent = new Intent(activity, QuantityPickerBottomSheetActivity.class);
                    if (screenName != null) {
                        intent.putExtra("source_string", screenName);
                    }
                    intent.putExtra("vintage_id", id);
                    intent.putExtra("requested_vintage_id", requestedId);
                    intent.putExtra("show_change", false);
                    intent.putExtra("hide_checkout", false);
                    activity.startActivity(intent);
                } else {
                    VintageDetailsLauncher vintageDetailsLauncher = new VintageDetailsLauncher(fragmentHost.activity);
                    vintageDetailsLauncher.setVintageId(vintageFromBackend.getId());
                    vintageDetailsLauncher.fromScreen = this.source;
                    vintageDetailsLauncher.openVintageDetails();
                }
            } else if (tag instanceof Vintage) {
                // Used as it is, with no database lookup and no save.
                vintageFromBackend = (Vintage) tag;
                FragmentHost fragmentHost = this.holder;
                if (fragmentHost.fragmentManager != null) {
                    Activity activity = fragmentHost.activity;
                    long id = vintageFromBackend.getId();
                    long requestedId = vintageFromBackend.getId();
                    Intent intent = new Intent(activity, QuantityPickerBottomSheetActivity.class);
                    if (screenName != null) {
                        intent.putExtra("source_string", screenName);
                    }
                    intent.putExtra("vintage_id", id);
                    intent.putExtra("requested_vintage_id", requestedId);
                    intent.putExtra("show_change", false);
                    intent.putExtra("hide_checkout", false);
                    activity.startActivity(intent);
                } else {
                    VintageDetailsLauncher vintageDetailsLauncher = new VintageDetailsLauncher(fragmentHost.activity);
                    vintageDetailsLauncher.setVintageId(vintageFromBackend.getId());
                    vintageDetailsLauncher.fromScreen = this.source;
                    vintageDetailsLauncher.openVintageDetails();
                }
            } else if (tag instanceof Long) {
                // Loads the stored vintage for analytics only. The details screen opens by id even
                // when load returns null, and in that case the analytics step throws and the catch
                // logs it.
                vintageFromBackend = DatabaseHelper.getVintageDao2().load(((Long) tag).longValue());
                // This branch ignores fragmentManager and never opens the quantity picker.
                VintageDetailsLauncher vintageDetailsLauncher = new VintageDetailsLauncher(this.holder.activity);
                vintageDetailsLauncher.setVintageId(((Long) tag).longValue());
                vintageDetailsLauncher.fromScreen = this.source;
                vintageDetailsLauncher.openVintageDetails();
            } else {
                // Unrecognised tag: no screen opens, and the null vintage makes the analytics
                // block throw, which the catch logs.
                vintageFromBackend = null;
            }
            FragmentHost fragmentHost = this.holder;
            AnalyticsTracker analyticsTracker = this.tracker;
            int parent = this.parentType;
            // This check is outside the try, so a null holder would propagate instead of being
            // logged.
            Objects.requireNonNull(fragmentHost);
            // Null wine, winery, statistics or currency data can throw from here on; the catch
            // logs it, and the screen already launched above is unaffected.
            try {
                Long style_id = vintageFromBackend.getLocal_wine().getStyle_id();
                int ratingsCount = 0;
                // When the wine has no style id, no query runs and winestyle_ratings stays 0.
                if (style_id != null) {
                    QueryBuilder<UserWineStyle> queryBuilder = DatabaseHelper.getUserWineStyleDao2().queryBuilder();
                    WhereCondition userCondition = UserWineStyleDao.Properties.User_id.eq(CoreApplication.getUserId());
                    queryBuilder.where(userCondition, new WhereCondition[]{UserWineStyleDao.Properties.Style_id.eq(style_id)});
                    // Matches the current user and this style; limit(1) means unique() returns at
                    // most one row, or null when the user has no row.
                    queryBuilder.limit(1);
                    UserWineStyle userWineStyle = queryBuilder.unique();
                    if (userWineStyle != null) {
                        ratingsCount = userWineStyle.getRatings_count();
                    }
                }
                Price local_price = userVintage != null ? userVintage.getLocal_price() : null;
                Review local_review = userVintage != null ? userVintage.getLocal_review() : null;
                String country = ImageUriResolver.getCountry(vintageFromBackend);
                Wine local_wine = vintageFromBackend.getLocal_wine();
                Analytics.AnalyticsEvent analyticsEvent = Analytics.AnalyticsEvent.WINE_ONLINE_MERCHANTS_ANCHOR;
                // 38 slots hold 19 key/value pairs, with keys at even indexes and each value at
                // the next odd index; a new property needs the array grown by two.
                Serializable[] eventProperties = new Serializable[38];
                eventProperties[0] = "wine_name";
                eventProperties[1] = local_wine.getName();
                eventProperties[2] = "winery_name";
                eventProperties[3] = local_wine.getLocal_winery().getName();
                eventProperties[4] = "vintage_name";
                eventProperties[5] = vintageFromBackend.getName();
                eventProperties[6] = "avg_rate";
                eventProperties[7] = vintageFromBackend.getLocal_statistics().getRatings_average();
                eventProperties[8] = "total_rating";
                eventProperties[9] = vintageFromBackend.getLocal_statistics().getRatings_count();
                eventProperties[10] = "type";
                eventProperties[11] = local_wine.getType_id();
                eventProperties[12] = "user_price";
                // Without a UserVintage price, 0.0 is sent together with an empty currency.
                eventProperties[13] = local_price != null ? local_price.getAmount() : Double.valueOf(0.0d);
                eventProperties[14] = "currency";
                eventProperties[15] = local_price != null ? local_price.getCurrency().getCurrencyCode() : "";
                eventProperties[16] = "user_rate";
                eventProperties[17] = local_review != null ? local_review.getRating() : Float.valueOf(0.0f);
                eventProperties[18] = "winery";
                // Same winery name as winery_name, sent again under a second key.
                eventProperties[19] = local_wine.getLocal_winery().getName();
                eventProperties[20] = "region";
                // A wine with no region sends an empty string.
                eventProperties[21] = local_wine.getLocal_region() != null ? local_wine.getLocal_region().getName() : "";
                eventProperties[22] = "country";
                eventProperties[23] = country;
                eventProperties[24] = "winestyle";
                // winestyle is always sent empty; only the rating count for the style is looked
                // up.
                eventProperties[25] = "";
                eventProperties[26] = "winestyle_ratings";
                eventProperties[27] = Integer.valueOf(ratingsCount);
                eventProperties[28] = "Number of online merchants";
                // The merchant count is always 0, and the merchant names and ids are always empty.
                eventProperties[29] = 0;
                eventProperties[30] = "Online merchants (name)";
                eventProperties[31] = "";
                eventProperties[32] = "Online merchants (id)";
                eventProperties[33] = "";
                eventProperties[34] = "Event occurences";
                // The count is read before trackEvent is called on this event below.
                eventProperties[35] = analyticsTracker.getEventCount(analyticsEvent);
                eventProperties[36] = "parent";
                // parentType 0 sends an empty string; any other value goes through
                // ParentTypes.getName.
                eventProperties[37] = parent != 0 ? ParentTypes.getName(parent) : "";
                analyticsTracker.trackEvent(analyticsEvent, eventProperties);
            } catch (Exception e) {
                // Logged under the tag "b"; the exception goes no further, so a failure in the
                // analytics data cannot break the click.
                Log.e("b", "error", e);
            }
        }
    }
}
