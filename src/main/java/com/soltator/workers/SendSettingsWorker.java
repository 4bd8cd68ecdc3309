/*
 * Uploads the current user's full settings and stores the user record the backend sends back.
 * SettingsSerializer turns the settings into JSON, which is sent through updateUserSettings. The
 * returned body is saved via UserRepository, and a NameHolder holding null is then posted on the
 * EventBus. A network error asks for a retry, while a zero user id or missing settings fail the
 * work.
 */
package com.soltator.workers;

import retrofit2.Response;

import android.content.Context;
import android.util.Log;

import androidx.work.ListenableWorker;
import androidx.work.WorkerParameters;

import app.model2.NameHolder;
import app.network2.SessionManager;
import app.repository.UserRepository;

import settings.SettingsSerializer;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.soltator.CoreApplication;
import com.soltator.restmanager.vivinomodels.UserBackend;

import org.greenrobot.eventbus.EventBus;

import java.io.IOException;


public class SendSettingsWorker extends ConnectedWorker {

    public SendSettingsWorker(Context context, WorkerParameters workerParameters) {
        super(context, workerParameters);
    }

    @Override
    public ListenableWorker.Result performWork() {
        JsonElement jsonElement = SettingsSerializer.toJson(getApplicationContext(), CoreApplication.getUserId());
        String serializedSettings;
        if (jsonElement != null) {
            serializedSettings = jsonElement.toString();
        } else {
            serializedSettings = null;
        }
        // Fails when the user id is 0 or the serializer returned null.
        if (CoreApplication.getUserId() != 0 && serializedSettings != null) {
            try {
                long userId = CoreApplication.getUserId();
                // The JSON text is parsed back into a JsonObject, because updateUserSettings takes
                // an object rather than a string.
                JsonObject settings = (JsonObject) JsonParser.parseString(serializedSettings);
                Response<UserBackend> response = SessionManager.getInstance().getApi().updateUserSettings(userId, settings).execute();
                // A null body is not saved, but the work still goes on to post the event and
                // succeed.
                if (response != null && response.body() != null) {
                    UserRepository.saveUserBackend(response.body());
                }
                // The event is posted after every completed call, even when the status was
                // unsuccessful or the body empty.
                EventBus.getDefault().post(new NameHolder(null));
            } catch (IOException e) {
                Log.e("SendSettingsWorker", "IOException", e);
                return ListenableWorker.Result.retry();
            }
            return ListenableWorker.Result.success();
        }
        return ListenableWorker.Result.failure();
    }
}
