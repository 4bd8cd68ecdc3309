package app.listeners2;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

/**
 * Triggers injection of its owner once a context is available.
 */
public class NotificationsContextListener implements OnContextAvailableListener {

    public final InjectableOverrideTweaksActivity owner;

    public NotificationsContextListener(InjectableOverrideTweaksActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onContextAvailable(Context context) {
        owner.inject();
    }
}
