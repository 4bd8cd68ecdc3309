/*
 * Handles the price availability request for a promotion. On success, each vintage's price entry
 * is saved together with the response's market. In every case, the activity is then told that
 * prices for the promo id finished loading.
 */
package app.listeners2;

import retrofit2.Response;
import retrofit2.Call;
import retrofit2.Callback;
import com.soltator.activities.PromosLandingActivity;
import com.soltator.restmanager.jsonModels.PriceAvailabilityBackend;
import com.soltator.restmanager.jsonModels.PriceAvailabilityResponse;

import java.util.Map;

import app.feed.PriceUtils;

public class PromosPriceCallback implements Callback<PriceAvailabilityResponse> {

    public final PromosLandingActivity activity;
    public final long promoId;

    public PromosPriceCallback(PromosLandingActivity activity, long promoId) {
        this.activity = activity;
        this.promoId = promoId;
    }

    @Override
    public void onResponse(Call<PriceAvailabilityResponse> call, Response<PriceAvailabilityResponse> response) {
        if (response.isSuccessful()) {
            PriceAvailabilityResponse availability = response.body();
            // A null body or a missing vintages map skips saving but still reaches the
            // notification below.
            if (availability != null) {
                Map<Long, PriceAvailabilityBackend> vintages = availability.vintages;
                if (vintages != null) {
                    for (Map.Entry<Long, PriceAvailabilityBackend> entry : vintages.entrySet()) {
                        // Each key is unboxed to a long, and each entry is saved separately.
                        long vintageId = entry.getKey();
                        PriceAvailabilityBackend price = entry.getValue();
                        PriceUtils.savePriceAvailability(vintageId, price, availability.market);
                    }
                }
            }
        }
        // Reached for successful, empty and error responses alike, and onFailure does the same, so
        // the activity gets exactly one call per request whatever the outcome.
        activity.onPricesLoaded(promoId);
    }

    @Override
    public void onFailure(Call<PriceAvailabilityResponse> call, Throwable t) {
        activity.onPricesLoaded(promoId);
    }
}
