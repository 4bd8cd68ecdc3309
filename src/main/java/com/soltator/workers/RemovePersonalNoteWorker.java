/*
 * Clears a user vintage's personal note on the server. enqueueRemovePersonalNote posts the given
 * user vintage on the event bus and queues work keyed by its server id. performWork then sends a
 * note body of null.
 */
package com.soltator.workers;

import android.content.Context;

import androidx.work.Data;
import androidx.work.ExistingWorkPolicy;
import androidx.work.ListenableWorker;
import androidx.work.WorkerParameters;

import com.soltator.databasemanager.vivinomodels.UserVintage;
import com.soltator.requestbodies.PersonalNoteUserVintageBody;

import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import app.model2.UserVintageList;

import app.network2.SessionManager;

public class RemovePersonalNoteWorker extends ConnectedWorker {

    public RemovePersonalNoteWorker(Context context, WorkerParameters workerParams) {
        super(context, workerParams);
    }

    public static void enqueueRemovePersonalNote(UserVintage userVintage) {
        Long serverId = userVintage.getId();
        // The event is posted before any server call, so listeners see the row as passed in
        // without waiting for the network.
        EventBus.getDefault().post(new UserVintageList(Collections.singletonList(userVintage)));
        Map<String, Object> data = new HashMap<>();
        // A null server id is stored as -1, which performWork treats as nothing to send; the
        // unique name then ends in "null".
        data.put("server_id", serverId != null ? serverId : -1L);
        Data inputData = new Data(data);
        // throws if the serialized input data is too large
        Data.toByteArrayInternal(inputData);
        // With REPLACE on a per-id name, a newer removal for the same server id cancels one still
        // queued.
        ConnectedWorker.enqueueUniqueWork("RemovePersonalNoteWorker" + serverId, inputData, RemovePersonalNoteWorker.class, ExistingWorkPolicy.REPLACE);
    }

    @Override
    public ListenableWorker.Result performWork() {
        long serverId = getInputData().getLong("server_id", -1L);
        if (serverId != -1L) {
            PersonalNoteUserVintageBody requestBody = new PersonalNoteUserVintageBody(null);
            try {
                // The result of isSuccessful() is discarded: any HTTP response ends as success,
                // and only an IOException retries.
                SessionManager.getInstance().getApi().personalNoteUserVintage(serverId, requestBody).execute().isSuccessful();
            } catch (IOException e) {
                return ListenableWorker.Result.retry();
            }
        }
        return ListenableWorker.Result.success();
    }

}
