package app.vintage.ui;

import android.util.Log;

import app.feed.AppConfigManager;
import app.tasks.DelegateWrapper;
import scheduling.ConfigsHandler;

/**
 * Passes the parsed config list straight to the listener, without filtering.
 */
public class ConfigsForwarder implements remotedata.DataListener {
    public final MerchandisingManager.ConfigsListener callback;

    public ConfigsForwarder(MerchandisingManager manager, MerchandisingManager.ConfigsListener callback) {
        this.callback = callback;
    }

    @Override
    public void onCancelled(remotedata.DataError databaseError) {
    }

    @Override
    public void onDataChange(DelegateWrapper snapshot) {
        // The listener must also be a ConfigsHandler; otherwise the cast throws and the error is
        // only logged.
        try {
            ((ConfigsHandler) this.callback).onConfigsLoaded(AppConfigManager.getInstance().readValue(snapshot, MerchandisingManager.campaignConfigsType));
        } catch (Exception e) {
            Log.e(MerchandisingManager.TAG, "Exception", e);
        }
    }
}
