/*
 * When the stored locale code changes, resets the sync task state and queues a new SyncTask job in
 * the background through the config provider; every other key is ignored.
 */
package app.settings.listeners;

import android.content.Context;
import android.content.SharedPreferences;

import app.injection.ConfigProvider;
import app.model2.SyncTask;

import locator.ServiceLocator;

 public class LocalePrefListener implements SharedPreferences.OnSharedPreferenceChangeListener {
    public final Context context;

    public LocalePrefListener(Context  context) {
        this.context = context;
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
        if ("localeCode".equals(key)) {
            // Any throwable from the reset, the lookup or the enqueue is caught and dropped, so a
            // failed sync never disturbs the preference change.
            try {
                SyncTask.reset();
                final ConfigProvider configProvider = ServiceLocator.get(context.getApplicationContext(), ConfigProvider.class);
                configProvider.getConfig().addJobInBackground(new SyncTask());
            } catch (Throwable ignored) {}
        }
    }
}
