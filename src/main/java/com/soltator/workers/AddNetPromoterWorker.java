/*
 * Sends the user's net promoter answer to the server from a background WorkManager job.
 * enqueueNetPromoterScore reads the saved score from preferences and packs it with the shared flag
 * and the serialized type. It then queues the job under a name built from those three values.
 * performWork reads them back and makes a single addPromoterScore call.
 */
package com.soltator.workers;

import androidx.work.ExistingWorkPolicy;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.work.Data;
import androidx.work.ListenableWorker.Result;
import androidx.work.WorkerParameters;

import com.soltator.CoreApplication;
import com.soltator.restmanager.jsonModels.NetPromoterType;

import java.io.IOException;
import java.util.HashMap;

import app.network2.SessionManager;

public class AddNetPromoterWorker extends ConnectedWorker {

    public AddNetPromoterWorker(Context context, WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @NonNull
    @Override
    public Result performWork() {
        Integer score = getInputData().getInt("score", -1);
        Boolean shared = getInputData().getBoolean("shared", false);
        NetPromoterType type = (NetPromoterType) deserialize(getInputData().getByteArray("type"));

        // Without a type the request cannot be built, so the job fails and is not retried.
        if (type == null) {
            return Result.failure();
        }
        try {
            // A refused answer sends no score, whatever is stored.
            if (type == NetPromoterType.refused) {
                // The response is not checked. Only an IOException leads to a retry, so an
                // unsuccessful response still ends in success.
                SessionManager.getInstance().getApi().addPromoterScore(null, null, shared, type).execute();
            } else {
                SessionManager.getInstance().getApi().addPromoterScore(score, null, shared, type).execute();
            }
        } catch (IOException e) {
            Log.e("AddNetPromoterWorker", "IOException", e);
            return Result.retry();
        }

        return Result.success();
    }

    public static void enqueueNetPromoterScore(boolean shared, NetPromoterType type) {
        int score = CoreApplication.instance.getPreferences().getInt("pref_net_promoter_score", -1);
        @SuppressLint("RestrictedApi") Data workData = new Data(new HashMap<String, Object>() {{
            put("score", score);
            put("shared", shared);
            put("type", Data.convertPrimitiveByteArray(serialize(type)));
        }});
        Data.toByteArrayInternal(workData);
        // A refused answer with score 8 that was not shared gives the key
        // "AddNetPromoterWorkerrefused8false". With REPLACE, a pending job with the same values is
        // replaced, not run twice.
        String key = new StringBuilder("AddNetPromoterWorker").append(type.name()).append(score).append(shared).toString();
        enqueueUniqueWork(key, workData, AddNetPromoterWorker.class, ExistingWorkPolicy.REPLACE);
    }
}
