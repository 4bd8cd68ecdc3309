/*
 * Asks the server to delete the current user's profile photo and retries on a network error.
 */
package com.soltator.workers;

import android.content.Context;
import android.util.Log;

import androidx.work.ListenableWorker;
import androidx.work.WorkerParameters;

import com.soltator.CoreApplication;
import com.soltator.requestbodies.DeleteUserPhotoBody;

import java.io.IOException;

import app.network2.SessionManager;

public class DeleteUserPhotoWorker extends ConnectedWorker {
    public DeleteUserPhotoWorker(Context context, WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @Override
    public ListenableWorker.Result performWork() {

        // The response status is not read, so any completed request, even an error status, ends as
        // success; only an IOException leads to a retry.
        try { SessionManager.getInstance().getRestInterface().deleteUserPhoto(CoreApplication.getUserId(), new DeleteUserPhotoBody()).execute(); }
        catch (IOException e) {
            Log.e(DeleteUserPhotoWorker.class.getSimpleName(), "IOException", e);
            return ListenableWorker.Result.retry();
        }
        return ListenableWorker.Result.success();
    }
}
