package com.soltator.settings;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import soltator.web.app.R;

/**
 * Receives the rating reminder alarm that app.settings.listeners.RatingReminderAlarmThread sets and
 * shows the reminder; tapping it opens the app.
 */
public class RatingReminderAlarmReceiver extends BroadcastReceiver {
    public static final String CHANNEL_ID = "rating_reminder";
    public static final int NOTIFICATION_ID = 4711;

    @Override
    public void onReceive(Context context, Intent intent) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager == null) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    context.getString(R.string.rating_reminder_channel), NotificationManager.IMPORTANCE_DEFAULT));
        }
        int text = intent.getBooleanExtra("ARG_ARE_SEVERAL_WINES", false)
                ? R.string.rating_reminder_several_wines : R.string.rating_reminder_one_wine;
        Intent open = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(android.R.drawable.ic_popup_reminder)
                .setContentTitle(context.getString(R.string.rating_reminder_title))
                .setContentText(context.getString(text))
                .setAutoCancel(true);
        if (open != null) {
            builder.setContentIntent(PendingIntent.getActivity(context, 0, open, PendingIntent.FLAG_IMMUTABLE));
        }
        manager.notify(NOTIFICATION_ID, builder.build());
    }
}
