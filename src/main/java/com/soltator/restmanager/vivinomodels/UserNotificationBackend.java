package com.soltator.restmanager.vivinomodels;

import android.net.Uri;

import com.soltator.databasemanager.vivinomodels.NotificationParameters;
import com.soltator.databasemanager.vivinomodels.UserNotification;

/**
 * A notification as the API sends it: the stored notification plus its parameters and the user it
 * is about, which are saved to their own tables when the notification is stored.
 */
public class UserNotificationBackend extends UserNotification {
    public NotificationParameters parameters;
    public UserBackend related_user;

    /** Stores the icon as its uri text. */
    public void setLargeIcon(Uri largeIcon) {
        setLargeIcon(largeIcon != null ? largeIcon.toString() : null);
    }
}
