/*
 * The injection entry point through which the generated component supplies a settings fragment's
 * dependencies.
 */
package app.settings.listeners;

import com.soltator.settings.SettingsBaseFragment;

public interface SettingsFragmentInjector {
    void attachFragment(SettingsBaseFragment fragment);
}
