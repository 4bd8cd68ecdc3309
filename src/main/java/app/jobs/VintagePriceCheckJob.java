/*
 * Looks up a current deal price for a locally stored vintage and reports it on the event bus. Only
 * vintages whose market price type is xdo are checked. The job queries the deals endpoint for that
 * market price id using the stored country and state, saves every deal's vintage locally in one
 * transaction, then posts a CheckoutPriceHolder for the first deal on this vintage that has a
 * price. If no deal matches, or the response fails or is empty, it posts a LongHolder with the
 * vintage id. A missing vintage, a missing price availability or any other price type is only
 * logged.
 */
package app.jobs;

import retrofit2.Response;

import org.greenrobot.eventbus.EventBus;

import android.util.Log;

import com.soltator.CoreApplication;
import com.soltator.databasemanager.othermodels.Address;
import com.soltator.databasemanager.othermodels.PriceAvailabilityType;
import com.soltator.databasemanager.vivinomodels.PriceAvailability;
import com.soltator.databasemanager.vivinomodels.Vintage;
import com.soltator.jsonModels.DealResponse;
import com.soltator.restmanager.vivinomodels.VintageBackend;

import soltator.database.DatabaseHelper;
import app.model2.CheckoutPriceHolder;
import app.model2.LongHolder;
import app.feed.ImageUriResolver;

import java.util.Collections;
import java.util.List;

public class VintagePriceCheckJob extends BaseApiJob {
    public static final String TAG = VintagePriceCheckJob.class.getSimpleName();
    public final long vintageId;

    public VintagePriceCheckJob(long vintageId) {
        super(2, VintagePriceCheckJob.class.getSimpleName());
        this.vintageId = vintageId;
    }

    @Override
    public void onRun() throws Throwable {
        final Vintage vintage = DatabaseHelper.getVintageDao2().load(this.vintageId);
        if (vintage == null) {
            Log.w(TAG, "vintage is null for provided vintage id: " + this.vintageId);
            return;
        }

        final PriceAvailability priceAvailability = vintage.getPriceAvailability();
        if (priceAvailability == null) {
            Log.w(TAG, "priceAvailability is null for provided vintage id: " + this.vintageId);
            return;
        }

        if (priceAvailability.getMarketPrice() != null && PriceAvailabilityType.xdo.equals(priceAvailability.getMarketPrice().getType())) {
            String state = CoreApplication.instance.getPreferences().getString("pref_key_state", null);
            // The stored state preference is converted to a state code before it is sent.
            state = Address.getStateCode(state, context.getResources());
            String country = CoreApplication.instance.getPreferences().getString("pref_key_country", null);
            final Response dealsResponse = getApi().getDeals(country, state, 0, Collections.singletonList(priceAvailability.getMarket_price_id())).execute();
            boolean found = false;
            if (dealsResponse.isSuccessful()) {
                final List<DealResponse> deals = (List<DealResponse>) dealsResponse.body();
                if (deals != null && !deals.isEmpty()) {
                    // save dependent vintage objects of each deal
                    DatabaseHelper.beginNonExclusiveTransaction();
                    try {
                        for (final DealResponse dealResponse : deals) {
                            final VintageBackend dealVintage = dealResponse.vintage;
                            if (dealVintage != null) {
                                ImageUriResolver.saveVintageBackend(dealVintage, false);
                            }
                        }
                        DatabaseHelper.setTransactionSuccessful();
                    } finally {
                        DatabaseHelper.endTransaction();
                    }
                    // send CheckoutPriceHolder with currentVintage id with the price of the deal
                    for (final DealResponse dealResponse : deals) {
                        final Vintage dealVintage = dealResponse.vintage;
                        // Only the first deal for this vintage that has a non-null price is
                        // reported; later deals are ignored.
                        if (dealVintage != null && dealVintage.getId() == this.vintageId && dealResponse.price != null) {
                            EventBus.getDefault().post(new CheckoutPriceHolder(this.vintageId, dealResponse.price));
                            found = true;
                            break;
                        }
                    }
                    // no matching deal: send the vintage id alone
                    if (!found) {
                        EventBus.getDefault().post(new LongHolder(vintage.getId()));
                    }
                    // Returning here keeps the fallback LongHolder below from being posted a
                    // second time.
                    return;
                }
            }
            // Reached when the response failed or its deal list was null or empty.
            EventBus.getDefault().post(new LongHolder(vintage.getId()));
        } else {
            // Other price types and a missing market price are only logged; nothing is posted for
            // them.
            Log.w(TAG, "priceAvailability is not xdo type for provided vintage id: " + this.vintageId);
        }
    }
}
