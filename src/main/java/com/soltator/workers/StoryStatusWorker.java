/*
 * Replaces a locally created activity's id with the server's id once the backend knows its story.
 * enqueueStoryStatus stores the local activity id and names the unique work after it. performWork
 * loads that activity, fetches the story by the activity's object id, writes the story's activity
 * id into the local row, and moves the feed's ViewToActivity link from the old id to the new one.
 * A StoryEvent carrying the story id is then posted. Unsuccessful responses, mismatched or
 * activity-less stories, and network errors all retry.
 */
package com.soltator.workers;

import org.greenrobot.greendao.query.QueryBuilder;

import retrofit2.Response;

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



import soltator.database.DatabaseHelper;

import androidx.work.ExistingWorkPolicy;

public class StoryStatusWorker extends ConnectedWorker {
    public StoryStatusWorker(Context context, WorkerParameters workerParameters) {
        super(context, workerParameters);
    }

    public static void enqueueStoryStatus(long activityId) {
        Map<String, Object> input = new HashMap<>();
        input.put("activity id", activityId);
        Data data = new Data(input);
        Data.toByteArrayInternal(data);

        // One queue entry per local activity, so activity 12 gives "StoryStatusWorker12", and
        // re-enqueueing it replaces the pending check.
        String uniqueWorkName = "StoryStatusWorker" + activityId;
        enqueueUniqueWork(uniqueWorkName, data, StoryStatusWorker.class, ExistingWorkPolicy.REPLACE);
    }

    @Override
    public ListenableWorker.Result performWork() {
        long localActivityId = getInputData().getLong("activity id", -1L);
        if (localActivityId == -1) {
            return ListenableWorker.Result.failure();
        }
        Response<StoryBackend> response;
        Activity localActivity = DatabaseHelper.getActivityDao2().load(localActivityId);
        // The local activity's object id is the story id used for the request and for the event.
        long storyId = localActivity.getObject_id();

        try {
            response = SessionManager.getInstance().getApi().getStory(storyId).execute();

            if (!response.isSuccessful()) {
                return ListenableWorker.Result.retry();
            }

            StoryBackend story = response.body();
            // A story whose id differs from the requested one, or that has no activity yet, counts
            // as not ready and is retried.
            if (story.id != storyId || story.activity == null) {
                return ListenableWorker.Result.retry();
            }
            long activityId = story.activity.id;
            // The server's activity id replaces the local one on this row; the old id stays in
            // localActivityId for the link lookup below.
            localActivity.setId(activityId);
            localActivity.update();

            // The feed link still points at the old local id, so it is found by that id and the
            // FEED view number, and then moved to the new id.
            long viewToActivityId = localActivityId;
            QueryBuilder<ViewToActivity> queryBuilder = DatabaseHelper.getViewToActivityDao2().queryBuilder();
            queryBuilder.where(ViewToActivityDao.Properties.ActivityId.eq(viewToActivityId), ViewToActivityDao.Properties.View.eq(ViewToActivity.ViewType.FEED.number()));
            queryBuilder.limit(1);
            ViewToActivity viewToActivity = queryBuilder.unique();
            if (viewToActivity != null) {
                viewToActivity.setActivityId(localActivity.getId());
                viewToActivity.update();
            }

            StoryEvent event = new StoryEvent(storyId);
            postEvent(event);
        } catch (IOException e) {
            return ListenableWorker.Result.retry();
        }

        return ListenableWorker.Result.success();
    }
}
