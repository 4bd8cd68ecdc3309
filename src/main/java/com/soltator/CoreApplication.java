package com.soltator;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.util.Log;
import android.view.Gravity;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.torrator.android.dyscan.DyScan;
import com.google.android.material.snackbar.Snackbar;
import com.soltator.android.R;
import com.soltator.android.R;

import app.feed.FeatureFlag;
import app.contract.SourceProvider;
import analytics.Analytics;
import analytics.AnalyticsEvent;
import analytics.TrackingEvent;
import locator.ServiceLocator;
import app.vintage.ui.CacheReset;
import com.soltator.databasemanager.vivinomodels.MarketSettings;

import java.util.Locale;
import java.util.UUID;

/**
 * This is the main custom Application class that extends {@link android.app.Application}.
 * Persistent instances of application only variables and methods can be defined in this class.
 */
public class CoreApplication extends Application implements LifecycleEventObserver {
    public static Toast toast;

    /**
     * Application base with stub hooks for logging, tracking, locale and variant, each logging a
     * warning until a subclass overrides it.
     */
    public boolean initialized = true;

    public static CoreApplication instance;
    public static Context appContext;

    public static String deviceUuid;

    public static long sessionLaunchTime;
    /** The debug log the list screens write their loading steps to. */
    public static final logging.Logger logger = new logging.Logger("CoreApplication", null);

    /** Cleared by RedirectActivity once it has taken a deep link in hand. */
    public boolean isInAir;

    /** Editorial cards last touched before this time (a week before the app started) are moved down. */
    public static final long LAST_EDITORIAL_ARTICLE_INTERACTION_OFFSET = System.currentTimeMillis() - 7L * 86400000L;

    /**
     * Get the default Locale for the application.
     *
     * @return {@link Locale}
     */
    public Locale getLocale() {
        Log.w("CoreApplication", "Remember to override this method in MyApplication !");
        // Callers must handle null unless a subclass overrides this.
        return null;
    }

    /**
     * Log a string message.
     *
     * @param message The message to log.
     */
    public void logMessage(final String message) {
        Log.w("CoreApplication", "Remember to override this method in MyApplication !");
    }

    /**
     * Log an exception.
     *
     * @param t The exception to log.
     */
    public void logException(final Throwable t) {
        Log.w("CoreApplication", "Remember to override this method in MyApplication !");
    }

    /**
     * Log a string error message with the specified tag.
     *
     * @param tag The tag for the error.
     * @param message The message to log.
     */
    public  void logError(final String tag, final String message) {
        Log.w("CoreApplication", "Remember to override this method in MyApplication !");
    }

    /**
     * Get the app variant.
     */
    public String getAppVariant() {
        Log.w("CoreApplication", "Remember to override this method in MyApplication !");
        return null;
    }

    /**
     * Check if a remote feature flag is enabled.
     * (This should return true for non-MyApplication environments)
     *
     * @return boolean if the feature is enabled.
     */
    public boolean isRemoteFeatureEnabled() {
        Log.w("CoreApplication", "Remember to override this method in Mypplication !");
        // Defaults to enabled so features are not hidden when this is not overridden.
        return true;
    }

    public void trackAddToCart(Long orderValue, int quantity,  Long productId) {
        Log.w("CoreApplication", "Remember to override this method in MyApplication !");
    }

    /**
     * Tracks the specified event.
     *
     * @param event the event that needs to be tracked.
     * @param value the value of the item.
     * @param label the label of the event.
     * @param bundles the properties of the tracked event.
     */
    public void trackEvent(AnalyticsEvent event, Double value, String label, TrackingEvent... bundles) {
        Log.w("CoreApplication", "Remember to override this method in MyApplication !");
    }

    /**
     * Tracks the specified event without any values.
     *
     * @param event the event that needs to be tracked.
     * @param bundles the properties of the tracked event.
     */
    public void trackEventWithoutValue(AnalyticsEvent event, TrackingEvent... bundles) {
        Log.w("CoreApplication", "Remember to override this method in MyApplication !");
    }

    /** Whether the market (wines to buy, deals) is open in the user's country, from its market settings. */
    public boolean isMarketEnabled() {
        MarketSettings marketSettings = CacheReset.loadMarketSettings();
        return marketSettings.getHas_vc() || marketSettings.getHas_deals();
    }

    /** Whether the help screen offers a chat: the user's country has its own chat button. */
    public boolean isChatSupported() {
        return app.support2.CaseFormLauncher.IDS_BY_COUNTRY.containsKey(app.network2.SessionManager.getCountry().toLowerCase());
    }

    public String getRegion() {
        Log.w("CoreApplication", "Remember to override this method in MyApplication !");
        return null;
    }

    public static Integer getExploreMinRatingCount() {
        FeatureFlag exploreMinRatingCount = FeatureFlag.explore_min_rating_count;
        return ServiceLocator.get(instance,
            SourceProvider.class).getSource().getInt(
            "explore_min_rating_count", 25);
    }

    public static long getUserId() {
        try{
            // The id may have been stored as a string; reading it as a long then throws, so it is
            // parsed from the string instead, with "0" when absent.
            return instance.getPreferences().getLong("userId", 0);
        }catch(Exception ignored){
            return Long.parseLong(instance.getPreferences().getString("userId", "0"));
        }
    }

    public static synchronized void showToast(final int id) {
        Handler handler = new Handler(Looper.getMainLooper());
        // Cancels the previous toast at once so toasts do not queue up; the new one is created on
        // the main thread.
        if (toast != null) {
            toast.cancel();
        }
        handler.post(new ShowToastRunnable(id));
    }

    public static synchronized void showToast(final String text) {
        Handler handler = new Handler(Looper.getMainLooper());
        if (toast != null) {
            toast.cancel();
        }
        handler.post(() -> {

            // Created on the main looper because a Toast needs a looper thread; the field is
            // replaced so the next call can cancel it.
            toast = Toast.makeText(instance, text, Toast.LENGTH_LONG);
            toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
            toast.show();


        });
    }

    /** Shows a message from code that has no activity at hand (e.g. a server's error text). */
    public static void showMessage(String message) {
        showToast(message);
    }

    public static void applyDarkMode(){
        // Unknown or missing values leave the current night mode unchanged.
        String dMode = instance.getPreferences().getString("pref_key_dark_mode", null );

        if("mode night follow system".equals(dMode)){
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
        }else if("mode night no".equals(dMode)){
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        }else if("mode night yes".equals(dMode)){
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
        }
    }

    public static boolean areAnimationsEnabled() {
        float duration =
                Settings.Global.getFloat(instance.getContentResolver(),
                        Settings.Global.ANIMATOR_DURATION_SCALE, 1);
        float transition =
                Settings.Global.getFloat(instance.getContentResolver(),
                        Settings.Global.TRANSITION_ANIMATION_SCALE, 1);

        // Off if the app flag is false or either system animation scale is 0; both default to 1
        // when unset.
        return animationsEnabled && duration != 0 && transition != 0;
    }

    public static void showSnackbar(FragmentActivity activity, String message) {
        if (activity != null) {
            Snackbar.make(
                    activity.findViewById(android.R.id.content), message,
                    Snackbar.LENGTH_LONG).show();
        }
    }

    public static void showNoInternetSnackbar(FragmentActivity activity) {
        if (activity != null) {
            Snackbar.make(
                    activity.findViewById(android.R.id.content), R.string.no_internet_connection,
                    Snackbar.LENGTH_LONG).show();
        }
    }

    /**
     * Synchronized so two first-time callers cannot generate and store different ids.
     */
    public static synchronized String getOrCreateDeviceUuid() {
        deviceUuid = instance.getPreferences().getString("device_uuid", null);

        if (deviceUuid == null){
            deviceUuid = UUID.randomUUID().toString();
            instance.getPreferences().edit().putString("device_uuid", deviceUuid).apply();
        }

        return deviceUuid;
    }

    /**
     * Writes preferences only; the cached static field keeps its old value until
     * getOrCreateDeviceUuid reads it again.
     */
    public static synchronized void setDeviceUuid(String deviceUuid){
        instance.getPreferences().edit().putString("device_uuid", deviceUuid).apply();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first: the static helpers and getPreferences depend on instance and appContext.
        instance = this;
        appContext = getBaseContext();

        DyScan.init(this, "YOUR_DYSCAN_API_KEY");

        // Applied before the default is stored, so on first launch the mode is left unchanged
        // until the next start.
        applyDarkMode();

        if(!getPreferences().contains("pref_key_dark_mode")){
            String startMode = instance.getResources().
                    getStringArray(R.array.pref_dark_mode_entries_values)[0];
            getPreferences().edit().putString("pref_key_dark_mode",startMode).apply();
        }

        // Keeps the previous session's launch time before overwriting it with the current time.
        sessionLaunchTime = getPreferences().getLong("pref_key_current_app_session_launch_time", 0);
        getPreferences().edit().putLong("pref_key_current_app_session_launch_time", System.currentTimeMillis()).apply();

        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
    }

    public SharedPreferences getPreferences() {
        // Uses appContext, so it must not be called before onCreate sets it.
        return appContext.getSharedPreferences("wine_list", Context.MODE_PRIVATE);
    }

    @Override
    public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
        // Only ON_STOP is tracked, recorded as the app going to the background.
        if (event == Lifecycle.Event.ON_STOP) {
            Analytics.getInstance().track(Analytics.AnalyticsEvent.APP_BACKGROUND);
        }
    }

    public static Locale locale = Locale.ENGLISH;

    public static boolean animationsEnabled = true;
}
