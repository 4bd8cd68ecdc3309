// Stand-in for the Salesforce Chat UI SDK (Service SDK, not served): posts the chat's notifications
// (new agent messages) built on the given notification builder.
package notificationchannel;

import androidx.core.app.NotificationCompat;

public class Notifier {
    public final NotificationCompat.Builder builder;

    public Notifier(NotificationCompat.Builder builder) {
        this.builder = builder;
    }
}
