/*
 * Subscribes an email address to deals emails through dealsEmailSubscription; it fails without an
 * email, retries on network errors, and ends in success after any completed call because the
 * response status is not checked.
 */
package com.soltator.workers;

import android.content.Context;

import androidx.work.ListenableWorker;
import androidx.work.WorkerParameters;

import app.network2.SessionManager;

import java.io.IOException;

public class SubscribeDealsWorker extends ConnectedWorker {
    public SubscribeDealsWorker(Context context, WorkerParameters workerParameters) {
        super(context, workerParameters);
    }

    @Override
    public ListenableWorker.Result performWork() {
        String email = getInputData().getString("email");
        if (email == null) {
            return ListenableWorker.Result.failure();
        }

        try {
            SessionManager.getInstance().getApi().dealsEmailSubscription(email)
                    .execute();
        } catch (IOException e) {
            return ListenableWorker.Result.retry();
        }
        return ListenableWorker.Result.success();
    }
}
