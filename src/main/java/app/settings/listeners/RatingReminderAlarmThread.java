/*
 * Schedules or cancels the one-shot rating reminder alarm on a background thread. It reads the
 * chosen reminder frequency from preferences and lets the manager replace it with a
 * server-configured interval. Any pending alarm is then cancelled. A zero interval clears the
 * stored vintage ids; otherwise an elapsed-realtime alarm is set that broadcasts to the reminder
 * receiver. The vintage id is present when a new rating started the run and null when the
 * frequency setting changed.
 */
package app.settings.listeners;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import com.soltator.CoreApplication;
import com.soltator.settings.RatingReminderAlarmReceiver;

import java.util.HashSet;
import java.util.Set;

public class RatingReminderAlarmThread extends Thread {
    public final RatingReminderManager manager;
    public final Long vintageId;

    public RatingReminderAlarmThread(RatingReminderManager manager, Long vintageId) {
        this.manager = manager;
        this.vintageId = vintageId;
    }

    @Override
    public void run() {
        Intent intent = new Intent(manager.context, RatingReminderAlarmReceiver.class);

        if (vintageId != null) {
            intent.putExtra(RatingReminderManager.LOCAL_USER_VINTAGE_ID, vintageId);
        }

        AlarmManager alarmMngr = (AlarmManager) manager.context.getSystemService(Context.ALARM_SERVICE);

        if (alarmMngr == null) {
            return;
        }

        // FLAG_NO_CREATE only looks up a matching existing PendingIntent and gives null when there
        // is none; nothing is created here.
        PendingIntent alarmPendingIntent = PendingIntent.getBroadcast(manager.context, 0, intent, PendingIntent.FLAG_NO_CREATE);

        // The stored value is a ReminderFrequency ordinal and must lie between 0 and 5 for the
        // array lookup on the next line.
        int interval = CoreApplication.instance.getPreferences().getInt(RatingReminderManager.PREF_KEY_INTERVAL, ReminderFrequency.TWENTYFOUR_HOURS.ordinal());
        ReminderFrequency selectedFrequency = ReminderFrequency.values()[interval];

        // Also checks the feature flag
        long intervalInMillis = manager.getIntervalInMillis(selectedFrequency.durationMillis);

        // An existing alarm is always removed from AlarmManager. The PendingIntent itself is also
        // cancelled when reminders are off or when a new vintage triggers rescheduling.
        if (alarmPendingIntent != null) {
            if (intervalInMillis == 0 || vintageId != null) {
                alarmPendingIntent.cancel();
            }
            alarmMngr.cancel(alarmPendingIntent);
        }

        // Zero only comes from NEVER with no server override. In that case the set of pending
        // vintage ids is cleared and no alarm is set.
        if (intervalInMillis == 0) {
            CoreApplication.instance.getPreferences().edit().remove(RatingReminderManager.PREF_KEY_SET_USER_VINTAGE_ID).apply();
            return;
        }

        intent = new Intent(manager.context, RatingReminderAlarmReceiver.class);

        if (vintageId != null) {
            intent.putExtra(RatingReminderManager.LOCAL_USER_VINTAGE_ID, vintageId);
        }

        Set<String> localSet = new HashSet<>(CoreApplication.instance.getPreferences().getStringSet(RatingReminderManager.PREF_KEY_SET_USER_VINTAGE_ID, new HashSet<>()));

        // Two or more stored ids mark the reminder as covering several wines; zero or one id marks
        // it as one wine.
        if (localSet.size() > 1) {
            intent.putExtra(RatingReminderManager.ARG_ARE_SEVERAL_WINES, true);
        } else {
            intent.putExtra(RatingReminderManager.ARG_IS_ONE_WINE, true);
        }

        // Only a run for a new vintage builds a PendingIntent carrying these extras. A frequency
        // change reuses the intent found by the earlier lookup, and if none existed no alarm is
        // set.
        if (vintageId != null) {
            alarmPendingIntent = PendingIntent.getBroadcast(manager.context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        }

        if (alarmPendingIntent != null) {
            // Example: with TWO_HOURS and no server override, the alarm fires 7,200,000 ms after
            // now on the elapsed-realtime clock, which does not wake a sleeping device.
            alarmMngr.set(
                AlarmManager.ELAPSED_REALTIME,
                SystemClock.elapsedRealtime() + intervalInMillis,
                alarmPendingIntent
            );
        }
    }
}
