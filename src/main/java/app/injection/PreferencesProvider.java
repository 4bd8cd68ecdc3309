package app.injection;

import android.content.SharedPreferences;

/**
 * Gives the app's main preferences (the "wine_list" file).
 */
public interface PreferencesProvider {
    SharedPreferences getPreferences();
}
