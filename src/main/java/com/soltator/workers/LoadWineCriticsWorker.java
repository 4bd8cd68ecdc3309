/*
 * Downloads the wine critics and stores each one in the local database with insertOrReplace, then
 * detaches it from the DAO session. When a critic has an image, the image is first saved through
 * ImageCache, and its location is recorded as the critic's image id. An IOException leads to
 * retry; any other completed call reports success.
 */
package com.soltator.workers;

import retrofit2.Response;

import android.content.Context;
import android.util.Log;

import androidx.work.WorkerParameters;

import com.soltator.restmanager.vivinomodels.WineCriticBackend;
import com.soltator.restmanager.vivinomodels.WineImageBackend;

import java.io.IOException;
import java.util.List;


import app.network2.SessionManager;

import images.ImageCache;

import soltator.database.DatabaseHelper;

public class LoadWineCriticsWorker extends ConnectedWorker {

	public LoadWineCriticsWorker(Context context, WorkerParameters workerParameters) {
		super(context, workerParameters);
	}

	@Override
	public Result performWork() {

		try {
			final Response<List<WineCriticBackend>> apiResponse = SessionManager.getInstance()
					.getApi().getWineCritics().execute();

			if(apiResponse.isSuccessful()){

				final List<WineCriticBackend> wineCriticBackends = apiResponse.body();

				if (wineCriticBackends != null) {

					for (WineCriticBackend b : wineCriticBackends) {
						WineImageBackend wineImageBackend = b.image;

						// A critic without an image keeps whatever image id came in the response.
						if (wineImageBackend != null) {
							ImageCache.saveImage(wineImageBackend);
							// The id is set before the insert below, so the stored row refers to
							// the image location just saved.
							b.setImage_id(b.image.getLocation());
						}

						// No transaction wraps this loop, so each insert is written on its own. An
						// exception part way through leaves the earlier critics stored.
						DatabaseHelper.getDaoSession().getWineCriticDao().insertOrReplace(b);
						DatabaseHelper.getDaoSession().getWineCriticDao().detach(b);
					}
				}

			}
		} catch (IOException e) {
			Log.e("LoadWineCriticsWorker", "IOException", e);
			return Result.retry();
		}
		return Result.Success.success();
	}

}
