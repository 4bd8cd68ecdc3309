/*
 * Reports whether the app can currently show notifications.
 */
package app.feed;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import java.util.List;

public class NotificationChecker {

    public static boolean areNotificationsEnabled(Context context) {
        // From Android O, notifications count as enabled only if the app-level switch is on and no
        // channel has importance NONE. A single blocked channel makes the result false, and an app
        // with no channels returns true.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            if (!notificationManager.areNotificationsEnabled()) {
                return false;
            }
            List<NotificationChannel> channels = notificationManager.getNotificationChannels();
            for (NotificationChannel channel : channels) {
                if (channel.getImportance() == NotificationManager.IMPORTANCE_NONE) {
                    return false;
                }
            }
            return true;
        } else {
            // Before O there are no channels, so only the app-level setting is checked.
            return androidx.core.app.NotificationManagerCompat.from(context).areNotificationsEnabled();
        }
    }
}
