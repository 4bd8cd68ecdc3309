/*
 * Contract for any object that supplies a ConfigStore of settings.
 */
package app.contract;

import app.feed.ConfigStore;

public interface SettingsProvider {

    public ConfigStore getSettings();

}
