package locale;

import android.app.Activity;

/**
 * What happens for each newly created activity: the provider's locale is put into effect.
 */
public class ProviderCallbacks {
    public final LocaleProvider provider;

    public ProviderCallbacks(LocaleProvider provider) {
        this.provider = provider;
    }

    public void onActivityCreated(Activity activity) {
        provider.applyForActivity(activity);
    }
}
