/*
 * Asks the server to remove the current user's profile background image and updates the saved
 * background preference from the user the server returns. A network error makes WorkManager retry
 * the job. An error status ends the job as success without touching preferences.
 */
package com.soltator.workers;

import retrofit2.Response;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import androidx.work.ListenableWorker;
import androidx.work.WorkerParameters;

import com.soltator.CoreApplication;
import com.soltator.requestbodies.DeleteUserBackgroundBody;
import com.soltator.restmanager.vivinomodels.UserBackend;

import java.io.IOException;


import app.network2.SessionManager;

import app.feed.ImageUrlHelper;

public class DeleteUserBackgroundImageWorker extends ConnectedWorker {
    public DeleteUserBackgroundImageWorker(Context context, WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @Override
    public ListenableWorker.Result performWork() {

        try {
            final Response response = SessionManager.getInstance().getRestInterface().deleteUserBackgroundImage(CoreApplication.getUserId(), new DeleteUserBackgroundBody()).execute();
            // An unsuccessful response skips the preference update, and the job still reports
            // success.
            if (response.isSuccessful()) {
                final UserBackend user = (UserBackend) response.body();

                SharedPreferences.Editor editor;
                // When the server still reports a background other than the fixed default, its
                // normalized location is kept; otherwise the preference is removed.
                if (user.background_image != null && !"//images.app.example/users/backgrounds/default_1.jpg".equals(user.background_image.getLocation())) {
                    editor = CoreApplication.instance.getPreferences().edit();
                    editor.putString("preference_profile_background", ImageUrlHelper.normalizeUrl(user.background_image.getLocation())).apply();
                }
                else {
                    editor = CoreApplication.instance.getPreferences().edit();
                    editor.remove("preference_profile_background").apply();
                }
            }
        } catch (IOException e) {
            Log.e(DeleteUserBackgroundImageWorker.class.getSimpleName(), "IOException", e);
            // Only a network error retries, up to the attempt limit in ConnectedWorker.
            return ListenableWorker.Result.retry();
        }
        return ListenableWorker.Result.success();
    }
}
