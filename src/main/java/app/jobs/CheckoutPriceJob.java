/*
 * Fetches checkout prices and availability for a wine's vintages from the API, using the country
 * and state held in preferences, and stores each vintage's availability through PriceUtils. The
 * static fetchCheckoutPrices does this on the caller's thread and returns the response body, or
 * null when the request fails or throws. onRun makes the same request inside the job, wraps the
 * result in a VintageAvailabilityMap tagged with this job's id, and posts it on the default
 * EventBus. On failure it still posts a map with no data, so listeners always get a reply.
 */
package app.jobs;

import retrofit2.Response;

import org.greenrobot.eventbus.EventBus;

import android.content.res.Resources;

import com.soltator.CoreApplication;
import com.soltator.databasemanager.othermodels.Address;
import com.soltator.jsonModels.MerchantCheckoutPricesAndAvailability;
import com.soltator.jsonModels.WineIndexCheckoutPricesAndAvailability;

import app.model2.VintageAvailabilityMap;
import app.feed.PriceUtils;
import app.network2.SessionManager;

import java.io.IOException;

//Fetches checkout prices from the API for the provided wine.
public class CheckoutPriceJob extends BaseApiJob {

	public final long wineId;
	/**
	 * Optional vintage whose availability onRun does not save; the one-argument constructor leaves
	 * it null, so every vintage is saved.
	 */
	public final Long vintageId;

	public CheckoutPriceJob(long wineId) {
		super(2, CheckoutPriceJob.class.getSimpleName());
		this.wineId = wineId;
		this.vintageId = null;
	}

	public CheckoutPriceJob(long wineId, Long vintageId) {
		super(2, CheckoutPriceJob.class.getSimpleName());
		this.wineId = wineId;
		this.vintageId = vintageId;
	}

	public static WineIndexCheckoutPricesAndAvailability fetchCheckoutPrices(Resources res, long wineId) {
		try {
			// execute() runs the Retrofit call synchronously, so this blocks the calling thread
			// until the server answers.
			Response<WineIndexCheckoutPricesAndAvailability> response = SessionManager.getInstance().getApi()
					.getWineIndexCheckoutPricesAndAvailability(wineId, CoreApplication.instance.getPreferences().getString("pref_key_country", null), Address.getStateCode(CoreApplication.instance.getPreferences().getString("pref_key_state", null), res))
					.execute();
			if (response.isSuccessful() && response.body() != null) {
				WineIndexCheckoutPricesAndAvailability vintageAvailability = response.body();
				for (MerchantCheckoutPricesAndAvailability prices : vintageAvailability.vintages) {
					if (prices.availability != null && prices.availability.vintage != null) {
						// The market is sent once for the whole response, so it is copied onto
						// each vintage entry before saving. The returned body carries these
						// changes.
						prices.market = vintageAvailability.market;
						PriceUtils.savePriceAvailability(prices.availability.vintage.id, prices.availability, vintageAvailability.market);
					}
				}
				return response.body();
			}
		} catch (IOException ignored) {
		}
		// Reached on an unsuccessful response, a null body, or an IOException.
		return null;

	}

	@Override
	public void onRun() throws Throwable {
		Response<WineIndexCheckoutPricesAndAvailability> apiResposne = null;

		try {
			apiResposne = SessionManager.getInstance().getApi()
					.getWineIndexCheckoutPricesAndAvailability(wineId, CoreApplication.instance.getPreferences().getString("pref_key_country", null), Address.getStateCode(CoreApplication.instance.getPreferences().getString("pref_key_state", null), context.getResources()))
					.execute();
		} catch (IOException ignored) {
		}

		VintageAvailabilityMap availabilityList;
		if (apiResposne != null && apiResposne.isSuccessful()) {
			// A successful response can still have a null body, which is why the market copy below
			// checks it.
			WineIndexCheckoutPricesAndAvailability vintageAvailability = apiResposne.body();
			availabilityList = new VintageAvailabilityMap(jobId, vintageAvailability);
			for (MerchantCheckoutPricesAndAvailability prices : availabilityList.vintageAvailability.values()) {
				if (vintageAvailability != null) {
					prices.market = vintageAvailability.market;
				}
				if (prices.availability != null && prices.availability.vintage != null) {
					// The job's own vintage is left out here, while every other vintage with
					// availability data is saved.
					if (vintageId != null && prices.availability.vintage.id == vintageId) {
						// skip the vintage given to this job
						continue;
					}
					PriceUtils.savePriceAvailability(prices.availability.vintage.id, prices.availability, prices.market);
				}
			}
		} else {
			// Failed or thrown requests end here with an empty map for the same job id.
			availabilityList = new VintageAvailabilityMap(jobId, null);
		}
		// Posted on both paths, so a listener waiting for this job id hears back either way.
		EventBus.getDefault().post(availabilityList);
	}
}
