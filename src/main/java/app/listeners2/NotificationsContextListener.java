/*
 * Context-available listener that asks its owning activity to inject dependencies; the owner does
 * this at most once.
 */
package app.listeners2;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

public class NotificationsContextListener implements OnContextAvailableListener {

    public final InjectableNotificationsActivity owner;

    public NotificationsContextListener(InjectableNotificationsActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onContextAvailable(Context context) {
        owner.injectIfNecessary();
    }
}
