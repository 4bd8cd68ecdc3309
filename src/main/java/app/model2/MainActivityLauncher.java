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
        androidx.emoji2.text.l_2.e(CoreApplication.application, "start_main_activity", true);
    }
}
