/*
 * Reacts to a change of the stored locale code while a user is signed in. It queues a server
 * update of the language and applies either the language alone or language plus region to the
 * activity. It then empties the cached user adventures, queues a user sync job and recreates the
 * activity. Any other key, or no signed-in user, is ignored.
 */
package app.settings.listeners;

import android.content.SharedPreferences;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentActivity;

import app.jobs.UserSyncJob;

import app.cytato.AdventureRepository;

import app.injection.ConfigProvider;

import locale.LocaleProvider;

import com.soltator.CoreApplication;
import com.soltator.activities.MainActivity;
import com.soltator.workers.UpdateSettingsWorker;

import locator.ServiceLocator;

import java.util.Locale;

public class LanguageChangeListener implements SharedPreferences.OnSharedPreferenceChangeListener {

    public static final String LOG_TAG = LanguageChangeListener.class.getSimpleName();
    public final FragmentActivity activity;

    public LanguageChangeListener(AppCompatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
        // A user id of zero or below counts as not signed in.
        if ("localeCode".equals(key) && CoreApplication.getUserId() > 0L) {
            // code is eg "en_US"
            String myLocaleCode = prefs.getString(key, Locale.getDefault().getLanguage());

            // Example: "en_US" splits into "en" and "US", so both language and region are set;
            // "de" gives one part, so only the language is set. Only the first part is sent to the
            // server.
            String[] localeData = myLocaleCode.split("_");
            UpdateSettingsWorker.enqueueSettingUpdate("language", localeData[0]);

            if (localeData.length == 2) {
                new Locale.Builder().setLanguage(localeData[0]).setRegion(localeData[1]);
                LocaleProvider.getInstance().setLocale(activity, localeData[0], localeData[1]);
            } else {
                LocaleProvider.getInstance().setLanguage(activity, localeData[0]);
            }

            // recreate keeps the same intent, so on the main activity the intent's data URI is
            // dropped first.
            if (activity instanceof MainActivity && activity.getIntent().getData() != null) {
                activity.getIntent().setData(null);
            }

            AdventureRepository adventureRepository = AdventureRepository.getInstance();
            synchronized (adventureRepository) {
                adventureRepository.userAdventures.clear();
            }
            ConfigProvider configProvider = ServiceLocator.get(activity.getApplicationContext(), ConfigProvider.class);
            configProvider.getConfig().addJobInBackground(new UserSyncJob());

            Log.w(LOG_TAG, "This will fuck with any test as they do not expect the activity to get re-created.");

            // Recreation comes last, after every update above, so that the activity is rebuilt
            // with the new locale.
            activity.recreate();
        }
    }
}
