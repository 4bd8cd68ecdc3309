package app.model2;

import com.soltator.CoreApplication;

/**
 * Sets the preference flag for starting the main activity.
 */
public class MainActivityLauncher {

    /**
     * Constructing this writes the start_main_activity flag as true at once.
     */
    public MainActivityLauncher() {
        CoreApplication.instance.getPreferences().edit().putBoolean("start_main_activity", true).apply();
    }
}
