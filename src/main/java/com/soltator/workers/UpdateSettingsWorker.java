/*
 * Sends one settings property and its value to the backend as a single-field JSON object.
 * enqueueSettingUpdate builds the input with WorkDataBuilder and always uses the same unique name
 * with REPLACE. A pending update is therefore superseded by the next one, even when the two
 * concern different properties. performWork posts the object through getRestInterface and retries
 * on network errors.
 */
package com.soltator.workers;

import android.content.Context;
import android.util.Log;

import androidx.work.Data;
import androidx.work.ListenableWorker;
import androidx.work.WorkerParameters;

import app.network2.SessionManager;

import com.google.gson.JsonObject;

import workdata.WorkDataBuilder;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import androidx.work.ExistingWorkPolicy;

public class UpdateSettingsWorker extends ConnectedWorker {
    public UpdateSettingsWorker(Context context, WorkerParameters workerParameters) {
        super(context, workerParameters);
    }

    public static void enqueueSettingUpdate(String property, String value) {
        Map<String, Object> input = new HashMap<>();
        input.put("property", property);
        input.put("value", value);

        Data data = WorkDataBuilder.build(input);
        ConnectedWorker.enqueueUniqueWork("queue_settings", data,
                UpdateSettingsWorker.class, ExistingWorkPolicy.REPLACE);
    }

    @Override
    public ListenableWorker.Result performWork() {
        String property = getInputData().getString("property");
        String value = getInputData().getString("value");

        try {
            JsonObject input = new JsonObject();
            // The JSON object holds just this one pair, so the request carries a single property,
            // e.g. {"p":"v"}.
            input.addProperty(property, value);
            // The response is not inspected, so any completed call succeeds.
            getRestInterface().updateUserSettings(SessionManager.getInstance().getUserId(), input)
                    .execute();
        } catch (IOException e) {
            Log.e("UpdateSettingsWorker", "IOException", e);
            return ListenableWorker.Result.retry();
        }
        return ListenableWorker.Result.success();
    }
}
