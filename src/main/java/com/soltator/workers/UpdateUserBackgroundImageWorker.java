/*
 * Background worker that uploads a chosen image as the current user's profile background. It takes
 * the image path from input data and prepares the file through ImageCompressor. The image is
 * re-encoded as JPEG at quality 80 and sent Base64-encoded in a settings update. On success it
 * stores or clears the saved background URL in preferences and posts a BackgroundChangedEvent. An
 * empty path fails the work and an IOException asks for a retry. Every other outcome, including a
 * null file, an undecodable bitmap or an unsuccessful response, returns success.
 */
package com.soltator.workers;

import retrofit2.Response;

import org.greenrobot.eventbus.EventBus;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import androidx.work.ListenableWorker;
import androidx.work.WorkerParameters;

import com.google.gson.JsonObject;
import com.soltator.CoreApplication;
import com.soltator.databasemanager.vivinomodels.WineImage;
import com.soltator.restmanager.vivinomodels.UserBackend;

import app.feed.ImageCompressor;
import app.feed.ImageUrlHelper;

import app.model2.BackgroundChangedEvent;

import app.network2.SessionManager;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;


public class UpdateUserBackgroundImageWorker extends ConnectedWorker {
  public UpdateUserBackgroundImageWorker(Context context, WorkerParameters workerParams) {
    super(context, workerParams);
  }

  @Override
  public ListenableWorker.Result performWork() {

    String imageUrl = getInputData().getString("BACKGROUND_IMAGE_URI_PATH");

    // TextUtils.isEmpty treats null and "" alike; failure here is final and is not retried.
    if (TextUtils.isEmpty(imageUrl)) {
      return ListenableWorker.Result.failure();
    }

    try {
      File imageFile = ImageCompressor.prepareStoryImage(imageUrl);
      if (imageFile != null) {
        Bitmap bitmap = BitmapFactory.decodeFile(imageFile.getAbsolutePath());

        if (bitmap != null) {

          ByteArrayOutputStream baos = new ByteArrayOutputStream();
          bitmap.compress(Bitmap.CompressFormat.JPEG, 80, baos);
          byte[] imageBytes = baos.toByteArray();

          JsonObject parameters = new JsonObject();
          // Flag 0 is Base64.DEFAULT, which wraps lines at 76 characters, the same encoding the
          // photo worker uses.
          parameters.addProperty("background_image", Base64.encodeToString(imageBytes, 0));

          Response response = SessionManager.getInstance().getRestManager().updateUserSettings(CoreApplication.getUserId(), parameters).execute();

          if (response.isSuccessful()) {
            UserBackend backend = (UserBackend) response.body();
            WineImage wineImage = backend.background_image;
            // A null image or the server's default background location removes the saved
            // preference; any other location is normalized and stored.
            if (wineImage == null || "//images.soltator.com/users/backgrounds/default_1.jpg".equals(wineImage.getLocation())) {
              CoreApplication.instance.getPreferences().edit().remove("preference_profile_background").apply();
            } else {
              CoreApplication.instance.getPreferences().edit()
                  .putString("preference_profile_background", ImageUrlHelper.normalizeUrl(backend.background_image.getLocation()))
                  .apply();
            }

            EventBus.getDefault().post(new BackgroundChangedEvent());
          }
        }
      }
    } catch (IOException e) {
      Log.e("UpdateUserBackgroundImageWorker", "IOException", e);
      // The IOException can come from image preparation or the network call; retry lets
      // WorkManager rerun the whole upload under its backoff policy.
      return ListenableWorker.Result.retry();
    }
    return ListenableWorker.Result.success();
  }
}
