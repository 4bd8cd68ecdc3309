/*
 * Requests a login link for the email taken from the input data and reports the outcome as a
 * NamePair on the default EventBus. On success, the pair holds the localized sent-email message
 * and the email. On an HTTP error, it holds the server's error message, or a generic error string,
 * with a null email. Only an IOException leads to retry.
 */
package com.soltator.workers;

import retrofit2.Response;

import org.greenrobot.eventbus.EventBus;

import android.content.Context;
import android.util.Log;

import androidx.work.WorkerParameters;

import com.soltator.jsonModels.ErrorResponse;

import java.io.IOException;


import app.model2.NamePair;

import parsing.ErrorParser;

import soltator.web.app.R;

public class NewPasswordWorker extends ConnectedWorker {

	/**
	 * @param context The application {@link Context}
	 * @param workerParams Parameters to setup the internal state of this worker
	 */
	public NewPasswordWorker(Context context, WorkerParameters workerParams) {
		super(context, workerParams);
	}

	@Override public Result performWork() {

		// The email is null when the input data lacks the key, and it is passed on unchanged.
		String email = getInputData().getString("email");

		try {
			final Response<Void> apiResponse = getRestInterface().requestLoginLink(email).execute();

			if (apiResponse.isSuccessful()) {
				EventBus.getDefault().post(new NamePair(getApplicationContext().getResources().getString(R.string.newpasswrd_your_pwd_sent_email), email));
			} else {
				// ErrorParser may return null, or an error response without an error object. Both
				// cases fall back to the generic error string below.
				final ErrorResponse errorResponse = ErrorParser.parse(apiResponse);
				EventBus.getDefault().post(new NamePair( (errorResponse != null && errorResponse.getError() != null) ? errorResponse.getError().getMessage() : getApplicationContext().getString(R.string.oops_error), null));
			}


		} catch (IOException ioe) {
			Log.e("NewPasswordWorker", "IOException", ioe);
			return Result.retry();
		}

		return Result.Success.success();
	}
}
