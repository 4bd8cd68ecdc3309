/*
 * Handles a tapped notification and then closes at once. When a notification id is passed, it
 * marks the local notification as read. If the notification has a server id, it also lowers the
 * stored unread count, stores a read status and detaches any cached UserNotification. It then logs
 * the tracking event with parameters from the notification, starts the "target_intent" extra, and
 * records an exception if that extra is missing.
 */
package com.soltator.activities;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import app.feed.NotificationHelper;

import com.soltator.CoreApplication;
import com.soltator.databasemanager.vivinomodels.Notification;
import com.soltator.databasemanager.vivinomodels.NotificationStatus;
import com.soltator.databasemanager.vivinomodels.UserNotification;

import crash.CrashReporter;

import java.io.Serializable;

import soltator.database.DatabaseHelper;

import analytics.Analytics;

public class NotificationClickActivity extends BaseActivity {

  public static final int DEFAULT_ID = 0;

  /**
   * Used unless the extras carry a "TRACKING_EVENT" value.
   */
  public Analytics.AnalyticsEvent trackingEvent = Analytics.AnalyticsEvent.PUSH_NOTIFICATION_OPEN;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    CrashReporter.getInstance().log("NotificationClickActivity");
    Bundle bundle = getIntent().getExtras();
    // The extras must be non-null here, because every step below reads them.
    if (bundle.containsKey("TRACKING_EVENT")) {
      trackingEvent = (Analytics.AnalyticsEvent) bundle.getSerializable("TRACKING_EVENT");
    }

    if (bundle.containsKey("notification_id")) {
      long notificationID = bundle.getLong("notification_id");
      Notification n = DatabaseHelper.getNotificationDao2().load(notificationID);
      if (n != null) {
        n.setRead(true);
        n.update();
        if (n.getServerId() != null) {
          int result = NotificationHelper.getUnreadCount();
          // Lowers the count by one and keeps it at 0 or more. Example: 3 becomes 2, and 0 stays
          // 0.
          CoreApplication.instance.getPreferences().edit().putInt("unread_notifications", Math.max(0, result - 1)).apply();
          NotificationStatus status = new NotificationStatus();
          status.setId(n.getServerId());
          status.setRead(true);
          // insertOrReplace keys the status by server id, so opening the same notification again
          // overwrites the same row.
          DatabaseHelper.getNotificationStatusDao2().insertOrReplace(status);
          UserNotification userNotification = DatabaseHelper.getUserNotificationDao2().load(n.getServerId());
          if (userNotification != null) {
            // Detaching removes the entity from the DAO's identity scope, so the next load reads
            // it again from the database.
            DatabaseHelper.getUserNotificationDao2().detach(userNotification);
          }
        }
        Serializable[] trackingParams = NotificationHelper.toTrackingParams(n);
        analytics.trackEvent(trackingEvent, trackingParams);
      } else {
        Log.w("NotificationClickActivity", "Unable to mark notification as read");
      }
    }

    if (bundle.containsKey("target_intent")) {
      startActivity((Intent) bundle.getParcelable("target_intent"));
    } else {
      CrashReporter.getInstance().recordException(new Throwable("NotificationClickActivity: Empty target activity launch intent"));
    }
    // The activity finishes whether or not a target was started.
    finish();
  }
}
