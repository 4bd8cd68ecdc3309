// Stand-in for the Salesforce Chat UI SDK (Service SDK, not served): the chat's notification
// manager: what it needs to notify the user of agent messages while the app is in the background.
package app.feed;

import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;

import androidx.core.app.NotificationChannelCompat;
import androidx.core.app.NotificationManagerCompat;

import app.appstate.AppStateMonitor;
import app.lifecycle.BatteryConfig;
import app.lifecycle.ForegroundTracker;
import notificationchannel.Notifier;

public class FeedRouter {
    public static class Builder {
        public Object chatState;
        public AppStateMonitor lifecycle;
        public Context context;
        public ForegroundTracker foregroundTracker;
        public NotificationChannelCompat channel;
        public NotificationManagerCompat channelRegistrar;
        public Notifier notifier;
        public Bitmap largeIcon;
        public PendingIntent contentIntent;
        public BatteryConfig batteryConfig;
    }

    public final Builder config;

    public FeedRouter(Builder builder, Object unused) {
        this.config = builder;
    }
}
