/*
 * Uploads a locally created story, its text plus its placeholder image, and swaps the local record
 * for the server's version. On success the local story row is deleted, the server story saved, the
 * matching activity pointed at the new server id, and a status check enqueued. Network failures
 * and non-success responses are retried.
 */
package com.soltator.workers;

import app.feed.ActivityUtils;
import retrofit2.Response;

import android.content.Context;
import android.util.Log;

import androidx.work.ListenableWorker;
import androidx.work.WorkerParameters;

import com.soltator.databasemanager.vivinomodels.Activity;
import com.soltator.databasemanager.vivinomodels.Story;
import com.soltator.jsonModels.StoryBackend;

import soltator.database.DatabaseHelper;

import locator.ServiceLocator;

import java.io.File;
import java.io.IOException;
import java.util.Random;


import app.network2.SessionManager;

import okhttp3.MultipartBody;
import okhttp3.MediaType;
import okhttp3.RequestBody;

public class AddUserStoryWorker extends ConnectedWorker {

    public static final Random RANDOM = new Random();

    public AddUserStoryWorker(Context context, WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @Override
    public ListenableWorker.Result performWork() {

        // The same local key, read from "tmp_id", addresses both the story and its activity row
        // below.
        long vintageId_lp = getInputData().getLong("tmp_id", 0L);
        final Story story = DatabaseHelper.getStoryDao2().load(vintageId_lp);

        final File file = new File(story.getWineImage().getPlaceholder().getPath());
        final RequestBody filePart = RequestBody.create(MediaType.parse("image/jpeg"), file);
        // The image is sent as a multipart form field named "image" with type image/jpeg and the
        // file's own name.
        final MultipartBody.Part fileUpload = MultipartBody.Part.createFormData("image", file.getName(), filePart);
        try {
            Response rsp_lp = SessionManager.getInstance().getApi().createStory(story.getText(), fileUpload).execute();
            if (rsp_lp.isSuccessful()) {
                StoryBackend sb = (StoryBackend) rsp_lp.body();
                // A successful response without a body fails the work rather than retrying it, and
                // the local story row is left in place.
                if (sb == null) {
                    return ListenableWorker.Result.failure();
                }
                DatabaseHelper.getStoryDao2().deleteByKey(vintageId_lp);
                if (sb != null) {
                    ActivityUtils.saveStory(sb);
                }

                Activity ac_lp = DatabaseHelper.getActivityDao2().load(vintageId_lp);
                ac_lp.setObject_id(sb.id);
                ac_lp.update();

                // Status polling starts only after the activity holds the server object id.
                StoryStatusWorker.enqueueStoryStatus(ac_lp.getId());
            } else {
                return ListenableWorker.Result.retry();
            }
        } catch (IOException ex) {
            Log.e(AddUserStoryWorker.class.getSimpleName(), "IOException", ex);
            return ListenableWorker.Result.retry();
        }

        return ListenableWorker.Result.success();
    }

}
