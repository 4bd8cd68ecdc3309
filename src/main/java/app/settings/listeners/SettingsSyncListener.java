/*
 * Records whether any profile-related preference changed while a user is signed in, so that one
 * settings upload can be queued later. Such a change marks a sync as pending. flushPendingSync
 * then enqueues one unique SendSettingsWorker job, replacing any job already queued. A static
 * isUpdating flag suppresses both recording and flushing during updates, and choosing a country
 * clears the stored state.
 */
package app.settings.listeners;

import android.content.SharedPreferences;

import androidx.work.ExistingWorkPolicy;

import workdata.WorkDataBuilder;

import com.soltator.CoreApplication;
import com.soltator.workers.ConnectedWorker;
import com.soltator.workers.SendSettingsWorker;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class SettingsSyncListener implements SharedPreferences.OnSharedPreferenceChangeListener
{
    /**
     * Set by a change to any synced key; flushPendingSync never clears it.
     */
    public boolean pendingSync;

    // All preference keys that will be sent to the server.
    public static List<String> SYNCED_KEYS = new ArrayList<String>();
    static {
        SYNCED_KEYS.addAll(Arrays.asList("localeCode",
                "pref_key_logo",
                "pref_key_alias",
                "pref_key_first_name",
                "pref_key_last_name",
                "pref_key_bio",
                "pref_key_website",
                "pref_key_country",
                "pref_key_state",
                "prefs_fb_autofollow_friends",
                "pref_key_activity_visibility"));
    };

    /**
     * Static, so raising it pauses every instance of this listener at once.
     */
    public static boolean isUpdating = false;

   public void flushPendingSync() {
       // We only sync if not during an update/refresh.
       if (isUpdating)
           return;

       if (pendingSync) {
           // REPLACE under the fixed name queue_settings leaves only the newest job queued after
           // repeated flushes; the job gets empty input data.
           ConnectedWorker.enqueueUniqueWork("queue_settings", WorkDataBuilder.build(new HashMap<>()), SendSettingsWorker.class, ExistingWorkPolicy.REPLACE);
       }
   }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences preferences, String key) {
        if (isUpdating)
            return;

        // Sync only if logged in
        if (CoreApplication.getUserId() > 0) {
            if (SYNCED_KEYS.contains(key)) {
                pendingSync = true;
                if ("pref_key_country".equals(key)) {
                    // The flag is raised around the removal, so a change callback that runs during
                    // it returns early instead of recording the removal.
                    isUpdating = true;
                    CoreApplication.instance.getPreferences().edit().remove("pref_key_state").apply();
                    isUpdating = false;
                }
            }
        }
    }

}
