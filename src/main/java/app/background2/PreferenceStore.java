/*
 * Holds a lazily loaded SharedPreferences instance and writes single values to it. initPrefs hands
 * the loading to the executor through MatchesLoader kind 0, which fills the volatile prefs field.
 * The put methods start that load when prefs is still null and return false if it is not ready
 * yet.
 */
package app.background2;

import android.content.Context;
import android.content.SharedPreferences;

import com.soltator.CoreApplication;

import java.util.concurrent.ExecutorService;

public class PreferenceStore {

    public static PreferenceStore instance;

    public volatile SharedPreferences prefs;

    public final ExecutorService executor;

    public PreferenceStore(ExecutorService executor) {
        this.executor = executor;
    }

    /**
     * Returns null while the application is not created yet; initPrefs then schedules nothing.
     */
    public final Context getAppContext() {
        CoreApplication app = CoreApplication.instance;
        if (app == null) {
            return null;
        }
        return app.getApplicationContext();
    }

    // Loads the preferences on the executor; they become available once that task has run.
    public synchronized void initPrefs(Context context) {
        // A load is queued only while prefs is null and a context exists. Repeated calls before
        // the task runs can queue several loads, which kind 0 tolerates by checking again.
        if (this.prefs == null) {
            if (context != null) {
                this.executor.execute(new MatchesLoader(this, context, 0));
            }
        }
    }

    public boolean putLong2(final String key, final long value) {
        if (prefs == null) {
            initPrefs(getAppContext());
            // Loading is asynchronous, so prefs is usually still null right after initPrefs unless
            // the executor has already run the task. In that case the value is not written and
            // false is returned.
            if (prefs == null) {
                return false;
            }
        }
        prefs.edit().putLong(key, value).apply();
        return true;
    }

    public boolean putString2(final String key, final String value) {
        if (prefs == null) {
            initPrefs(getAppContext());
            if (prefs == null) {
                return false;
            }
        }
        if (value == null) {
            prefs.edit().remove(key).apply();
            return true;
        }
        prefs.edit().putString(key, value).apply();
        return true;
    }

    public boolean putFloat2(final String key, final float value) {
        if (prefs == null) {
            initPrefs(getAppContext());
            if (prefs == null) {
                return false;
            }
        }
        prefs.edit().putFloat(key, value).apply();
        return true;
    }
}
