/*
 * Fetches the server's price range and stores it as JSON in preferences. When its currency differs
 * from the previously stored range, it resets the minimum and maximum of both saved searches to
 * the new defaults. enqueueLoad can first move the current range into a "previous" slot, and
 * getStoredPriceRange falls back to that slot for the comparison. The worker then posts a
 * PriceRangeFilter event carrying the new range and whether the currency changed.
 */
package com.soltator.workers;

import retrofit2.Response;

import androidx.work.ExistingWorkPolicy;

import android.content.Context;
import android.util.Log;

import androidx.work.Data;
import androidx.work.WorkerParameters;

import com.google.gson.Gson;
import com.soltator.CoreApplication;
import com.soltator.databasemanager.vivinomodels.GarvoDexSearch;
import com.soltator.restmanager.vivinomodels.PriceRange;

import java.io.IOException;


import app.model2.PriceRangeFilter;

import app.network2.SessionManager;

import explorer.GarvoDexSearchUtils;

public class LoadPriceRangeWorker extends ConnectedWorker {

	public LoadPriceRangeWorker(Context context, WorkerParameters workerParameters) {
		super(context, workerParameters);
	}

	public static void enqueueLoad(boolean saveOldPriceRange) {
		// The range is moved rather than copied, so the next performWork finds no current range
		// and compares against the previous one. With saveOldPriceRange false, the current value
		// stays as the comparison base.
		if (saveOldPriceRange && CoreApplication.instance.getPreferences().contains("PREF_KEY_PRICE_RANGE")) {
			final String oldPriceRangeJson = CoreApplication.instance.getPreferences().getString("PREF_KEY_PRICE_RANGE", null);
			CoreApplication.instance.getPreferences().edit().putString("PREF_KEY_PREVIOUS_PRICE_RANGE", oldPriceRangeJson).apply();
			CoreApplication.instance.getPreferences().edit().remove("PREF_KEY_PRICE_RANGE").apply();
		}

		final Data inputData = Data.EMPTY;

		// A fixed unique name is paired with REPLACE, which in WorkManager replaces any unfinished
		// work of that name, so only the latest request runs.
		enqueueUniqueWork("LoadPriceRangeWorker", inputData, LoadPriceRangeWorker.class, ExistingWorkPolicy.REPLACE);

	}

	@Override
	public Result performWork() {

		try {
			final Response<PriceRange> priceRangeApiResponse = SessionManager.getInstance().getApi().getPriceRange().execute();
			if(priceRangeApiResponse.isSuccessful()){
				PriceRange newPriceRange = priceRangeApiResponse.body();
				if(newPriceRange != null){
					// The old range must be read before the new JSON is written on the next line,
					// or the comparison would see the new value.
					PriceRange oldPriceRange = getStoredPriceRange();
					CoreApplication.instance.getPreferences().edit().putString("PREF_KEY_PRICE_RANGE", new Gson().toJson(newPriceRange, PriceRange.class)).apply(); // Persist the range for later
					boolean dataCurrencyChanged = false;
					// Currencies are compared by code. On a first run with nothing stored, the
					// flag stays false and the searches are untouched. If the old range was in EUR
					// and the new one is in USD, both searches get the new default bounds and the
					// flag becomes true.
					if(oldPriceRange != null && !oldPriceRange.currency.getCurrencyCode().equals(newPriceRange.currency.getCurrencyCode() )){
						GarvoDexSearch wsSearchModel = GarvoDexSearchUtils.getGarvoDexSearch();
						wsSearchModel.setPrice_range_minimum(newPriceRange.defaults.minimum);
						wsSearchModel.setPrice_range_maximum(newPriceRange.defaults.maximum);
						GarvoDexSearchUtils.saveGarvoDexSearch(wsSearchModel);
						GarvoDexSearch storeFrontSearch = GarvoDexSearchUtils.getStoreFrontSearch();
						storeFrontSearch.setPrice_range_minimum(newPriceRange.defaults.minimum);
						storeFrontSearch.setPrice_range_maximum(newPriceRange.defaults.maximum);
						GarvoDexSearchUtils.saveStoreFrontSearch(storeFrontSearch);
						dataCurrencyChanged = true;
					}
					// notify whether the currency changed
					postEvent(new PriceRangeFilter(dataCurrencyChanged, newPriceRange));
				}
			}

		} catch (IOException e) {
			Log.e("LoadPriceRangeWorker", "IOException", e);
			return Result.retry();
		}

		return Result.Success.success();
	}

	/**
	 * Uses the first key that exists, the current one before the previous one, and parses it with
	 * Gson. It returns null when neither key is present, or when the found key holds a null
	 * string.
	 */
	public final PriceRange getStoredPriceRange() {
		String json = null;

		final String[] keysArray = new String[]{"PREF_KEY_PRICE_RANGE", "PREF_KEY_PREVIOUS_PRICE_RANGE"};
		for (String key : keysArray) {
			if (CoreApplication.instance.getPreferences().contains(key)) {
				json = CoreApplication.instance.getPreferences().getString(key, null);
				break;
			}
		}

		if (json != null) {
			return new Gson().fromJson(json, PriceRange.class);
		}
		return null;
	}

}
