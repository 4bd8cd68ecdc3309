/*
 * A base settings activity that injects its dependencies once, as soon as a context is available.
 * The constructor registers a listener that calls injectIfNecessary, which hands the activity to
 * the generated component.
 */
package app.settings.listeners;

import com.soltator.settings.BaseSettingsActivity;
import com.soltator.settings.SettingsActivity;

public abstract class HiltSettingsActivity extends BaseSettingsActivity {
    /**
     * Set on the first injection, so every later call does nothing.
     */
    public boolean injected = false;

    public HiltSettingsActivity() {
        addOnContextAvailableListener(new SettingsContextListener(this));
    }

    @Override
    public void injectIfNecessary() {
        if (!injected) {
            injected = true;
            ((SettingsActivityInjector) generatedComponent()).attachSettings((SettingsActivity) this);
        }
    }
}
