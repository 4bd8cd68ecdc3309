/*
 * Background worker that uploads the user's new profile photo, read from a fixed file in the cache
 * directory, together with the stored activity visibility. The bitmap is JPEG-encoded at quality
 * 80 and sent as Base64 in a settings update. On a successful response, the image variations
 * decide whether the logo URI preference is saved or removed, and a UserPhotoUpdatedEvent is
 * posted. A missing or undecodable file fails the work, a network IOException retries it, and
 * onStopped posts a UserPhotoStoppedEvent.
 */
package com.soltator.workers;

import retrofit2.Response;

import org.greenrobot.eventbus.EventBus;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.Base64;
import android.util.Log;

import androidx.work.ListenableWorker;
import androidx.work.WorkerParameters;

import com.google.gson.JsonObject;
import com.soltator.CoreApplication;
import com.soltator.databasemanager.othermodels.UserVisibility;
import com.soltator.restmanager.vivinomodels.UserBackend;

import app.feed.ImageUriResolver;

import app.model2.UserPhotoStoppedEvent;
import app.model2.UserPhotoUpdatedEvent;

import app.network2.SessionManager;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;


public class UpdateUserPhotoWorker extends ConnectedWorker {
  public UpdateUserPhotoWorker(Context context, WorkerParameters workerParams) {
    super(context, workerParams);
  }

  @Override
  public ListenableWorker.Result performWork() {
    String internalPath = getApplicationContext().getCacheDir().getPath();
    File file = new File(internalPath, "user_profile_image");
    // The photo must already be written to user_profile_image in the cache directory; without it
    // the work fails with no retry.
    if (!file.exists()) {
      return ListenableWorker.Result.failure();
    }
    Bitmap bitmapToUpload = BitmapFactory.decodeFile(file.getAbsolutePath());
    if (bitmapToUpload == null) {
      return ListenableWorker.Result.failure();
    }


    JsonObject parameters = new JsonObject();
    // The stored int is used as an ordinal into UserVisibility; the default 0 picks the first
    // constant, whose name is sent as text.
    UserVisibility visibility = UserVisibility.values()[CoreApplication.instance.getPreferences().getInt("pref_key_activity_visibility", 0)];
    parameters.addProperty("visibility", visibility.toString());
    parameters.addProperty("image", encodeBitmapToBase64(bitmapToUpload));
    // Recycled right after encoding because only the Base64 string is needed from here on.
    bitmapToUpload.recycle();

    Response response;
    try {
      response = SessionManager.getInstance().getRestManager().updateUserSettings(CoreApplication.getUserId(), parameters).execute();
    } catch (IOException e) {
      return ListenableWorker.Result.retry();
    }

    if (response.isSuccessful()) {
      UserBackend backend = (UserBackend) response.body();
      Uri profileImageUri = null;
      // A null resolved URI leads to the saved logo preference being removed rather than kept.
      if (ImageUriResolver.getImageUriFromVariations(backend.image.variations) != null) {
        profileImageUri = ImageUriResolver.getImageUriFromVariations(backend.image.variations);
      }

      if (profileImageUri!=null) {
        String logoUri = profileImageUri.toString();
        CoreApplication.instance.getPreferences().edit().putString("pref_key_logo", logoUri).apply();
      } else{
        CoreApplication.instance.getPreferences().edit().remove("pref_key_logo").apply();
      }

      EventBus.getDefault().post(new UserPhotoUpdatedEvent());
    }

    // Deleted after any completed request, successful or not, so an unsuccessful response is not
    // retried from this file; on IOException the method returns earlier and the file stays for the
    // retry.
    file.delete();

    return ListenableWorker.Result.success();
  }

  /**
   * Base64 turns every 3 bytes into 4 characters, so a 3000-byte JPEG becomes 4000 characters plus
   * line breaks.
   */
  public static String encodeBitmapToBase64(Bitmap bitmap) {
    ByteArrayOutputStream baos = new ByteArrayOutputStream();
    bitmap.compress(Bitmap.CompressFormat.JPEG, 80, baos);
    byte[] imageBytes = baos.toByteArray();
    return Base64.encodeToString(imageBytes, Base64.DEFAULT);
  }

  @Override
  public void onStopped() {
    Log.e("UpdateUserPhotoWorker", "onStopped");
    EventBus.getDefault().post(new UserPhotoStoppedEvent());
  }
}
