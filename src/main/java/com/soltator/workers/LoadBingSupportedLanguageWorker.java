/*
 * Refreshes the locally cached list of translation language codes, at most once a day, as
 * background work run through ConnectedWorker's performWork. It reads timestamps from the app's
 * shared preferences and fetches a new access token, then stores that token with the time it was
 * issued. It then requests the language map with the token as a Bearer header. The keys of the
 * returned translation map are saved as a string set, together with the time of this fetch.
 * Network IOExceptions ask WorkManager to retry; the other paths shown end in success.
 */
package com.soltator.workers;

import retrofit2.Response;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import androidx.work.WorkerParameters;

import com.soltator.CoreApplication;
import com.soltator.restmanager.jsonModels.Language;

import java.io.IOException;
import java.util.HashSet;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import app.injection.TranslateServiceProvider;
import app.injection.TranslateTokenServiceProvider;

import locator.ServiceLocator;

public class LoadBingSupportedLanguageWorker extends ConnectedWorker {

	public LoadBingSupportedLanguageWorker(Context context, WorkerParameters workerParameters) {
		super(context, workerParameters);
	}

	@Override
	public Result performWork() {

		// A stored 0 means no fetch has been recorded yet. For example, a fetch recorded at 10:00
		// yesterday and a run at 10:01 today differ by 86,460,000 ms, which is over one day
		// (86,400,000 ms), so the fetch runs.
		long timeSinceLastCall =
				CoreApplication.instance.getPreferences().getLong("PREF_KEY_BING_TIME_SINCE_LAST_GET_SUPPORTED_LANGUAGE_CALL", 0L);
		// load supported languages only if it's more than a day since last call.
		if (timeSinceLastCall == 0L || System.currentTimeMillis() - timeSinceLastCall > TimeUnit.DAYS.toMillis(1)) {

			// The stored token is null until a token call has succeeded once.
			String accessToken = CoreApplication.instance.getPreferences().getString("PREF_KEY_BING_ACCESS_TOKEN", null);

			long timeSinceLastTokenCall =
					CoreApplication.instance.getPreferences().getLong("PREF_KEY_BING_TIME_SINCE_LAST_TOKEN_CALL", 0L);

			// only continue when no token is stored or the stored one is older than 8 minutes
			if (accessToken == null || timeSinceLastTokenCall == 0L
					|| System.currentTimeMillis() - timeSinceLastTokenCall > TimeUnit.MINUTES.toMillis(8)) {

				try {
					// execute() runs the call synchronously on the worker thread, so a network
					// failure surfaces as the IOException caught below.
					final Response<String> issueTokenResponse = ServiceLocator
							.get(getApplicationContext(), TranslateTokenServiceProvider.class).getTranslateTokenRestInterface().issueToken().execute();
					if (issueTokenResponse.isSuccessful()) {
						accessToken = issueTokenResponse.body();
						// An empty or missing token body stores nothing, and the worker still
						// reports success. Because the daily timestamp is not written, the next
						// run tries again.
						if (accessToken != null && !TextUtils.isEmpty(accessToken)) {
							// The token and its issue time go in through two separate editors, and
							// both commit asynchronously through apply().
							CoreApplication.instance.getPreferences().edit().putString("PREF_KEY_BING_ACCESS_TOKEN", accessToken)
									.apply();

							CoreApplication.instance.getPreferences()
									.edit()
									.putLong("PREF_KEY_BING_TIME_SINCE_LAST_TOKEN_CALL", System.currentTimeMillis())
									.apply();

							final Response<Language> translateResponse = ServiceLocator
									.get(getApplicationContext(), TranslateServiceProvider.class).getTranslateRestInterface()
									.getLanguagesForTranslate("Bearer " + accessToken).execute();
							if (translateResponse.isSuccessful()) {
								Language languages = translateResponse.body();
								if (languages != null && languages.translation != null) {
									// Only the keys are kept, because the map's values are typed
									// Void and carry nothing.
									final HashSet<String> set = new HashSet<String>(languages.translation.size());
									for(Map.Entry<String, Void>entry : languages.translation.entrySet()){
										set.add(entry.getKey());
									}
									CoreApplication.instance.getPreferences().edit().putStringSet("PREF_KEY_BING_SUPPORTED_LANGUAGES", set).apply();
									// The daily timestamp is written only after a non-null
									// language map has been saved. A failed or empty response
									// therefore leaves the one-day window open.
									CoreApplication.instance.getPreferences().edit().putLong("PREF_KEY_BING_TIME_SINCE_LAST_GET_SUPPORTED_LANGUAGE_CALL", System.currentTimeMillis()).apply();
								}
							} else {
								// A non-successful language response is only logged and still ends
								// in success, not retry.
								Log.e("LoadBingSupportedLanguageWorker", "Error calling getLanguagesForTranslate");
							}
						}
					}
				} catch (IOException e) {
					Log.e("LoadBingSupportedLanguageWorker", "IOException", e);
					return Result.retry();
				}
			}

		}

		// This line is also reached when the day check or the token check skips all network work.
		return Result.Success.success();
	}

}
