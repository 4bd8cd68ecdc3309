/*
 * Component contract that injects dependencies into a notifications activity.
 */
package app.listeners2;

import com.soltator.activities.NotificationsActivity;

public interface NotificationsInjector {
    void injectNotifications(NotificationsActivity activity);
}
