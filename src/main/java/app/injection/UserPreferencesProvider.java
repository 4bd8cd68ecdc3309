package app.injection;

import android.content.SharedPreferences;

/**
 * Gives the preferences that hold the user's settings; the same file as PreferencesProvider's.
 */
public interface UserPreferencesProvider {
    SharedPreferences getPreferences();
}
