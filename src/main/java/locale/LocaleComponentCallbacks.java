package locale;

import android.content.ComponentCallbacks;
import android.content.res.Configuration;

/**
 * Passes the application's configuration changes to the callbacks.
 */
public class LocaleComponentCallbacks implements ComponentCallbacks {
    public final ConfigCallbacks callbacks;

    public LocaleComponentCallbacks(ConfigCallbacks callbacks) {
        this.callbacks = callbacks;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        callbacks.onConfigurationChanged(newConfig);
    }

    @Override
    public void onLowMemory() {
    }
}
