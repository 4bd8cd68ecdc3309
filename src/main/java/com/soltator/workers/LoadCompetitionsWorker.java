/*
 * Downloads the competition list and writes each entry to the local database through the
 * competition DAO's insertOrReplace, all inside one transaction. An IOException leads to retry. An
 * unsuccessful response or a null body writes nothing and still reports success.
 */
package com.soltator.workers;

import retrofit2.Response;

import android.content.Context;
import android.util.Log;

import androidx.work.WorkerParameters;

import com.soltator.restmanager.vivinomodels.CompetitionBackend;

import java.io.IOException;
import java.util.List;


import app.network2.SessionManager;

import soltator.database.DatabaseHelper;

public class LoadCompetitionsWorker extends ConnectedWorker {

	public LoadCompetitionsWorker(Context context, WorkerParameters workerParameters) {
		super(context, workerParameters);
	}

	@Override
	public Result performWork() {

		try {
			final Response<List<CompetitionBackend>> apiResponse = SessionManager.getInstance()
					.getApi().getCompetitions().execute();
			if(apiResponse.isSuccessful()){
				final List<CompetitionBackend> competitionBackends = apiResponse.body();
				if(competitionBackends != null){
					// The whole loop shares one transaction. If an insert throws,
					// setTransactionSuccessful is never reached, and the finally block still ends
					// the transaction.
					DatabaseHelper.beginNonExclusiveTransaction();
					try {
						for (CompetitionBackend c : competitionBackends) {
							DatabaseHelper.getDaoSession().getCompetitionDao().insertOrReplace(c);
							// Each entity is detached from the DAO session right after it is
							// written, so the session does not keep hold of it.
							DatabaseHelper.getDaoSession().getCompetitionDao().detach(c);
						}
						DatabaseHelper.setTransactionSuccessful();
					} finally {
						DatabaseHelper.endTransaction();
					}
				}
			}

		} catch (IOException e) {
			Log.e("LoadCompetitionsWorker", "IOException", e);
			return Result.retry();
		}

		return Result.Success.success();
	}

}
