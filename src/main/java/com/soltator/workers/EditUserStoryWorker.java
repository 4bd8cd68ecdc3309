/*
 * Sends edited story text for story_id to the API. A successful response succeeds, an IOException
 * asks WorkManager to retry, and any other response fails the work without a retry.
 */
package com.soltator.workers;

import retrofit2.Response;

import android.content.Context;
import android.util.Log;

import androidx.work.WorkerParameters;

import java.io.IOException;
import java.util.Random;


import app.network2.SessionManager;

public class EditUserStoryWorker extends ConnectedWorker {

    public static final int DEFAULT_VALUE = 0;

    static {
        new Random();
    }

    public EditUserStoryWorker(Context context, WorkerParameters params) {
        super(context, params);
    }

    @Override
    public Result performWork() {
        //get the user story info
        long storyId = getInputData().getLong("story_id", DEFAULT_VALUE);
        String newText = getInputData().getString("text");


        // When story_id is missing, the request is still sent with DEFAULT_VALUE, which is 0.
        try {
            final Response webResponse = SessionManager.getInstance().getApi().updateStory(storyId, newText).execute();

            if (webResponse.isSuccessful()) {
                return Result.success();
            }
        } catch (final IOException e) {
            Log.e("EditUserStoryWorker", "IOException", e);
            return Result.retry();
        }

        return Result.failure();
    }
}
