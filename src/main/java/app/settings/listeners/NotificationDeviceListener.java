/*
 * Handles switching device delivery on or off for one notification setting. It updates the shared
 * Notification object, then queues a worker that sends the new setting, together with the previous
 * value, to the server. It returns true in every case, even after an exception has been logged, so
 * the preference always accepts the change.
 */
package app.settings.listeners;

import android.content.Context;

import androidx.preference.Preference;

import crash.CrashReporter;

import com.soltator.jsonModels.Notification;
import com.soltator.settings.SettingsBaseFragment2;
import com.soltator.workers.SendNotificationsSettingsWorker;

public class NotificationDeviceListener implements Preference.OnPreferenceChangeListener {

    public final Notification notification;

    public NotificationDeviceListener(SettingsBaseFragment2 fragment, Notification notification) {
        this.notification = notification;
    }


    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        try {
            // The preference must supply a Boolean. Any other type throws ClassCastException and
            // null throws on unboxing; both are caught and logged.
            final boolean newDeliverDevice = (boolean) newValue;
            final boolean oldDeliverDevice = notification.isDeliverDevice();
            notification.setDeliverDevice(newDeliverDevice);
            final Context context = preference.getContext();
            // Sends the old device value along with both current delivery flags; the email flag is
            // unchanged, and the group id is narrowed to int.
            SendNotificationsSettingsWorker.enqueueNotificationsSettings(preference.getKey(), oldDeliverDevice, (int) notification.getGroupId(), notification.getTypeId(), notification.isDeliverEmail(), notification.isDeliverDevice()); //Enqueue API update call
        } catch (Exception e) {
            CrashReporter.getInstance().logException(e);
        }
        return true;
    }
}
