package app.listeners2;

import com.soltator.activities.PromosLandingActivity;
import com.soltator.restmanager.jsonModels.PriceAvailabilityBackend;
import com.soltator.restmanager.jsonModels.PriceAvailabilityResponse;

import java.util.Map;

import app.feed.PriceUtils;

/**
 * Caches promo prices, then always tells the activity to continue.
 */
public class PromosPriceCallback implements k10.d_2<PriceAvailabilityResponse> {

    public final PromosLandingActivity activity;
    public final long promoId;

    public PromosPriceCallback(PromosLandingActivity activity, long promoId) {
        this.activity = activity;
        this.promoId = promoId;
    }

    @Override
    public void h(k10.b_2<PriceAvailabilityResponse> call, k10.x_2<PriceAvailabilityResponse> response) {
        if (response.a()) {
            PriceAvailabilityResponse availability = response.b;
            // A null body or vintage map saves nothing but still reaches the completion call.
            if (availability != null) {
                Map<Long, PriceAvailabilityBackend> vintages = availability.vintages;
                if (vintages != null) {
                    for (Map.Entry<Long, PriceAvailabilityBackend> entry : vintages.entrySet()) {
                        long vintageId = entry.getKey();
                        PriceAvailabilityBackend price = entry.getValue();
                        // Each entry is saved under its vintage id with the response-wide market.
                        PriceUtils.savePriceAvailability(vintageId, price, availability.market);
                    }
                }
            }
        }
        int defaultValue = PromosLandingActivity.DEFAULT_VALUE;
        // Called on success, empty results and error alike, so the screen never waits for prices.
        activity.onPricesLoaded(promoId);
    }

    @Override
    public void c(k10.b_2<PriceAvailabilityResponse> call, Throwable t) {
        int defaultValue = PromosLandingActivity.DEFAULT_VALUE;
        // A network failure finishes the same way with no prices saved.
        activity.onPricesLoaded(promoId);
    }
}
