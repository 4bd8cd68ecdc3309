package locale;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Hands each created activity to the callbacks, so it starts in the app's locale.
 */
public class LocaleLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {
    public final ProviderCallbacks callbacks;

    public LocaleLifecycleCallbacks(ProviderCallbacks callbacks) {
        this.callbacks = callbacks;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        callbacks.onActivityCreated(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
