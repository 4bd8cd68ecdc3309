/*
 * Looks up, for each purchase item's vintage, the checkout price offered by one given merchant and
 * its subtotal, then reports the result through the job's event posting. Country and state come
 * from preferences. Each vintage's merchant list is scanned for that merchant, and the merchant's
 * first price is subtotalled and collected as an entry. If any entry was found, a holder with the
 * entries and the vintages left without one is posted; otherwise a flag holder with the tag and a
 * status flag is posted.
 */
package app.jobs;

import retrofit2.Response;

import android.net.Uri;

import com.soltator.CoreApplication;
import com.soltator.databasemanager.othermodels.Address;
import com.soltator.jsonModels.MerchantCheckoutPricesAndAvailability;
import com.soltator.jsonModels.MerchantWithCheckoutPrices;
import com.soltator.jsonModels.PurchaseItem;
import com.soltator.jsonModels.Subtotal;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import app.vintage.ui.OrderHistoryHelper;
import app.model2.ReviewMetadataHolder;
import app.model2.ReviewMetadataHolder.Entry;
import app.model2.StringFlagHolder;
import app.network2.SessionManager;

public class FetchMerchantPricesJob extends BaseApiJob {
    public final String tag;
    public final List<PurchaseItem> items;
    public final Long merchantId;

    public FetchMerchantPricesJob(String tag, List<PurchaseItem> items, Long merchantId) {
        super(2, FetchMerchantPricesJob.class.getSimpleName());
        this.tag = tag;
        this.items = items;
        this.merchantId = merchantId;
    }

    @Override
    public void onRun() throws Throwable {
        String country = CoreApplication.instance.getPreferences().getString("pref_key_country", "");
        String state = CoreApplication.instance.getPreferences().getString("pref_key_state", null);
        // The state code is derived from the stored state name; the price lookup sends the raw
        // name, while the subtotal call sends the code.
        String stateAbbreviation = Address.getStateCode(state, context.getResources());

        // With no items or no merchant, the flag holder is posted at once with false.
        if (items != null && !items.isEmpty() && merchantId != null) {
            boolean inverseRoutes = false;

            final ArrayList<Entry> purchaseRequests = new ArrayList<>();
            final ArrayList<Long> missingVintageIds = new ArrayList<>();

            for (PurchaseItem item : items) {
                if (item.vintage != null) {
                    // Each vintage is first counted as missing and is taken out later only if it
                    // produced an entry.
                    missingVintageIds.add(item.vintage.getId());
                    // A network error from either call drops only this vintage, which stays in the
                    // missing list, and the loop goes on.
                    try {
                        final Response<MerchantCheckoutPricesAndAvailability> response = SessionManager.getInstance().getApi().getMerchantCheckoutPricesAndAvailability(item.vintage.getId(), country, state).execute();
                        if (response.isSuccessful() && response.body().merchants_with_prices != null && !response.body().merchants_with_prices.isEmpty()){
                            for(MerchantWithCheckoutPrices merchantWithPrices : response.body().merchants_with_prices) {
                                if (merchantWithPrices.merchant != null){
                                    if (merchantWithPrices.merchant.getId() == merchantId && merchantWithPrices.prices != null && !merchantWithPrices.prices.isEmpty()) {
                                        final Response<Subtotal> subtotalApiResponse = SessionManager.getInstance().getApi().subtotal(merchantWithPrices.prices.get(0).id, null, null, country, stateAbbreviation).execute();
                                        if (subtotalApiResponse.isSuccessful()) {
                                            final Subtotal subtotal = subtotalApiResponse.body();
                                            Uri itemImageUri = OrderHistoryHelper.getItemImageUri(item);
                                            String itemImageUrl = itemImageUri == null ? null : itemImageUri.toString();
                                            purchaseRequests.add(new Entry(item.vintage.getId(), merchantWithPrices.prices.get(0).id, subtotal.bottleCount, itemImageUrl));
                                        }
                                        // The loop stops at the requested merchant even when the
                                        // subtotal call failed, so later merchants in the list are
                                        // not checked.
                                        break;
                                    } else if (merchantWithPrices.merchant.getStatus() == 3) {
                                        // Another merchant with status 3 sets the flag, which is
                                        // posted only when no entry at all was collected.
                                        inverseRoutes = true;
                                    }
                                }
                            }
                        }
                    } catch (IOException ioe) {
                    }
                }
            }
            if (!purchaseRequests.isEmpty()) {
                for (Entry entry : purchaseRequests) {
                    missingVintageIds.remove(entry.id);
                }
                final ReviewMetadataHolder body = new ReviewMetadataHolder(purchaseRequests, missingVintageIds);
                postEvent(body);
            } else {
                postEvent(new StringFlagHolder(tag, inverseRoutes));
            }
        } else {
            postEvent(new StringFlagHolder(tag, false));
        }
    }
}
