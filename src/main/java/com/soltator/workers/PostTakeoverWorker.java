/*
 * Sends a banner, serialized into the work input, to the server through the session API.
 */
package com.soltator.workers;

import android.content.Context;
import android.util.Log;

import androidx.work.ListenableWorker;
import androidx.work.WorkerParameters;

import com.soltator.jsonModels.Banner;

import java.io.IOException;

import app.network2.SessionManager;

public class PostTakeoverWorker extends ConnectedWorker {

    public PostTakeoverWorker(Context context, WorkerParameters workerParams) {
        super(context, workerParams);
    }


    @Override
    public ListenableWorker.Result performWork() {
        byte[] bytes = getInputData().getByteArray("banner");
        Banner banner = (Banner) ConnectedWorker.deserialize(bytes);
        // Missing or unreadable bytes give null, which is a permanent failure with no retry.
        if (banner == null) {
            return ListenableWorker.Result.failure();
        } else {
            try {
                // The response status is not inspected; only an IOException leads to a retry.
                SessionManager.getInstance().getApi().postBanner(banner).execute();
            } catch (IOException e) {
                Log.e("PostTakeoverWorker", "IOException", e);
                return ListenableWorker.Result.retry();
            }

            return ListenableWorker.Result.success();
        }
    }


}
