package app.checkout;

import com.soltator.CoreApplication;
import com.soltator.jsonModels.MerchantCheckoutPricesAndAvailability;
import com.soltator.jsonModels.MerchantWithCheckoutPrices;

import java.util.ArrayList;
import java.util.List;

/**
 * Splits a vintage's merchants for the buying options screen as VintagePricesCallback splits VC
 * from PPC: checkout merchants (status 3) of the user's country are the active merchants, every
 * other merchant an online shop (the inactive ones), whose prices open the shop's page.
 */
public class MerchantPriceFilter {
    public List<MerchantWithCheckoutPrices> activeMerchants = new ArrayList<>();
    public List<MerchantWithCheckoutPrices> inactiveMerchants = new ArrayList<>();

    /** Both lists stay non-null. */
    public void partitionMerchants(MerchantCheckoutPricesAndAvailability availability) {
        activeMerchants = new ArrayList<>();
        inactiveMerchants = new ArrayList<>();
        if (availability == null || availability.merchants_with_prices == null) {
            return;
        }
        String country = CoreApplication.instance.getPreferences().getString("pref_key_country", "us");
        for (MerchantWithCheckoutPrices merchant : availability.merchants_with_prices) {
            if (merchant.merchant.getStatus() == 3 && country.equals(merchant.merchant.getCountry())) {
                activeMerchants.add(merchant);
            } else {
                inactiveMerchants.add(merchant);
            }
        }
    }
}
