/*
 * Gives one place to read configuration and reach Firebase helpers. A feature-flag value comes
 * from the local tweak map when that map holds the key, and from Firebase Remote Config otherwise;
 * fetchRemoteConfig refreshes and activates the remote values. getInstance builds one shared
 * manager from providers found through ServiceLocator, and the three-argument constructor lets
 * callers inject the tracker, the tweak store and the preferences directly. The class also builds
 * Realtime Database references and turns snapshots into typed values, returning null on any
 * conversion error. It forwards analytics events only while the analytics field is non-null.
 */
package app.feed;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.appindexing.Action;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.GenericTypeIndicator;
import com.google.firebase.perf.FirebasePerformance;
import com.google.firebase.perf.metrics.Trace;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.soltator.CoreApplication;
import com.soltator.models.MarketBazooka;

import app.contract.SettingsProvider;
import app.injection.AnalyticsProvider;
import app.tracking.AnalyticsTracker;
import app.injection.PreferencesProvider;
import app.threads.DeferredTask;
import locator.ServiceLocator;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class AppConfigManager {

    /**
     * Shared instance that getInstance fills on its first call; because the field is public and
     * static, other code can also assign it directly.
     */
    public static AppConfigManager instance;
    public FirebaseAnalytics analytics;
    public FirebaseDatabase database;

    @Deprecated
    public synchronized static AppConfigManager getInstance() {
        // The method is synchronized on the class, so two threads making the first call at once
        // cannot build two managers. Later calls return the cached instance without touching the
        // providers again.
        if (instance == null) {
            AnalyticsProvider analyticsProvider = ServiceLocator.get(CoreApplication.instance, AnalyticsProvider.class);
            SettingsProvider settingsProvider = ServiceLocator.get(CoreApplication.instance, SettingsProvider.class);
            PreferencesProvider preferencesProvider = ServiceLocator.get(CoreApplication.instance, PreferencesProvider.class);

            // The analytics provider's object fills the dataStore slot. The settings fill the
            // tweak cache that getRemoteLong and getStoredString read.
            instance = new AppConfigManager(analyticsProvider.getAnalytics(), settingsProvider.getSettings(), preferencesProvider.getPreferences());
        }
        return instance;
    }

    public AnalyticsTracker dataStore;
    public ConfigStore cache;
    public SharedPreferences preferences;

    public Action indexAction;

    public AppConfigManager() {
    }

    public AppConfigManager(AnalyticsTracker dataStore, ConfigStore cache, SharedPreferences preferences) {
        this.dataStore = dataStore;
        this.cache = cache;
        this.preferences = preferences;
    }

    public synchronized void fetchRemoteConfig(final boolean forceUpdate) {
        // The trace starts before the fetch and is stopped in the completion listener whether or
        // not the fetch succeeded, so it times every attempt that completes.
        final Trace fetchFirebaseRemoteConfig = FirebasePerformance.startTrace("fetch_firebase_remote_config");

        FirebaseRemoteConfig firebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
        // Cached values are used for up to an hour unless an update is forced
        Task<Void> configFetchTask = firebaseRemoteConfig.fetch(forceUpdate ? 0L : 3600L);

        if (configFetchTask != null) {
            configFetchTask.addOnCompleteListener(new OnCompleteListener<Void>() {
                @Override
                public void onComplete(Task<Void> task) {
                    fetchFirebaseRemoteConfig.stop();

                    // If the fetch was successful, activate new config
                    if (task.isSuccessful()) {
                        // Once the config is successfully fetched it must be activated before newly fetched
                        // values are returned.
                        FirebaseRemoteConfig.getInstance().activate();
                        // Here `this` is the anonymous listener, not the manager. The thread
                        // starts right after activate() is called and does not wait on the Task
                        // that activate() returns.
                        new Thread(new DeferredTask(this, 15)).start();
                    }
                }
            });
        }
    }

    public DatabaseReference getDatabaseReference(String key) {
        // Each lookup logs its key through the application before the reference is built.
        CoreApplication.instance.logMessage("DatabaseReference: " + key);
        return database.getReference(key);
    }

    /**
     * The long is narrowed with a cast, so a value beyond int range wraps: 4294967297 becomes 1.
     */
    public int getInt(FeatureFlag key) {
        return (int) getRemoteLong(key.toString());
    }

    public long getLong(FeatureFlag key) {
        return getRemoteLong(key.toString());
    }

    /**
     * Needs cache to be non-null; getStoredString checks for that, but this method does not.
     */
    public long getRemoteLong(String key) {
        // Check override cache tweaks
        String override = cache.loadTweaks().get(key);

        // A tweak that parses as a long wins over Remote Config. For example, an override of "42"
        // returns 42 without consulting Firebase.
        if (override != null) {
            try {
                return Long.parseLong(override);
            } catch (NumberFormatException ex) {
                // If anything goes wrong, go back to Firebase
                Map<String, String> tweaked = cache.loadTweaks();
                // A non-numeric override such as "abc" is removed from a freshly loaded map, and
                // the map is saved back. Later reads then skip the failed parse and go straight to
                // the remote value.
                tweaked.remove(key);
                cache.saveTweaks(tweaked);
            }
        }

        // Reached when there is no override, or after a bad override has been dropped.
        return FirebaseRemoteConfig.getInstance().getLong(key);
    }

    public String getRemoteString(String key) {
        return FirebaseRemoteConfig.getInstance().getString(key);
    }

    public String getString(FeatureFlag key) {
        return getStoredString(key.toString());
    }

    /**
     * Any non-null override is returned as it is, with no parsing or cleanup. A null cache skips
     * the override step entirely.
     */
    public String getStoredString(String key) {
        if (cache != null) {
            String override = cache.loadTweaks().get(key);

            if (override != null) {
                return override;
            }
        }

        // Get remote value
        return getRemoteString(key);
    }

    // region Firebase EventBased Data
    public <T> T fromRecordType(DataSnapshot data, GenericTypeIndicator<T> typeToken) {
        // Any exception during conversion is logged and reported, then null is returned. Callers
        // must treat null as a failed or absent record.
        try {
            return data.getValue(typeToken);
        } catch (Exception e) {
            Log.e("v0", "Exception: ", e);
            CoreApplication.instance.logException(e);
            Locale locale = CoreApplication.locale;
            return null;
        }
    }

    public <T> T fromRecord(DataSnapshot data, Class<T> valueType) {
        // Same contract as fromRecordType, but for a plain class instead of a generic type
        // indicator.
        try {
            return data.getValue(valueType);
        } catch (Exception e) {
            Log.e("v0", "Exception: ", e);
            CoreApplication.instance.logException(e);
            return null;
        }
    }
    // endregion

    // region Firebase Analytics
    public void logEvent(String name, Bundle bundle) {
        // Events are dropped silently while analytics is null; neither constructor assigns it.
        if (analytics != null) {
            analytics.logEvent(name, bundle);
        }
    }
    // endregion

    static {
        new GenericTypeIndicator<List<MarketBazooka>>() {
        };
        new GenericTypeIndicator<HashMap<String, List<String>>>() {
        };
        new GenericTypeIndicator<Long>() {
        };
    }

}
