/*
 * Retrofit callback that counts, for one vintage, the merchants with status 3 that list at least
 * one price. A positive count is stored in the shared map under the vintage id, and the success
 * listener is called. A network failure, an unsuccessful response, a null body or a zero count
 * instead removes that vintage's entry. For example, two status-3 merchants with prices and one
 * status-3 merchant with an empty price list give a count of 2.
 */
package app.feed;

import com.soltator.databasemanager.vivinomodels.Vintage;
import com.soltator.jsonModels.MerchantCheckoutPricesAndAvailability;
import com.soltator.jsonModels.MerchantWithCheckoutPrices;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.HashMap;

public class MerchantPriceCallback implements Callback<MerchantCheckoutPricesAndAvailability> {
    /**
     * Raw map shared with the caller, keyed by vintage id and holding the count of available
     * merchants.
     */
    public final HashMap merchantCounts;
    public final Vintage vintage;
    public final CartHelper.SuccessCallback listener;

    public MerchantPriceCallback(HashMap merchantCounts, Vintage vintage, CartHelper.SuccessCallback listener) {
        this.merchantCounts = merchantCounts;
        this.vintage = vintage;
        this.listener = listener;
    }

    @Override
    public void onFailure(Call<MerchantCheckoutPricesAndAvailability> apiCall, Throwable throwable) {
        // A failed call removes the entry, and the listener is not called.
        merchantCounts.remove(vintage.getId());
    }

    @Override
    public void onResponse(Call<MerchantCheckoutPricesAndAvailability> apiCall, Response<MerchantCheckoutPricesAndAvailability> apiResponse) {
        if (apiResponse.isSuccessful()) {
            MerchantCheckoutPricesAndAvailability merchantWithCheckoutPrices = apiResponse.body();

            int countAvailable = 0;

            if (merchantWithCheckoutPrices != null && merchantWithCheckoutPrices.merchants_with_prices != null) {
                for (MerchantWithCheckoutPrices merchantWithPrices : merchantWithCheckoutPrices.merchants_with_prices) {
                    // Entries with a null merchant or any other status are skipped.
                    if (merchantWithPrices.merchant != null && merchantWithPrices.merchant.getStatus() == 3) {
                        if (merchantWithPrices.prices != null && !merchantWithPrices.prices.isEmpty()) {
                            countAvailable++;
                        }
                    }
                }
            }

            // The listener is notified only on this path, after the map already holds the new
            // count.
            if (countAvailable > 0) {
                merchantCounts.put(vintage.getId(), countAvailable);
                listener.onSuccess();
                return;
            }
        }

        // Reached for an unsuccessful response, a null body or a zero count.
        merchantCounts.remove(vintage.getId());
    }
}
