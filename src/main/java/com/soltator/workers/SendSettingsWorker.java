package com.soltator.workers;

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

import eventbus.EventBus;

import java.io.IOException;

import http.ApiResponse;

/**
 * Pushes the full serialized settings of the current user and stores the user record the server
 * returns.
 */
public class SendSettingsWorker extends ConnectedWorker {

    public SendSettingsWorker(Context context, WorkerParameters workerParameters) {
        super(context, workerParameters);
    }

    @Override
    public ListenableWorker.Result performWork() {
        JsonElement jsonElement = SettingsSerializer.toJson(mAppContext, CoreApplication.getUserId());
        String serializedSettings;
        if (jsonElement != null) {
            serializedSettings = jsonElement.toString();
        } else {
            serializedSettings = null;
        }
        // A user id of 0 or settings that could not be serialized cannot be sent, and that is a
        // permanent failure.
        if (CoreApplication.getUserId() != 0 && serializedSettings != null) {
            try {
                long userId = CoreApplication.getUserId();
                JsonObject settings = (JsonObject) JsonParser.parseString(serializedSettings);
                ApiResponse<UserBackend> response = SessionManager.getInstance().getApi().updateUserSettings(userId, settings).execute();
                if (response != null && response.body != null) {
                    UserRepository.saveUserBackend(response.body);
                }
                // Posted even when the response has no body, so listeners refresh either way.
                EventBus.b().h(new NameHolder(null));
            } catch (IOException e) {
                Log.e("SendSettingsWorker", "IOException", e);
                // Only network errors are retried; a response the server rejects still counts as
                // success.
                return new ListenableWorker.Result.Retry();
            }
            return new ListenableWorker.Result.Success();
        }
        return new ListenableWorker.Result.Failure();
    }
}
