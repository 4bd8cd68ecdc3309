/*
 * Signs the user out and wipes local state through an AsyncTask. onPreExecute and onPostExecute
 * notify a weakly held listener around runInBackground, which empties the api_cache directory and
 * then calls performLogout. performLogout runs the teardown in order: optional backend logout,
 * in-memory caches, pending HTTP calls, preferences (full or selective wipe), cached image files,
 * the job queue and the database. It posts CountHolder events 1 and 2 at its start and end, then
 * refreshes the user session.
 */
package app.feed;

import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.util.Log;

import app.cytato.AdventureRepository;
import app.checkout2.IxdaTixHelper;
import app.contract.SettingsProvider;
import app.injection.AnalyticsProvider;
import app.tracking.AnalyticsTracker;
import app.injection.ConfigProvider;
import app.injection.HttpClientProvider;
import app.model2.CountHolder;
import app.model2.SyncTask;
import app.network2.SessionManager;
import app.repository.ReviewRepository;
import soltator.database.DatabaseHelper;
import com.twitter.sdk.android.core.TwitterCore;
import core.SettingsStore;

import com.soltator.CoreApplication;
import com.soltator.MyApplication;
import com.soltator.jsonModels.AcquisitionSource;
import com.soltator.retrofit.SoltatorGoRestInterface;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import crash.CrashReporter;
import org.greenrobot.eventbus.EventBus;
import locator.ServiceLocator;
import jobqueue.EventPoster;
import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;

public class LogoutTask extends AsyncTask<Void, Integer, Void> {

    public interface LogoutListener {
        void onLogoutStarted();
        void onLogoutFinished();
    }

    /**
     * Set to true right after the full preference wipe in the logout branch of performLogout.
     */
    static final String ACCOUNT_DELETED_KEY = "account_deleted";
    /**
     * Written as false at the end of the selective preference wipe.
     */
    static final String RECONNECT_WITH_GOOGLE_KEY = "reconnect_with_google";

    /**
     * Held weakly so a running task does not keep the listener alive; each callback checks that it
     * still exists.
     */
    public final WeakReference<LogoutListener> listener;
    public final boolean skipRemoteLogout;
    public final boolean accountDeleted;

    public final SoltatorGoRestInterface api;
    public final SharedPreferences preferences;

    public LogoutTask(SoltatorGoRestInterface api, SharedPreferences preferences, LogoutListener listener, boolean skipRemoteLogout, boolean accountDeleted) {
        this.api = api;
        this.preferences = preferences;
        this.listener = new WeakReference<>(listener);
        this.skipRemoteLogout = skipRemoteLogout;
        this.accountDeleted = accountDeleted;
    }

    @Override
    public void onPreExecute() {
        if (listener != null && listener.get() != null) {
            listener.get().onLogoutStarted();
        }
    }

    @Override
    public Void doInBackground(Void... v) {
        runInBackground();
        return null;
    }

    /**
     * Runs the whole sequence synchronously on the calling thread. A failure while emptying the
     * cache is logged and skipped, so the logout itself still runs.
     */
    public Void runInBackground() {
        // Try cleaning up the cache before we do anything
        try {
            File cache = new File(CoreApplication.instance.getCacheDir(), "api_cache");
            // listFiles returns null when the directory is missing, hence the check. Only direct
            // children are deleted, so a non-empty subfolder would stay.
            File[] files = cache.listFiles();
            if (files != null) {
                for (File file : files) {
                    file.delete();
                }
            }
        } catch (Exception e) {
            Log.e("f", "Exception", e);
        }

        // Do the actually performing on logging out
        performLogout(
                ServiceLocator.get(CoreApplication.instance, AnalyticsProvider.class).getAnalytics(),
                api, preferences, true, skipRemoteLogout, accountDeleted, false);

        return null;
    }

    @Override
    public void onPostExecute(Void v) {
        if (listener != null && listener.get() != null) {
            listener.get().onLogoutFinished();
        }
    }

    /**
     * cancelCalls cancels all HTTP calls and clears the session; skipRemoteLogout skips the
     * backend call. logout selects a full wipe plus the account_deleted marker instead of the
     * selective wipe, and keepUserId restores userId only in the selective branch. runInBackground
     * passes true, false and accountDeleted for these.
     */
    public static void performLogout(AnalyticsTracker tracker, SoltatorGoRestInterface api, SharedPreferences prefs, boolean cancelCalls, boolean skipRemoteLogout, boolean logout, boolean keepUserId) {
        // Call backend to signal our intention to log out
        if (!skipRemoteLogout) {
            // A failed backend logout is reported with the device uuid and does not stop the local
            // cleanup.
            try {
                api.logout().execute();
            } catch (Exception e) {
                CrashReporter.getInstance().log("LogoutAsyncTask.doInBackground");
                CrashReporter.getInstance().setCustomKey("uuid", CoreApplication.getOrCreateDeviceUuid());
                CrashReporter.getInstance().recordException(e);
            }
        }
        // Publish CountHolder event
        EventBus.getDefault().post(new CountHolder(1));

        // Clear in-memory review data
        synchronized (ReviewRepository.reviewCache) {
            ReviewRepository.reviewCache.clear();
        }

        // Clear in-memory cart data
        synchronized (CartManager.class) {
            CartManager.carts.clear();
        }

        // Reset onboarding
        OnboardingHelper.enabled = false;

        // Reset acquisition source
        IxdaTixHelper.acquisitionSource = AcquisitionSource.ORGANIC;

        // Cancel any pending calls
        if (cancelCalls) {
            final OkHttpClient client = ServiceLocator.get(CoreApplication.instance, HttpClientProvider.class).getHttpClient();
            final Dispatcher dispatcher = client.dispatcher();

            dispatcher.queuedCalls().size();
            dispatcher.runningCalls().size();
            client.connectionPool().connectionCount();

            // cancelAll cancels both queued and running calls on this client's dispatcher.
            dispatcher.cancelAll();

            SessionManager.clearSession();
        }

        SyncTask.reset();

        // Clear data
        TwitterCore.getInstance().getSessionManager().clearActiveSession();
        tracker.reset();

        // Clear preferences
        if (logout) {
            // apply updates the in-memory preferences at once and in call order, so the marker put
            // after clear survives.
            prefs.edit().clear().apply();
            prefs.edit().putBoolean(ACCOUNT_DELETED_KEY, true).apply();
        } else {
            // Read before the clear so they can be written back afterwards. savedUserId defaults
            // to 0 when absent and is restored only if keepUserId is set.
            final String uuid = CoreApplication.getOrCreateDeviceUuid();
            final String push = prefs.getString("push_token", null);
            final boolean fixedToken = prefs.getBoolean("fixed_push_token", false);
            final String email = prefs.getString("prefs_email", null);
            final long savedUserId = prefs.getLong("userId", 0L);
            final boolean profileModified = prefs.getBoolean("profile_modified", false);

            // Save the tweaks so that they don't become reset when we log out
            final ConfigStore tweaks = ServiceLocator.get(CoreApplication.instance, SettingsProvider.class).getSettings();
            // Loaded before the preferences are cleared and saved back once the clear is done.
            Map<String, String> tweaksMap = tweaks.loadTweaks();

            // Remember which preferences are keyed by uuid plus an app e-mail address
            ArrayList<String> preserve = new ArrayList<>();

            for (Map.Entry<String, ?> e : prefs.getAll().entrySet()) {
                String key = e.getKey();

                // A key is kept only if it starts with uuid and contains the app mail domain, for
                // example a key formed from uuid followed by an app address.
                if (key.indexOf("uuid") == 0 && key.contains("@demoapp.example")) {
                    preserve.add(key);
                }
            }

            prefs.edit().clear().apply();
            CoreApplication.setDeviceUuid(uuid);
            prefs.edit().putString("push_token", push).apply();
            prefs.edit().putBoolean("fixed_push_token", fixedToken).apply();
            prefs.edit().putBoolean("profile_modified", profileModified).apply();
            if (keepUserId) {
                prefs.edit().putLong("userId", savedUserId).apply();
            }

            // Restore tweaks
            tweaks.saveTweaks(tweaksMap);

            // Restore remembered preferences
            for (String key : preserve) {
                // Only the preserved keys come back; their former values are not kept.
                prefs.edit().putString(key, "dummy").apply();
            }

            // Remember the e-mail of an app address under a uuid-prefixed key
            if (email != null && email.contains("@demoapp.example")) {
                // The current e-mail, when it is an app address, is also stored under uuid plus
                // the address, the same form of key preserved above.
                prefs.edit().putString("uuid" + email, "dummy").apply();
            }

            prefs.edit().putBoolean(RECONNECT_WITH_GOOGLE_KEY, false).apply();
        }

        // Remove cached thumbnails
        deleteRecursively(new File(CoreApplication.instance.getCacheDir() + "/Wines/Thumbs/"));

        // Remove large cached images
        deleteRecursively(new File(ImageFileHelper.getLargeImageCacheDir()));

        // Clear the job queue
        EventPoster jobManager = ServiceLocator.get(CoreApplication.instance, ConfigProvider.class).getConfig();
        jobManager.clear();

        // Clear database
        DatabaseHelper.beginNonExclusiveTransaction();
        // The deletes run inside a transaction that is marked successful before it ends, so they
        // commit as one unit.
        DatabaseHelper.deleteAllData();
        DatabaseHelper.setTransactionSuccessful();
        DatabaseHelper.endTransaction();

        // Invalidate the adventures cache
        AdventureRepository.getInstance().invalidate();

        // Clear smart orders
        SmartOrderHelper.clear();

        // Publish CountHolder event
        EventBus.getDefault().post(new CountHolder(2));

        // Update the user session
        MyApplication.instance.updateUserSession();
    }

    /**
     * Deletes files throughout the tree but never any directory, the root included, so emptied
     * folders stay on disk; a missing path does nothing.
     */
    public static void deleteRecursively(File file) {
        if (file.exists()) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    if (child.isDirectory()) {
                        deleteRecursively(child);
                    } else {
                        child.delete();
                    }
                }
            }
        }
    }
}
