/*
 * Wraps a final reference to a notification list; the list itself stays mutable and uncopied.
 */
package app.model2;

import com.soltator.jsonModels.Notification;

import java.util.List;

public class NotificationList {

    public final List<Notification> notifications;

    public NotificationList(List<Notification> notifications) {
        this.notifications = notifications;
    }
}
