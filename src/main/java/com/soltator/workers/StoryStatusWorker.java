package com.soltator.workers;

import android.content.Context;

import androidx.work.Data;
import androidx.work.ListenableWorker;
import androidx.work.WorkerParameters;

import events.StoryEvent;
import app.network2.SessionManager;

import com.soltator.databasemanager.vivinomodels.Activity;
import com.soltator.databasemanager.vivinomodels.ViewToActivity;
import com.soltator.databasemanager.vivinomodels.ViewToActivityDao;
import com.soltator.jsonModels.StoryBackend;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import http.ApiResponse;

import query.QueryBuilder;

import soltator.database.DatabaseHelper;

import work.ExistingWorkPolicy;

/**
 * Replaces the local id of an activity with the server's id once its story has been fetched, and
 * relinks the feed entry.
 */
public class StoryStatusWorker extends ConnectedWorker {
    public StoryStatusWorker(Context context, WorkerParameters workerParameters) {
        super(context, workerParameters);
    }

    public static void enqueueStoryStatus(long activityId) {
        Map<String, Object> input = new HashMap<>();
        input.put("activity id", activityId);
        Data data = new Data(input);
        Data.i(data);

        // One pending status check per local activity; a new request replaces one still waiting.
        String uniqueWorkName = "StoryStatusWorker" + activityId;
        enqueueUniqueWork(uniqueWorkName, data, StoryStatusWorker.class, ExistingWorkPolicy.REPLACE);
    }

    @Override
    public ListenableWorker.Result performWork() {
        long localActivityId = mWorkerParams.mInputData.getLong("activity id", -1L);
        if (localActivityId == -1) {
            return new ListenableWorker.Result.Failure();
        }
        ApiResponse<StoryBackend> response;
        // A local activity is expected to exist for this id.
        Activity localActivity = DatabaseHelper.getActivityDao2().load(localActivityId);
        long storyId = localActivity.getObject_id();

        try {
            response = SessionManager.getInstance().getApi().getStory(storyId).execute();

            if (!response.isSuccessful()) {
                return new ListenableWorker.Result.Retry();
            }

            StoryBackend story = response.body;
            // Retries until the server returns this story together with its activity.
            if (story.id != storyId || story.activity == null) {
                return new ListenableWorker.Result.Retry();
            }
            long activityId = story.activity.id;
            localActivity.setId(activityId);
            localActivity.update();

            // The feed row still refers to the old local id, so it is matched on that id before
            // being relinked.
            long viewToActivityId = localActivityId;
            QueryBuilder<ViewToActivity> queryBuilder = DatabaseHelper.getViewToActivityDao2().queryBuilder();
            queryBuilder.a.a(ViewToActivityDao.Properties.ActivityId.a(viewToActivityId), ViewToActivityDao.Properties.View.a(ViewToActivity.ViewType.FEED.number()));
            // Only the first matching feed entry is relinked.
            queryBuilder.j(1);
            ViewToActivity viewToActivity = queryBuilder.p();
            if (viewToActivity != null) {
                viewToActivity.setActivityId(localActivity.getId());
                viewToActivity.update();
            }

            StoryEvent event = new StoryEvent(storyId);
            postEvent(event);
        } catch (IOException e) {
            return new ListenableWorker.Result.Retry();
        }

        return new ListenableWorker.Result.Success();
    }
}
