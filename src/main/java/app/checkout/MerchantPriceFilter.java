package app.checkout;

import com.soltator.jsonModels.MerchantCheckoutPricesAndAvailability;
import com.soltator.jsonModels.MerchantWithCheckoutPrices;

import java.util.ArrayList;
import java.util.List;

/**
 * Splits a vintage's merchants for the buying options screen: those with checkout prices are the
 * active merchants, the rest (online shops without a price here) the inactive ones.
 */
public class MerchantPriceFilter {
    public List<MerchantWithCheckoutPrices> activeMerchants = new ArrayList<>();
    public List<MerchantWithCheckoutPrices> inactiveMerchants = new ArrayList<>();

    /** Same rule as VintageDetailsActivity.applyPriceAvailability; both lists stay non-null. */
    public void partitionMerchants(MerchantCheckoutPricesAndAvailability availability) {
        activeMerchants = new ArrayList<>();
        inactiveMerchants = new ArrayList<>();
        if (availability == null || availability.merchants_with_prices == null) {
            return;
        }
        for (MerchantWithCheckoutPrices merchant : availability.merchants_with_prices) {
            if (merchant.prices != null && !merchant.prices.isEmpty()) {
                activeMerchants.add(merchant);
            } else {
                inactiveMerchants.add(merchant);
            }
        }
    }
}
