package app.checkout.listeners;

import com.soltator.activities.BaseActivity;

/**
 * Hilt base of LocationPickerActivity: LocationInjectListener injects it once, when its context
 * first becomes available.
 */
public abstract class BaseLocationPickerActivity extends BaseActivity {
    public BaseLocationPickerActivity() {
        addOnContextAvailableListener(new LocationInjectListener(this));
    }

    @Override
    public void injectIfNecessary() {
        // LocationInjectListener does the injection; the base's own listener must not inject the
        // activity a second time as a plain BaseActivity.
    }
}
