package locale;

import android.content.Context;
import android.content.res.Configuration;

/**
 * What happens on a configuration change: the provider picks up the new system locale.
 */
public class ConfigCallbacks {
    public final LocaleProvider provider;
    public final Context context;

    public ConfigCallbacks(LocaleProvider provider, Context context) {
        this.provider = provider;
        this.context = context;
    }

    public void onConfigurationChanged(Configuration configuration) {
        provider.applyForConfiguration(context, configuration);
    }
}
