/*
 * Pushes one notification delivery setting (group, type, email flag, device flag) to the backend
 * in the background, and restores the local preference when the upload does not succeed.
 * enqueueNotificationsSettings puts the values into work input under string keys, and performWork
 * reads them back under the same keys. The unique work is named after the preference key. A
 * successful response is posted on the EventBus as a NotificationList; any other outcome writes
 * the old boolean back under the preference key.
 */
package com.soltator.workers;

import retrofit2.Response;

import android.content.Context;

import androidx.work.Data;
import androidx.work.ListenableWorker;
import androidx.work.WorkerParameters;

import app.model2.NotificationList;
import app.network2.SessionManager;

import org.greenrobot.eventbus.EventBus;

import com.soltator.CoreApplication;
import com.soltator.jsonModels.Notification;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;


import androidx.work.ExistingWorkPolicy;

public class SendNotificationsSettingsWorker extends ConnectedWorker {

    public SendNotificationsSettingsWorker(Context context, WorkerParameters workerParameters) {
        super(context, workerParameters);
    }

    /**
     * isOldValue is the value restored if the update fails; the six input keys written here must
     * match the keys read in performWork.
     */
    public static void enqueueNotificationsSettings(String preferenceKey, boolean isOldValue, int groupId, int typeId, boolean deliverEmail, boolean deliverDevice) {
        Map<String, Object> input = new HashMap<>();
        input.put("preference key", preferenceKey);
        input.put("original value", isOldValue);
        input.put("group id", groupId);
        input.put("type id", typeId);
        input.put("deliver email", deliverEmail);
        input.put("deliver device", deliverDevice);
        Data data = new Data(input);
        Data.toByteArrayInternal(data);
        // Each preference key gets its own unique name, so key "k" gives
        // "SendNotificationsSettingsWorkerk"; under WorkManager's REPLACE policy a newer toggle of
        // that preference supersedes a still-pending one, while other preferences queue
        // separately.
        String uniqueWorkName = "SendNotificationsSettingsWorker" + preferenceKey;
        enqueueUniqueWork(uniqueWorkName, data, SendNotificationsSettingsWorker.class, ExistingWorkPolicy.REPLACE);
    }

    @Override
    public ListenableWorker.Result performWork() {
        String preferenceKey = getInputData().getString("preference key");
        boolean isOldValue = getInputData().getBoolean("original value", false);
        int groupId = getInputData().getInt("group id", -1);
        int typeId = getInputData().getInt("type id", -1);
        boolean deliverEmail = getInputData().getBoolean("deliver email", false);
        boolean deliverDevice = getInputData().getBoolean("deliver device", false);
        // Without a key there is nothing to restore, so the work fails outright; missing ints
        // default to -1 and missing flags to false.
        if (preferenceKey == null) {
            return ListenableWorker.Result.failure();
        }
        // When the user id is not positive nothing is sent, and the work still ends in success.
        if (CoreApplication.getUserId() > 0) {
            Notification notification = new Notification();
            notification.setGroupId(groupId);
            notification.setTypeId(typeId);
            notification.setDeliverEmail(deliverEmail);
            notification.setDeliverDevice(deliverDevice);

            ArrayList<Notification> notifications = new ArrayList<>(1);
            notifications.add(notification);

            Response<List<Notification>> response = null;
            try {
                response = SessionManager.getInstance().getApi()
                        .updateUserNotificationsSettings(CoreApplication.getUserId(), notifications)
                        .execute();
            } catch (IOException ignored) {
            }
            // An IOException leaves response null and takes the same restore branch as an
            // unsuccessful status, so a network error is not retried.
            if (response != null && response.isSuccessful()) {
                EventBus.getDefault().post(new NotificationList(response.body()));
            } else {
                // Put the stored preference back to its original value
                CoreApplication.instance.getPreferences().edit().putBoolean(preferenceKey, isOldValue).apply();
            }
        }
        // Every path past the null-key check returns success, including the restore path.
        return ListenableWorker.Result.success();
    }
}
