/*
 * Deletes one comment from an activity on the server using ids from the job's input. The request
 * runs asynchronously through Retrofit's enqueue, so the job finishes before the server answers. A
 * failed call or error status shows an error toast; a successful one posts CommentDeletedEvent
 * with both ids.
 */
package com.soltator.workers;

import retrofit2.Call;

import retrofit2.Callback;

import retrofit2.Response;

import org.greenrobot.eventbus.EventBus;

import android.content.Context;

import androidx.work.ListenableWorker;
import androidx.work.WorkerParameters;

import com.soltator.CoreApplication;

import comments.CommentDeletedEvent;


import app.network2.SessionManager;

import soltator.web.app.R;

public class DeleteActivityCommentWorker extends ConnectedWorker {
    public DeleteActivityCommentWorker(Context context, WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @Override
    public ListenableWorker.Result performWork() {
        final long commentId = getInputData().getLong("comment id", -1L);
        final long activityId = getInputData().getLong("activity id", -1L);
        // -1 is the default for a missing key, so the job fails without retry unless both ids were
        // supplied.
        if (commentId != -1 && activityId != -1) {

            final Call<Void> call = SessionManager.getInstance().getRestInterface().deleteActivityComment(activityId, commentId);
            call.enqueue(new Callback<Void>() {
                @Override
                public void onFailure(Call<Void> apiCall, Throwable t) {
                    CoreApplication.showToast(R.string.error);
                }

                @Override
                public void onResponse(Call<Void> apiCall, Response<Void> response) {
                    if (!response.isSuccessful()) {
                        CoreApplication.showToast(R.string.error);
                        return;
                    }
                    EventBus.getDefault().post(new CommentDeletedEvent(commentId, activityId));
                }
            });
            // Success is returned as soon as the call is queued. A later failure only shows a
            // toast and is never retried by WorkManager.
            return ListenableWorker.Result.success();
        }
        return ListenableWorker.Result.failure();
    }
}
