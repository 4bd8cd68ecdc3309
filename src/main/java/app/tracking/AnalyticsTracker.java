/*
 * Sends app analytics to Mixpanel and Firebase and, when the tracking preference is on, mirrors
 * them into the in-app event log. trackEvent builds one JSON object from device settings,
 * inherited super properties and the caller's key/value pairs, then hands it to AppConfigManager
 * and Mixpanel. loadSession gathers user statistics from the local database, preferences and up to
 * two blocking API calls. It registers each statistic as a super property, a profile property and
 * a Firebase user property. State is shared through SharedPreferences keys and the static
 * profileLoadAllowed flag, and each Mixpanel call first checks that the client exists.
 */
package app.tracking;

import android.Manifest;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import androidx.appcompat.app.AppCompatDelegate;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.mixpanel.android.mpmetrics.MixpanelAPI;
import com.soltator.CoreApplication;
import com.soltator.UserVintageQueries;
import com.soltator.databasemanager.othermodels.Address;
import com.soltator.databasemanager.vivinomodels.LabelScan;
import com.soltator.databasemanager.vivinomodels.LabelScanDao;
import com.soltator.databasemanager.vivinomodels.User;
import com.soltator.databasemanager.vivinomodels.UserVintage;
import com.soltator.databasemanager.vivinomodels.UserVintageDao;
import com.soltator.jsonModels.PurchaseOrder;
import com.soltator.restmanager.vivinomodels.WinePreferenceProfileBackend;

import analytics.Analytics;

import app.feed.AppConfigManager;
import app.feed.AppPreferences;
import app.feed.NotificationChecker;
import app.feed.UserVintageUris;
import app.network2.SessionManager;
import app.perf.Logger2;
import app.repository.UserRepository;
import crash.CrashReporter;
import injection.TrackingService;

import locale.LocaleProvider;

import retrofit2.Response;

import org.greenrobot.greendao.query.QueryBuilder;

import config.LocaleConfig;

import soltator.database.DatabaseHelper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AnalyticsTracker extends Analytics implements TrackingService
{

    /**
     * Shared by all instances. loadSession clears it before the first profile request, so the
     * profile is requested at most once while it stays false, even when that request fails.
     */
    public static boolean profileLoadAllowed = true;

    /**
     * Stores the preferences both here and on the Analytics singleton. If the Mixpanel client
     * cannot be created, the error goes to the crash reporter and mixpanel is left unassigned; the
     * methods below skip Mixpanel while it is null.
     */
    public AnalyticsTracker(Context context, AppPreferences appPreferences) {
        this.appPreferences = appPreferences;
        Analytics.getInstance().appPreferences = appPreferences;
        LocaleConfig.level = 6;
        try {
            mixpanel = MixpanelAPI.getInstance(context, "YOUR_MIXPANEL_TOKEN");
        } catch (Exception e) {
            Log.e("b", "Exception: " + e);
            CrashReporter.getInstance().recordException(e);
        }
    }

    /**
     * Event keys matching one of these labels, ignoring case, are sent to Mixpanel as JSON arrays
     * rather than as strings.
     */
    public enum ListTab {
        HIGHLIGHTS("Highlights"),
        FILTERS( "Filters");
        public String label;
        ListTab(String label){
            this.label = label;
        }
    }

    @Override
    public void trackEvent(AnalyticsEvent event, Serializable... values) {
        // A null event is logged and dropped before anything is sent.
        if (event == null) {
            Log.w("b", "No event provided!");
            return;
        }
        Bundle analyticsEventData = new Bundle();

        final JSONObject properties = new JSONObject();
        // Device-level properties go in first, so super properties and then the caller's pairs
        // override them when keys are equal.
        try {
            properties.put("Country app", CoreApplication.instance.getPreferences().getString("pref_key_country", ""));
            properties.put("State app", CoreApplication.instance.getPreferences().getString("pref_key_state", ""));
            properties.put("Push notifications enabled", String.valueOf(NotificationChecker.areNotificationsEnabled(CoreApplication.instance)));
            properties.put("Geolocation tracking enabled", String.valueOf(CoreApplication.instance.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        superProperties.forEach(new JsonPropertyCollector(properties));

        if (values != null) {
            // values are read as alternating key, value pairs and both sides become strings, so a
            // trailing unpaired entry is skipped. Example: ("Method", "Email", "Filters") yields
            // only Method=Email.
            for (int i = 0; i < values.length; i += 2) {
                try {
                    if (i + 1 < values.length) {
                        final String key = "" + values[i];
                        final String value = "" + values[i + 1];
                        // The Firebase bundle receives only the caller's pairs, never the device
                        // or super properties.
                        analyticsEventData.putString(key, value);
                        //If key is a tab, use list format
                        boolean isTabString = false;

                        ListTab[] tabs = ListTab.class.getEnumConstants();

                        for (ListTab t : tabs) {
                            if (t.label.equalsIgnoreCase(key)) {
                                isTabString = true;
                                break;
                            }
                        }

                        // A tab value that is not JSON array text throws here and the catch only
                        // logs it. The key then reaches the Firebase bundle but not the Mixpanel
                        // properties. Example: Filters="[\"red\"]" becomes a one-element array.
                        if (isTabString) {
                            properties.put(key, new JSONArray(value));
                        } else {
                            properties.put(key, value);
                        }
                    }
                } catch (Exception e) {
                    Log.e("b", "Exception : ", e);
                }
            }
        }

        // The debug log gets the merged properties flattened into key, value, key, value order.
        if (CoreApplication.instance.getPreferences().getBoolean("pref_is_tracking_enabled", false)) {
            List<Serializable> valueList = new ArrayList<>(Collections.<Serializable>emptyList());
            for (Iterator<String> i = properties.keys(); i.hasNext(); ) {
                String k = i.next();
                valueList.add(k);
                try {
                    valueList.add(properties.getString(k));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            EventLogAdapter.addEvent(event, valueList.toArray(new Serializable[valueList.size()]));
        }

        AppConfigManager.getInstance().logEvent(event.eventName, analyticsEventData);

        String label = event.eventName;
        properties.toString();

        // Reads the field once so the null check and the call use the same client; Mixpanel skips
        // the event once the user has opted out.
        MixpanelAPI mixpanel = this.mixpanel;
        if (mixpanel != null && !mixpanel.hasOptedOutTracking()) {
            mixpanel.track(label, properties);
        }
    }

    @Override
    public synchronized void setUserId(String userId)
    {
        // Sends the id as the item_category parameter of a Firebase VIEW_ITEM event. It does not
        // set the Firebase user id; identifyUser and loadSession do that.
        Bundle items = new Bundle();
        items.putString("item_category", userId);

        if(AppConfigManager.getInstance().analytics != null) {
            AppConfigManager.getInstance().analytics.logEvent(FirebaseAnalytics.Event.VIEW_ITEM, items);
        }
    }

    /** Makes the user the one the analytics events are recorded for. */
    public void identifyUser(Long userId) {
        if (AppConfigManager.getInstance().analytics != null) {
            // A null id is sent as the text "null".
            AppConfigManager.getInstance().analytics.setUserId(String.valueOf(userId));
        }
    }

    @Override
    public void addSuperProperty(SignInMethod signIn){
        String method = signIn.methodName;
        // Goes through the Analytics singleton, so Mixpanel sees Method=name. A separate Firebase
        // LOGIN event carries the same method.
        Analytics.getInstance().trackEvent(Analytics.AnalyticsEvent.SIGN_IN_SUCCESS, "Method", method);

        Bundle signInParams = new Bundle();
        signInParams.putString(FirebaseAnalytics.Param.METHOD, method);

        if(AppConfigManager.getInstance().analytics != null) {
            AppConfigManager.getInstance().analytics.logEvent(FirebaseAnalytics.Event.LOGIN, signInParams);
        }
    }

    /**
     * Collects user statistics and registers them as user properties.
     */
    @Override
    public void loadSession(SharedPreferences prefs, long userId) {
        String country = prefs.getString("pref_key_country", "us");

        // Null when no scanned vintage exists; String.valueOf later stores it as the text "null".
        Integer daysSinceLastScan = getCachedCount();
        User u = UserRepository.getCurrentUser();
        // Zero when there is no current user or no stored count, and zero also blocks the profile
        // request below.
        int noOfWinePurchases = (u == null || u.getPurchase_order_count() == null) ? 0 : u.getPurchase_order_count();

        Float medianBottlePriceSpent = null;
        if (profileLoadAllowed && userId > 0 && noOfWinePurchases > 0) {
            profileLoadAllowed = false;
            try {
                // execute() is synchronous, so this blocks the calling thread on the network.
                final Response<WinePreferenceProfileBackend> response = SessionManager.getInstance().getApi().getWinePreferenceProfile(userId).execute();
                if (response.isSuccessful()) {
                    try {
                        final WinePreferenceProfileBackend body = response.body();
                        Logger2.storeProfile(userId, body);
                        // A null body or a null price throws inside this try and is only logged,
                        // leaving medianBottlePriceSpent null.
                        medianBottlePriceSpent = body.pricePreferences.mean;
                        // The price is persisted, but props below report only a value fetched in
                        // this call. Calls that skip the request report "null".
                        prefs.edit().putFloat("median_bottle_price", medianBottlePriceSpent).apply();

                    } catch (Exception e) {
                        Log.e("b", "Exception", e);
                    }
                }
            } catch (Exception e) {
                Log.e("b", "Exception", e);
            }
        }

        boolean lastOrderCallSuccessful = prefs.getBoolean("LAST_ORDER_CALL_SUCCESSFUL", false);
        // -1 means no order date has been stored yet.
        long orderCreatedAt = prefs.getLong("LAST_ORDER_CREATED_AT_IN_MILLIS", -1);
        Long daysSinceLastOrder = null;

        // Orders are requested only for a signed-in user when no earlier call succeeded and no
        // date is stored. Otherwise the day count comes straight from the stored date.
        if (userId > 0 && !lastOrderCallSuccessful && orderCreatedAt == -1) {
            try {
                final Response<ArrayList<PurchaseOrder>> response = SessionManager.getInstance().getApi().getPurchaseOrders(userId, 0, 1).execute();
                if (response.isSuccessful()) {
                    //api called successfully
                    prefs.edit().putBoolean("LAST_ORDER_CALL_SUCCESSFUL", true).apply();
                    try {
                        final List<PurchaseOrder> body = response.body();
                        if (body != null && !body.isEmpty()) {
                            final PurchaseOrder purchaseOrder = body.get(0);
                            // Stopgap copy of OrderHistoryHelper.saveLastOrderDate / getDaysSinceLastOrder
                            // (OrderHistoryHelper pulls in the help chat SDK and the cart screens):
                            // put the two calls back when app/vintage/ui/OrderHistoryHelper.java is in base.
                            if (purchaseOrder != null && purchaseOrder.created_at != null) {
                                // Written to the application preferences, which
                                // getDaysSinceLastOrder reads; these are not necessarily the prefs
                                // passed in.
                                CoreApplication.instance.getPreferences().edit().putLong("LAST_ORDER_CREATED_AT_IN_MILLIS", purchaseOrder.created_at.getTime()).apply();
                            }
                            // Only reached when at least one order came back. An empty response
                            // leaves the count null.
                            daysSinceLastOrder = getDaysSinceLastOrder();
                        }
                    } catch (Exception e) {
                        Log.e("b", "Exception", e);
                    }
                }
            } catch (Exception e) {
                Log.e("b", "Exception", e);
            }
        } else {
            daysSinceLastOrder = getDaysSinceLastOrder();
        }


        int noOfVintages = UserVintageUris.countByUser(CoreApplication.getUserId());
        int noOfRatings = UserVintageQueries.countReviewedUserVintages();
        int noOfWishWines = UserVintageQueries.countWishlistedVintages();
        int noOfCellaredWines = UserVintageQueries.getCellarAndCountStats()[1];
        int noOfWinePrefs = (int) DatabaseHelper.getUserWinePreferenceDao2().count();

        HashMap<String, String> props = new HashMap<>();
        props.put("days_since_last_scan", String.valueOf(daysSinceLastScan));
        props.put("number_of_orders", String.valueOf(noOfWinePurchases));
        props.put("median_bottle_price", String.valueOf(medianBottlePriceSpent));


        props.put("number_of_vintages", String.valueOf(noOfVintages));
        props.put("number_of_ratings", String.valueOf(noOfRatings));
        props.put("number_of_wish_wines", String.valueOf(noOfWishWines));
        props.put("number_of_cellared_wines", String.valueOf(noOfCellaredWines));
        props.put("number_of_wine_prefs", String.valueOf(noOfWinePrefs));
        props.put("app language", LocaleProvider.getInstance().getLanguage());
        props.put("days_since_last_order", daysSinceLastOrder != null ? String.valueOf(daysSinceLastOrder) : "null");
        props.put("Push notifications enabled", String.valueOf(NotificationChecker.areNotificationsEnabled(CoreApplication.instance)));
        props.put("Geolocation tracking enabled", String.valueOf(CoreApplication.instance.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED));

        // The night bits of the current configuration give the system-level value.
        String darkModeEnabled = String.valueOf((CoreApplication.instance.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES);
        props.put("dark mode enabled", darkModeEnabled);

        // The app override replaces it. FOLLOW_SYSTEM (-1) keeps the configuration value, NO (1)
        // gives false, YES (2) gives true, and any other mode gives "none". Example: a dark system
        // with mode 1 yields dark mode enabled=true and app dark mode enabled=false.
        switch (AppCompatDelegate.getDefaultNightMode()){
            case -1://follow system setting
                break;
            case 1://OFF (disable dark mode)
                darkModeEnabled = String.valueOf(false);
                break;
            case 2://ON (enable dark mode)
                darkModeEnabled = String.valueOf(true);
                break;
            default:
                darkModeEnabled = "none";
        }

        props.put("app dark mode enabled", darkModeEnabled);

        String state = prefs.getString("pref_key_state", null);
        String stateCode = Address.getStateCode(state, country, CoreApplication.instance.getResources());
        // Added only when the stored state resolves to a non-empty code for the country, which
        // defaults to "us".
        if (!TextUtils.isEmpty(stateCode)) {
            props.put("soltator_app_state",  stateCode);
        }

        // Each collected property goes to both the super properties and the profile, in HashMap
        // order, which is unspecified.
        for (Map.Entry<String, String> entry : props.entrySet()) {
            registerSuperProperty(entry.getKey(), entry.getValue());
            setProfileProperty(entry.getKey(), entry.getValue());
        }

        // Firebase receives the user id, email, country and every collected property. A missing
        // email is sent as an empty string.
        if(AppConfigManager.getInstance().analytics != null) {
            String email = prefs.getString("prefs_email", "");
            AppConfigManager.getInstance().analytics.setUserId(String.valueOf(userId));
            AppConfigManager.getInstance().analytics.setUserProperty("soltator_user_id", String.valueOf(userId));
            AppConfigManager.getInstance().analytics.setUserProperty("soltator_email", email);
            AppConfigManager.getInstance().analytics.setUserProperty("soltator_app_country", country);

            for (Map.Entry<String, String> entry : props.entrySet()) {
                AppConfigManager.getInstance().analytics.setUserProperty(entry.getKey(), entry.getValue());
            }
        }

        // The debug log stores all properties as a single string, one "key: value" line each.
        if (CoreApplication.instance.getPreferences().getBoolean("pref_is_tracking_enabled", false)) {
            StringBuilder sb = new StringBuilder();
            for (Map.Entry<String, String> entry : props.entrySet()) {
                sb.append(entry.getKey()).append(": ").append(entry.getValue()).append("\n");
            }
            EventLogAdapter.addEvent(AnalyticsEvent.FIREBASE_USER_PROPERTIES, new String[]{sb.toString()});
        }
    }


    @Override
    public synchronized void trackSignup(String signupType, final String event, String whatIsIt, long value)
    {
        Bundle signupParams = new Bundle();
        signupParams.putString("item_category", signupType);
        signupParams.putString("label", whatIsIt);
        signupParams.putLong("value", value);

        if(AppConfigManager.getInstance().analytics != null) {
            // Logged under the caller's event name, and skipped when Firebase analytics is
            // unavailable.
            AppConfigManager.getInstance().analytics.logEvent(event, signupParams);
        }

    }

    @Override
    public void setSessionStart(long sessionStart) {
        // Non-positive values are ignored; otherwise the decimal string becomes a Mixpanel alias.
        if (mixpanel != null && sessionStart > 0) {
            mixpanel.alias(Long.toString(sessionStart), null);
        }
    }

    @Override
    public void setDoubleProperty(String key, double value) {
        if (mixpanel != null) {
            // Adds value to the people property rather than replacing it, so two calls with 1.5
            // raise it by 3.0.
            mixpanel.getPeople().increment(key, value);
        }
    }

    @Override
    public void setRegistrationTime(long registrationTime) {
        if (mixpanel != null && registrationTime > 0) {
            // Event tracking and people profiles get the same distinct id, the decimal string of
            // the argument.
            mixpanel.identify(Long.toString(registrationTime));
            mixpanel.getPeople().identify(Long.toString(registrationTime));
        }
    }

    /**
     * Counts this occurrence of the event and returns how many times it has occurred so far
     * (kept in the preferences, so the count survives restarts).
     */
    public Integer getEventOccurrences(AnalyticsEvent event) {
        SharedPreferences prefs = CoreApplication.instance.getPreferences();
        String key = "event_occurrences_" + event.name();
        // Incremented before saving, so the first call for an event returns 1; apply() writes
        // asynchronously.
        int occurrences = prefs.getInt(key, 0) + 1;
        prefs.edit().putInt(key, occurrences).apply();
        return occurrences;
    }

    @Override
    public Integer getCachedCount() {
        // Looks for the current user's vintage with the highest id among those joined to a label
        // scan with a non-null id.
        final QueryBuilder<UserVintage> query = DatabaseHelper.getUserVintageDao2().queryBuilder();

        query
                .join(UserVintageDao.Properties.Local_label_id, LabelScan.class)
                .where(LabelScanDao.Properties.Id.isNotNull());
        query.where(UserVintageDao.Properties.User_id.eq(CoreApplication.getUserId()));

        final UserVintage userVintage = query
                .orderDesc(UserVintageDao.Properties.Id)
                .limit(1)
                .unique();
        if (userVintage != null) {
            Date createdAt = userVintage.getCreated_at();
            Date now = new Date();
            // Whole days elapsed, truncated: 47 hours gives 1.
            return (int) TimeUnit.DAYS.convert(now.getTime() - createdAt.getTime(), TimeUnit.MILLISECONDS);
        } else {
            return null;
        }
    }

    @Override
    public void setVersion(int version) {
        final SignInMethod signInMethod;
        // Codes 1, 2 and 3 map to email, Facebook and Google; any other code, 0 included, means no
        // sign-in method.
        switch (version) {
            case 1:
                signInMethod = SignInMethod.EMAIL;
                break;
            case 2:
                signInMethod = SignInMethod.FACEBOOK;
                break;
            case 3:
                signInMethod = SignInMethod.GOOGLE;
                break;
            default:
                signInMethod = SignInMethod.NONE;
        }
        setSignInMethod(signInMethod);
    }

    @Override
    public void setReferrer(String source, String medium) {
        // The source is used as the property name and the medium as its value.
        registerSuperProperty(source, medium);
        setProfileProperty(source, medium);
    }

    @Override
    public void unregisterProperty(Analytics.SignInMethod signUp) {
        String method = signUp.methodName;
        // Same pattern as addSuperProperty, for sign-up: a SIGN_UP_SUCCESS event through the
        // singleton plus a Firebase SIGN_UP event.
        Analytics.getInstance().trackEvent(Analytics.AnalyticsEvent.SIGN_UP_SUCCESS, "Method", method);

        Bundle signUpParams = new Bundle();
        signUpParams.putString(FirebaseAnalytics.Param.METHOD, method);

        if(AppConfigManager.getInstance().analytics != null) {
            AppConfigManager.getInstance().analytics.logEvent(FirebaseAnalytics.Event.SIGN_UP, signUpParams);
        }
    }

    @Override
    public void reset() {
        if (mixpanel != null) {
            // Skipped when the Mixpanel client was never created.
            mixpanel.reset();
        }
    }

    // Stopgap copy of OrderHistoryHelper.getDaysSinceLastOrder (see storeProfile).
    private static Long getDaysSinceLastOrder() {
        long millis = CoreApplication.instance.getPreferences().getLong("LAST_ORDER_CREATED_AT_IN_MILLIS", -1);
        // -1 means no order date is stored and yields null. Otherwise the result is whole elapsed
        // days, truncated, so 30 hours gives 1.
        if (millis != -1) {
            return TimeUnit.DAYS.convert(System.currentTimeMillis() - millis, TimeUnit.MILLISECONDS);
        }
        return null;
    }
}
