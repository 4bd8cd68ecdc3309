/*
 * Runnable that loads a vintage's checkout prices with blocking Retrofit execute() calls, so it
 * has to run off the main thread. When both an exclusive code and a merchant id are given, it
 * first fetches the exclusive prices and that merchant, and caches the vintage of the first
 * exclusive price if the local database lacks it. It then fetches the regular prices for the
 * stored country and state, and saves the availability and every listed merchant. When the
 * exclusive data is complete, it puts the exclusive merchant at the front of the list. The outcome
 * is posted to PriceUtils.mainHandler as either a BackgroundTask carrying the response or a
 * TaskRunnable.
 */
package app.feed;

import android.content.res.Resources;

import com.soltator.CoreApplication;
import com.soltator.databasemanager.othermodels.Address;
import com.soltator.databasemanager.vivinomodels.Vintage;
import com.soltator.jsonModels.ExclusiveCheckoutPricesAndAvailability;
import com.soltator.jsonModels.MerchantCheckoutPricesAndAvailability;
import com.soltator.jsonModels.MerchantWithCheckoutPrices;
import com.soltator.restmanager.vivinomodels.CheckoutPriceBackend;
import com.soltator.restmanager.vivinomodels.MerchantBackend;
import com.soltator.restmanager.vivinomodels.VintageBackend;
import com.soltator.retrofit.TopListInclude;

import retrofit2.Response;

import app.background.BackgroundTask;
import app.dispatch.TaskRunnable;
import app.network2.SessionManager;
import android.util.Log;
import soltator.database.DatabaseHelper;

import java.io.IOException;
import java.util.ArrayList;

/**
 * Loads merchant prices for a vintage, putting the exclusive merchant's prices first
 * when an exclusive code and merchant are given.
 */
public final class MerchantPricesLoader implements Runnable {
    /**
     * Optional; the exclusive step runs only when both this and merchantId are non-null.
     */
    public final String exclusiveCode;
    public final Long merchantId;
    public final long vintageId;
    public final Resources resources;
    public final PriceUtils.PriceMarker callback;

    public MerchantPricesLoader(String exclusiveCode, Long merchantId, long vintageId, Resources resources, PriceUtils.PriceMarker callback) {
        this.exclusiveCode = exclusiveCode;
        this.merchantId = merchantId;
        this.vintageId = vintageId;
        this.resources = resources;
        this.callback = callback;
    }

    @Override
    public final void run() {
        // Stays null unless an exclusive entry is inserted, in which case it holds that entry's
        // first price id.
        Long checkoutToDisplay = null;
        ExclusiveCheckoutPricesAndAvailability exclusiveCheckoutPricesAndAvailability = null;
        MerchantBackend exclusiveMerchant = null;

        // Get the exclusive prices.
        if (exclusiveCode != null && merchantId != null) {
            try {
                Response<ExclusiveCheckoutPricesAndAvailability> priceAvailabilityApiResponse =
                        SessionManager.getInstance().getApi().getExclusiveCheckoutPrices(merchantId, exclusiveCode).execute();
                if (priceAvailabilityApiResponse.isSuccessful()) {
                    exclusiveCheckoutPricesAndAvailability = priceAvailabilityApiResponse.body();

                    // Get the merchant
                    Response<MerchantBackend> merchantBackendApiResponse = SessionManager.getInstance().getApi().getMerchant(merchantId.toString()).execute();
                    if (merchantBackendApiResponse.isSuccessful()) {
                        exclusiveMerchant = merchantBackendApiResponse.body();
                    }

                    if (exclusiveCheckoutPricesAndAvailability != null
                            && exclusiveCheckoutPricesAndAvailability.prices != null
                            && !exclusiveCheckoutPricesAndAvailability.prices.isEmpty()
                            && exclusiveCheckoutPricesAndAvailability.prices.get(0) != null) {
                        CheckoutPriceBackend exclusivePrice = exclusiveCheckoutPricesAndAvailability.prices.get(0);
                        // The local database is checked first, so the vintage details are fetched
                        // from the network only when that vintage has not been stored yet.
                        Vintage vintage = DatabaseHelper.getVintageDao2().load(exclusivePrice.vintage_id);
                        if (vintage == null) {
                            try {
                                Response<VintageBackend> vintageBackendApiResponse = SessionManager.getInstance().getApi()
                                                                                       .getVintageDetails(
                                                                                               String.valueOf(exclusivePrice.vintage_id), true,
                                                                                               TopListInclude.reference, true, null, null,
                                                                                               SessionManager.getStateCode(), true)
                                                                                       .execute();
                                if (vintageBackendApiResponse.isSuccessful()) {
                                    ImageUriResolver.saveVintageBackend(vintageBackendApiResponse.body(), false);
                                }
                            } catch (IOException e) {
                                // The vintage details are optional, so a failure here is ignored.
                            }
                        }
                    }
                }
            } catch (IOException e) {
                // An IOException anywhere in the exclusive step is only logged; the regular prices
                // below still load.
                Log.e("x2", "IOException: ", e);
            }
        }

        // Get the regular prices...
        try {
            // The country and state come from preferences with a null default. The state passes
            // through Address.getStateCode with the given resources.
            Response<MerchantCheckoutPricesAndAvailability> merchantCheckoutPricesAndAvailabilityApiResponse =
                    SessionManager.getInstance().getApi().getMerchantCheckoutPricesAndAvailability(vintageId,
                            CoreApplication.instance.getPreferences().getString("pref_key_country", null),
                            Address.getStateCode(
                                    CoreApplication.instance.getPreferences().getString("pref_key_state", null),
                                    resources)).execute();

            // Both a successful status and a non-null body are needed; otherwise the failure task
            // is posted.
            if (merchantCheckoutPricesAndAvailabilityApiResponse.isSuccessful() && merchantCheckoutPricesAndAvailabilityApiResponse.body() != null) {
                // ...and save it.
                PriceUtils.savePriceAvailability(vintageId,
                        merchantCheckoutPricesAndAvailabilityApiResponse.body().availability,
                        merchantCheckoutPricesAndAvailabilityApiResponse.body().market);

                // Store merchants in database for later use
                if (merchantCheckoutPricesAndAvailabilityApiResponse.body() != null && merchantCheckoutPricesAndAvailabilityApiResponse.body().merchants_with_prices != null) {
                    // This loop runs before the exclusive entry is added, so
                    // MerchantStore.saveMerchant does not receive the exclusive merchant here.
                    for (MerchantWithCheckoutPrices merchantWithCheckoutPrices : merchantCheckoutPricesAndAvailabilityApiResponse.body().merchants_with_prices) {
                        MerchantStore.saveMerchant(merchantWithCheckoutPrices.merchant);
                    }
                }

                // Get the priceId to focus on
                if (exclusiveMerchant != null && exclusiveCheckoutPricesAndAvailability != null && exclusiveCheckoutPricesAndAvailability.prices != null && !exclusiveCheckoutPricesAndAvailability.prices.isEmpty()) {
                    // Create a new merchantWithCheckoutPrices we'll add to the start of our list
                    MerchantWithCheckoutPrices exclusiveMerchantWithCheckoutPrices = new MerchantWithCheckoutPrices();
                    exclusiveMerchantWithCheckoutPrices.merchant = exclusiveMerchant;
                    exclusiveMerchantWithCheckoutPrices.prices = exclusiveCheckoutPricesAndAvailability.prices;

                    if (merchantCheckoutPricesAndAvailabilityApiResponse.body().merchants_with_prices == null) {
                        // A null list is replaced so that the exclusive entry can still be added
                        // at index 0.
                        merchantCheckoutPricesAndAvailabilityApiResponse.body().merchants_with_prices = new ArrayList<>();
                    }
                    // Index 0 puts the exclusive merchant ahead of all regular merchants, and the
                    // id of its first price becomes the one to focus on.
                    merchantCheckoutPricesAndAvailabilityApiResponse.body().merchants_with_prices.add(0, exclusiveMerchantWithCheckoutPrices);
                    checkoutToDisplay = exclusiveMerchantWithCheckoutPrices.prices.get(0).id;
                }

                // The callback runs on the main thread through the handler, never on the loader's
                // thread.
                PriceUtils.mainHandler.post(new BackgroundTask(callback, merchantCheckoutPricesAndAvailabilityApiResponse.body(), checkoutToDisplay, 2));
            } else {
                PriceUtils.mainHandler.post(new TaskRunnable(callback, 11));
            }
        } catch (IOException e) {
            Log.e("x2", "IOException: ", e);
            // A network failure posts the same TaskRunnable as an unsuccessful response, so the
            // callback sees both cases alike.
            PriceUtils.mainHandler.post(new TaskRunnable(callback, 11));
        }
    }



}
