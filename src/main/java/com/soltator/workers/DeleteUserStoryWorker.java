/*
 * Sends the deletion of the story given by the story_id input (default 0) to the API. An
 * IOException asks WorkManager to retry, and a completed response of any status ends in success.
 */
package com.soltator.workers;

import android.content.Context;

import androidx.work.WorkerParameters;

import java.io.IOException;

import app.network2.SessionManager;

public class DeleteUserStoryWorker extends ConnectedWorker {

    public DeleteUserStoryWorker(Context context, WorkerParameters params) {
        super(context, params);
    }

    @Override
    public Result performWork() {
        long storyId = getInputData().getLong("story_id", 0);

        try {
            SessionManager.getInstance().getApi().deleteStory(storyId).execute();
        } catch (IOException e) {
            return Result.retry();
        }

        return Result.success();
    }
}
