/*
 * The injection entry point through which the generated component supplies a settings activity's
 * dependencies.
 */
package app.settings.listeners;

import com.soltator.settings.SettingsActivity;

public interface SettingsActivityInjector {
    void attachSettings(SettingsActivity activity);
}
