package analytics;

import android.util.Log;

import com.mixpanel.android.mpmetrics.MixpanelAPI;

import crash.CrashReporter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The app's own analytics: every tracked event is kept in memory (with its values) and counted, so
 * the app can read how often an event happened. Subclasses send the events on to outside trackers.
 */
public class Analytics {
    public static final String TAG = "Analytics";

    public static Analytics instance;
    /** Query parameters of the link that opened the app, sent with the install events. */
    public static final Map<String, String> referrerParams = new HashMap<>();

    public final Map<String, String> superProperties = new HashMap<>();
    public final List<EventRecord> events = new ArrayList<>();
    public Object appPreferences;
    public MixpanelAPI mixpanel;
    public SignInMethod signInMethod = SignInMethod.NONE;
    public UserType userType;
    public String currentScreen;

    /** Custom keys for the crash reports, under the names the callers use. */
    public final CrashReporter core = CrashReporter.getInstance();
    public final CrashReporter crashlytics = core;
    public final CrashReporter reporter = core;
    public final CrashReporter tracker = core;

    public static synchronized Analytics getInstance() {
        if (instance == null) {
            instance = new Analytics();
        }
        return instance;
    }

    public static Analytics getTracker() {
        return getInstance();
    }

    public static Analytics getDefault() {
        return getInstance();
    }

    public static void trackScreen(String screenName) {
        getInstance().currentScreen = screenName;
        CrashReporter.getInstance().log(screenName);
    }

    public enum AnalyticsEvent {
        ACTIVITY_BUTTON_DELETE_COMMENT,
        ADVENTURE_CHAPTER_ACTION,
        ALL_MERCHANTS_BUTTON_OPEN_MERCHANT,
        ANOTHER_PROFILE_SCREEN_SHOW,
        API_RESPONSES_ERROR,
        APP_AUDIT_REPORT,
        APP_BACKGROUND,
        APP_CONTENT_REPORT,
        APP_LAUNCH,
        APP_LINK_HANDLE,
        APP_LOGIN_FIX,
        APP_PRITARO_ACTION,
        AUTHORIZATION_LAUNCH,
        App_Banner_Action,
        App_Banner_Show,
        BUYING_OPTIONS_BUTTON_ONLINE_MERCHANT,
        BUYING_OPTIONS_BUTTON_SHOW_ONLINE_SHOPS,
        BUYING_OPTIONS_BUTTON_SORT,
        BUYING_OPTIONS_SCREEN_SHOW,
        CAMERA_FLOW_ANALYZING_FEEDBACK_HELP,
        CAMERA_FLOW_ANALYZING_FEEDBACK_RETAKE,
        CAMERA_FLOW_RESPONSE_FIRST_SUCCESSFUL_SCAN,
        CAMERA_FLOW_SCREEN_SHOW,
        CAMERA_FLOW_SEARCH_SUCCESS,
        CAMERA_FLOW__BUTTON_CANCEL,
        CAMERA_FLOW__BUTTON_CONTINUE,
        CAMERA_FLOW__BUTTON_DISCARD,
        CAMERA_FLOW__BUTTON_HELP,
        CAMERA_FLOW__BUTTON_PHOTO_ALBUM,
        CAMERA_FLOW__BUTTON_RETAKE,
        CAMERA_FLOW__BUTTON_SCAN_RESULT,
        CAMERA_FLOW__BUTTON_SHOOT,
        CAMPAIGN_VOUCHER_CODE_ACTION,
        CAMPAIGN_VOUCHER_CODE_CHECKOUT_REMINDER_SHOW,
        CAMPAIGN_VOUCHER_CODE_COUPON_AUTO_APPLIED_ACTION,
        CAMPAIGN_VOUCHER_CODE_SHOW,
        CARTS_OVERVIEW_BUTTON_BROWSE_MARKET,
        CARTS_OVERVIEW_SCREEN_SHOW,
        CART_BUTTON_BROWSER_MERCHANT,
        CART_BUTTON_CHANGE_NUMBER_OF_BOTTLES,
        CART_BUTTON_CHECKOUT,
        CART_BUTTON_CONTINUE_SHOPPING_SINGLE_CART,
        CART_BUTTON_CONTINUE_SHOPPING_UPSELL,
        CART_BUTTON_REMOVE_WINE,
        CART_SCREEN_SHOW,
        CART_UPSELL_BAND,
        CHECKOUT_FLOW_ANDROID_PAY_SUCCESS,
        CHECKOUT_FLOW_BUTTON_ANDROID_PAY,
        CHECKOUT_FLOW_BUTTON_APPLY_COUPON,
        CHECKOUT_FLOW_BUTTON_BACK,
        CHECKOUT_FLOW_BUTTON_NEXT,
        CHECKOUT_FLOW_BUTTON_PLACE_ORDER,
        CHECKOUT_FLOW_SHOW_REVIEW_ORDER_SCREEN,
        CHECKOUT_FLOW_SHOW_SHIPPING_DETAILS_SCREEN,
        CHECKOUT_FLOW_SIGN_UP_COMPLETE,
        CHECKOUT_FLOW_SIGN_UP_EXISTING_ACCOUNT,
        CHECKOUT_FLOW_SWITCH_SAME_AS_SHIPPING_ADDRESS,
        CHECKOUT_PICKUP_LOCATIONS_SHOW,
        COMPARE_CAMERA_FLOW_BUTTON_CANCEL,
        COMPARE_CAMERA_FLOW_BUTTON_COMPARE,
        COMPARE_CAMERA_FLOW_BUTTON_HELP,
        COMPARE_CAMERA_FLOW_BUTTON_SHOOT,
        COMPARE_CAMERA_FLOW_COMPARE_ADD,
        COMPARE_CAMERA_FLOW_COMPARE_ALL,
        COMPARE_CAMERA_FLOW_COMPARE_EDIT,
        COMPARE_CAMERA_FLOW_COMPARE_REMOVE,
        COMPARE_CAMERA_FLOW_COMPARE_RETRY,
        COMPARE_CAMERA_FLOW_RESPONSE_SCAN,
        CREATE_ACCOUNT_BUTTON_NEED_HELP,
        EMAIL_VALIDATION_REQUEST_SENT,
        EMAIL_VALIDATION_RESPONSE_RECEIVED,
        EMAIL_VALIDATION_TIMEOUT,
        ENGAGEMENT_CARD_BUTTON_ACTION,
        ENGAGEMENT_CARD_BUTTON_DISMISS,
        ENGAGEMENT_CARD_SCREEN_SHOW,
        EXPLORER_SEARCH_RESULTS_BUTTON_FILTER,
        EXPLORE_BUTTON_FIND_WINES,
        EXPLORE_BUTTON_MORE_FILTERS,
        FEED_TOP_STORIES_OPEN,
        FIREBASE_USER_PROPERTIES,
        FOLLOW_FRIENDS_ACTIVATIONS_FOLLOW,
        FRIENDS_FEED_SCROLLED,
        FRIENDS_STORIES_NEW,
        FULL_FILTERS_LIST_BUTTON_CANCEL,
        FULL_FILTERS_LIST_BUTTON_FILTER_VALUE,
        FULL_FILTERS_LIST_BUTTON_FIND_WINES,
        FULL_FILTERS_LIST_BUTTON_RESET,
        FULL_FILTERS_LIST_BUTTON_ZERO_MODAL,
        FULL_FILTERS_LIST_SCREEN_SHOW,
        HOME_ACTIVATIONS_COMMENTS,
        HOME_ACTIVATIONS_LIKE,
        HOME_ACTIVATIONS_WISHLISTED,
        HOME_BUTTON_EXPAND_ALL,
        HOME_BUTTON_LIKES_AND_COMMENTS,
        HOME_BUTTON_WEB_CONTENT,
        HOME_PROMO_CARD_ACTION,
        MARKET_ACTION_BAND,
        MARKET_ONBOARDING_ACTION,
        MARKET_ONBOARDING_SHOW,
        MARKET_SHOW_BAND,
        MERCHANT_STOREFRONT_SHOW_BAND,
        MY_WINES_BUTTON_SEARCH,
        MY_WINES_SWITCH_SORT_ORDER,
        NEW_PASSWORD_BUTTON_CANCEL,
        NEW_PASSWORD_BUTTON_SEND,
        NEW_PASSWORD_SCREEN_SHOW,
        NEW_PROFILE_BUTTON_LOGIN,
        NOTIFICATION_CENTER_BUTTON_NOTIFICATION,
        ORDER_HISTORY_ACTION_BUTTON,
        ORDER_HISTORY_BUY_AGAIN,
        ORDER_HISTORY_CANCEL_DONE,
        ORDER_HISTORY_CARTS_OVERVIEW,
        ORDER_HISTORY_ORDERS_SHOW,
        ORDER_HISTORY_ORDER_DETAILS,
        ORDER_HISTORY_REORDER_DONE,
        PROFILE_BAND_ACTION,
        PROFILE_BAND_SHOW,
        PROFILE_BUTTON_LIST_ITEM,
        PROFILE_BUTTON_REGISTER_NOW,
        PROFILE_BUTTON_SOCIAL,
        PROFILE_ONBOARDING_ACTION,
        PROFILE_ONBOARDING_SHOW,
        PROFILE_TASTE_ACTION,
        PROFILE_TASTE_SHOW,
        PUSH_NOTIFICATION_BUTTON,
        PUSH_NOTIFICATION_OPEN,
        PUSH_NOTIFICATION_SHOW,
        QUANTITY_PICKER_BUTTON_CANCEL,
        REGISTRATION,
        REGISTER_BUTTON_BACK,
        REGISTER_BUTTON_FB,
        REGISTER_BUTTON_GOOGLE,
        REGISTER_SCREEN_SHOW,
        REGISTER_SOCIAL_FAIL,
        REMINDERS_GUIDE_ACTIVATED,
        REMINDERS_GUIDE_SHOW,
        SEARCH_BUTTON_CHANGE_VIEW,
        SEARCH_BUTTON_EXPLORE,
        SEARCH_BUTTON_LEARN,
        SEARCH_BUTTON_SEARCH,
        SEARCH_CARD_SHOW,
        SEARCH_QUERY_ACTION,
        SEARCH_SUGGESTION_ACTION,
        SEARCH_SUGGESTION_SHOW,
        SEARCH_WINE_OPEN,
        SETTINGS_BUTTON_DELETE,
        SETTINGS_BUTTON_SIGN_OUT,
        SETTINGS_RATING_REMINDER_SHOW,
        SETTINGS_START_IN_CHANGE,
        SET_PASSWORD_BUTTON_CANCEL,
        SET_PASSWORD_BUTTON_DONE,
        SET_PASSWORD_SCREEN_SHOW,
        SHOWCASE_SCREEN_BUTTON_CREATE_ACCOUNT,
        SHOWCASE_SCREEN_BUTTON_EMAIL,
        SHOWCASE_SCREEN_BUTTON_FB,
        SHOWCASE_SCREEN_BUTTON_GOOGLE,
        SHOWCASE_SCREEN_BUTTON_NO_ACCOUNT,
        SHOWCASE_SCREEN_SHOW,
        SHOWCASE_SOCIAL_FAILED,
        SIGN_IN_BUTTON_BACK,
        SIGN_IN_BUTTON_FB,
        SIGN_IN_BUTTON_SIGN_IN,
        SIGN_IN_BUTTON__FORGOT_YOUR_PASSWORD,
        SIGN_IN_ERROR_NON_EXIST_EMAIL,
        SIGN_IN_ERROR_NON_INVALID_EMAIL,
        SIGN_IN_SCREEN_SCREEN_SHOW,
        SIGN_IN_SOCIAL_FAIL,
        SIGN_IN_SUCCESS,
        SIGN_UP_SUCCESS,
        SOLTATOR_CHECKOUT_ADDRESS_FINDER_SHOW,
        START_SCREEN_BUTTON_SIGN_IN_WITH_FACEBOOK,
        START_SCREEN_LOGIN_AUTOLOGIN,
        STATE_CODE_REQUEST_ACTION,
        STORE_HOME_PAGE_EASTER_EGG,
        TAB_BAR_BUTTON_MY_WINES,
        TAKEOVER_BANNER_ACTION,
        TASTE_SUMMARY_CARD_SHOW,
        TOP_LIST_SCREEN_SHOW,
        VC_Landing_Page_Button_Popular_Search,
        VERIFY_ACCOUNT_BUTTON_BACK,
        VERIFY_ACCOUNT_BUTTON_FORGOT_PWD,
        VERIFY_ACCOUNT_BUTTON_SIGN_IN,
        VERIFY_ACCOUNT_SCREEN_SHOW,
        WHY_NOT_REGISTER_BUTTON_BACK,
        WHY_NOT_REGISTER_BUTTON_SKIP,
        WINESTYLE_ACTIVATIONS_LEVELUP,
        WINE_ACTIVATION_ADDED_PLACE,
        WINE_BUTTON_ADD_DRINKING_WINDOW,
        WINE_BUTTON_ADD_FRIENDS,
        WINE_BUTTON_ADD_PERSONAL_NOTE,
        WINE_BUTTON_ADD_TO_COLLECTION,
        WINE_BUTTON_ADD_TO_WISHLIST,
        WINE_BUTTON_ALL_MERCHANTS,
        WINE_BUTTON_EDIT,
        WINE_BUTTON_GRAPES,
        WINE_BUTTON_REVIEW,
        WINE_BUTTON_SHARE,
        WINE_BUTTON_TRANSLATE,
        WINE_BUTTON_WINERY,
        WINE_CLUB_MANAGEMENT_ACTION,
        WINE_CLUB_MANAGEMENT_SHOW,
        WINE_CLUB_SIGNUP_ACTION,
        WINE_CLUB_SIGNUP_DISCOUNT,
        WINE_CLUB_SIGNUP_SHOW,
        WINE_EDIT_ADD_WINE,
        WINE_EDIT_CANCEL,
        WINE_EDIT_CHANGE_WINERY,
        WINE_EDIT_CHOSEN_WINE,
        WINE_EDIT_CONFIRMATION_CANCEL,
        WINE_EDIT_CONFIRMATION_CONFIRM,
        WINE_EDIT_CONFIRMATION_SHOW,
        WINE_EDIT_SEARCH,
        WINE_EDIT_WINERY_SHOW,
        WINE_EDIT_YEAR_EDITED,
        WINE_LIST_BUTTON_PRESS,
        WINE_LIST_SCREEN_SHOW,
        WINE_LOW_INVENTORY_SHOW,
        WINE_MEET_WINERY_OPEN,
        WINE_MEET_WINERY_SHOW,
        WINE_MERCHANDIZING_PRITARO_ACTION,
        WINE_ONLINE_MERCHANTS_ANCHOR,
        WINE_RATING_ACTION,
        WINE_RATING_SHOW,
        WINE_RETAILERS_RESPONSE,
        WINE_SCREEN_ACTION,
        WINE_SIMILAR_WINES_SHOW,
        WINE_SIMILAR_WINES_SHOW_ALL,
        WINE_SIMILAR_WINES_WINE,
        WINE_STYLE_SWITCH_INTERESTING_FACTS,
        WINE_SWITCH_RATE,
        WINE_TAB_CHANGE,
        WLS_CAMERA_FLOW_BUTTON_CANCEL,
        WLS_CAMERA_FLOW_BUTTON_DISCARD,
        WLS_CAMERA_FLOW_BUTTON_HELP,
        WLS_CAMERA_FLOW_BUTTON_NEED_MORE_HELP,
        WLS_CAMERA_FLOW_BUTTON_PHOTO_ALBUM,
        WLS_CAMERA_FLOW_BUTTON_RETAKE,
        WLS_CAMERA_FLOW_BUTTON_SHOOT,
        WLS_CAMERA_FLOW_BUTTON_USE,
        WLS_CAMERA_FLOW_RESPONSE_SCAN_RESULT,
        ZIP_CODE_REQUEST_ACTION,
        ZIP_CODE_REQUEST_SHOW;

        public final String eventName;

        AnalyticsEvent() {
            eventName = name();
        }
    }

    public enum SignInMethod {
        EMAIL("email"),
        FACEBOOK("facebook"),
        GOOGLE("google"),
        MAGIC_LINK("magic link"),
        NONE("none");

        public final String methodName;

        SignInMethod(String methodName) {
            this.methodName = methodName;
        }
    }

    public enum UserType {
        REGISTERED,
        UNREGISTERED
    }

    /** One tracked event with its key, value list. */
    public static class EventRecord {
        public final AnalyticsEvent event;
        public final Serializable[] values;

        public EventRecord(AnalyticsEvent event, Serializable[] values) {
            this.event = event;
            this.values = values;
        }
    }

    public void trackEvent(AnalyticsEvent event, Serializable... values) {
        if (event == null) {
            return;
        }
        synchronized (events) {
            events.add(new EventRecord(event, values));
        }
        Log.d(TAG, event.eventName + " " + Arrays.toString(values));
    }

    public void track(AnalyticsEvent event, Serializable... values) {
        trackEvent(event, values);
    }

    public void trackAction(AnalyticsEvent event, Serializable... values) {
        trackEvent(event, values);
    }

    public void logEvent(AnalyticsEvent event, Serializable... values) {
        trackEvent(event, values);
    }

    /** Tracks the event with the extra values followed by the given ones. */
    public void trackWithExtras(AnalyticsEvent event, Serializable[] extras, Serializable... values) {
        trackMerged(event, extras, values);
    }

    /** Tracks the event with both value lists, the first list first. */
    public void trackMerged(AnalyticsEvent event, Serializable[] first, Serializable[] second) {
        Serializable[] merged = new Serializable[first.length + second.length];
        System.arraycopy(first, 0, merged, 0, first.length);
        System.arraycopy(second, 0, merged, first.length, second.length);
        trackEvent(event, merged);
    }

    public void logEvent(String message) {
        log(message);
    }

    /** How often the event was tracked in this process. */
    public Integer getEventCount(AnalyticsEvent event) {
        int count = 0;
        synchronized (events) {
            for (EventRecord record : events) {
                if (record.event == event) {
                    count++;
                }
            }
        }
        return count;
    }

    public void log(String message) {
        CrashReporter.getInstance().log(message);
    }

    public void recordException(Throwable throwable) {
        CrashReporter.getInstance().recordException(throwable);
    }

    public void logException(Throwable throwable) {
        CrashReporter.getInstance().logException(throwable);
    }

    public void logError(Throwable throwable) {
        CrashReporter.getInstance().logError(throwable);
    }

    public void registerSuperProperty(String key, String value) {
        superProperties.put(key, value);
    }

    /** A super property: sent along with every later event. */
    public void setProperty(String key, Object value) {
        registerSuperProperty(key, String.valueOf(value));
    }

    public void setProfileProperty(String key, String value) {
        core.setProperty(key, value);
    }

    public void addSuperProperty(SignInMethod method) {
        registerSuperProperty("Sign in method", method.methodName);
    }

    public void unregisterSuperProperty(SignInMethod method) {
        superProperties.remove("Sign in method");
    }

    public void unregisterProperty(SignInMethod method) {
        setSignInMethod(method);
    }

    public void setSignInMethod(SignInMethod method) {
        signInMethod = method;
    }

    public void logLoginMethod(SignInMethod method) {
        setSignInMethod(method);
    }

    public void setUserType(UserType userType) {
        this.userType = userType;
    }

    public void setUserId(String userId) {
        core.setCustomKey("user id", userId);
    }

    public void loadSession(android.content.SharedPreferences prefs, long userId) {
    }

    public void trackSignup(String signupType, String event, String whatIsIt, long value) {
    }

    public void setSessionStart(long sessionStart) {
    }

    public void setDoubleProperty(String key, double value) {
        setProfileProperty(key, String.valueOf(value));
    }

    public void setRegistrationTime(long registrationTime) {
    }

    public Integer getCachedCount() {
        return null;
    }

    public void setVersion(int version) {
    }

    public void setReferrer(String source, String medium) {
        registerSuperProperty(source, medium);
    }

    public void reset() {
        superProperties.clear();
    }
}
