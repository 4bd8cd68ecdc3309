/*
 * Deletes a user wine preference on the server through WorkManager and removes its local row.
 * deletePreference runs on the caller's side. It enqueues this worker under the same unique key
 * that SendWinePreferenceWorker.buildQueueKey gives the preference's send work, or cancels that
 * work when the preference has no server id, and then deletes the row either way. performWork
 * later sends the delete call.
 */
package com.soltator.workers;

import androidx.work.ExistingWorkPolicy;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.Data;
import androidx.work.WorkManager;
import androidx.work.WorkerParameters;

import com.soltator.CoreApplication;
import com.soltator.databasemanager.vivinomodels.UserWinePreference;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import app.network2.SessionManager;

public class DeleteWinePreferenceWorker extends ConnectedWorker {

    public DeleteWinePreferenceWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @NonNull
    @Override
    public Result performWork() {
        long id = getInputData().getLong("wine_preference_id", -1);

        // -1 is the default when wine_preference_id is absent; without an id there is nothing a
        // retry could send, so the work fails.
        if (id == -1) {
            return Result.failure();
        }

        try {
            SessionManager.getInstance().getApi().deleteWinePreference(id).execute();
        } catch (IOException e) {
            return Result.retry();
        }

        return Result.success();
    }

    public static void deletePreference(@NonNull UserWinePreference preference, @NonNull ExistingWorkPolicy policy) {
        String key = SendWinePreferenceWorker.buildQueueKey(preference.getObjectTypeId(), preference.getObjectId(), preference.getWinePreferenceGroup());

        if (preference.getId() != null) {
            Map<String, Object> map = new HashMap<>();
            map.put("wine_preference_id", preference.getId());
            Data inputData = new Data(map);
            Data.toByteArrayInternal(inputData);
            // Because the key is shared with the send work, the chosen policy decides how this
            // delete relates to a pending send; for example, APPEND runs it after that send.
            enqueueUniqueWork(key, inputData,  DeleteWinePreferenceWorker.class, policy);
        } else {
            // There was no ID, then there is nothing to delete on the API.
            // Also cancel any pending work to send it.
            WorkManager.getInstance(CoreApplication.instance).cancelUniqueWork(key);
        }

        preference.delete();
    }
}
