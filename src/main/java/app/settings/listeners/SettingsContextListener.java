/*
 * Starts the owning settings activity's one-time injection as soon as its context becomes
 * available. The listener keeps no state beyond its owner.
 */
package app.settings.listeners;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

public class SettingsContextListener implements OnContextAvailableListener {
    public final HiltSettingsActivity owner;

    public SettingsContextListener(HiltSettingsActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onContextAvailable(Context context) {
        owner.injectIfNecessary();
    }
}
