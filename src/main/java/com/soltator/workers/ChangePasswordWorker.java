/*
 * Sends a new password to the user-settings endpoint and reports the outcome as a sticky
 * KeyValuePair event. Success carries the "complete" string and the password; failure carries the
 * server's error message, or a generic message, with a null value.
 */
package com.soltator.workers;

import retrofit2.Response;

import org.greenrobot.eventbus.EventBus;

import parsing.ErrorParser;

import android.content.Context;
import android.util.Log;

import androidx.work.ListenableWorker;
import androidx.work.WorkerParameters;


import com.google.gson.JsonObject;
import com.soltator.jsonModels.ErrorResponse;
import com.soltator.restmanager.vivinomodels.UserBackend;

import app.model2.KeyValuePair;

import java.io.IOException;


import app.network2.SessionManager;

import soltator.web.app.R;

public class ChangePasswordWorker extends ConnectedWorker {

    public ChangePasswordWorker(Context context, WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @Override
    public ListenableWorker.Result performWork() {

        // First, get the new password
        final String password = getInputData().getString("password");
        // A missing password is bad input, so failure is returned without any request.
        if (password == null) {
            return ListenableWorker.Result.failure();
        }

        JsonObject js =new JsonObject();
        js.addProperty("password",password);

        try {
            Response<UserBackend> response = SessionManager.getInstance().getApi().updateUserSettings(SessionManager.getInstance().getUserId(),js).execute();
            if (response.isSuccessful()) {
                // Sticky posting keeps the last result for subscribers that register after the
                // work finishes.
                EventBus.getDefault().postSticky(new KeyValuePair(getApplicationContext().getString(R.string.complete), password));
            }
            else
            {
                // An HTTP error is reported to the UI and still ends in success; only an
                // IOException leads to retry.
                final ErrorResponse errorResponse = ErrorParser.parseError(response);
                if (errorResponse != null && errorResponse.getError() != null) {
                    EventBus.getDefault().postSticky(new KeyValuePair(errorResponse.getError().getMessage(), null));
                } else {
                    EventBus.getDefault().postSticky(new KeyValuePair(getApplicationContext().getString(R.string.oops_error), null));
                }
            }
        } catch (IOException ex) {
            Log.e(ChangePasswordWorker.class.getSimpleName(), "IOException", ex);
            return ListenableWorker.Result.retry();
        }

        return ListenableWorker.Result.success();
    }
}
