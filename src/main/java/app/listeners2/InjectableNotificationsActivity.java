/*
 * Base activity that injects its dependencies once its context becomes available, through a
 * listener registered in the constructor.
 */
package app.listeners2;

import com.soltator.activities.BaseActivity;
import com.soltator.activities.NotificationsActivity;

public abstract class InjectableNotificationsActivity extends BaseActivity {
    public boolean injected = false;

    public InjectableNotificationsActivity() {
        this.addOnContextAvailableListener(new NotificationsContextListener(this));
    }

    @Override
    public void injectIfNecessary() {
        // The flag makes injection run only once, even if this is called again.
        if (!injected) {
            injected = true;
            NotificationsInjector component = (NotificationsInjector) generatedComponent();
            // The cast requires the concrete subclass to be a NotificationsActivity.
            component.injectNotifications((NotificationsActivity) this);
        }
    }
}
