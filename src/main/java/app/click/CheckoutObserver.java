/*
 * Observes a lifecycle data stream for a quantity picker bottom sheet, and the mode fixed at
 * construction decides what each emitted object is. In mode 0 it receives merchant prices and
 * availability, picks one checkout price into the fragment, and then either dismisses the sheet or
 * requests a subtotal for that price and enables the add-to-cart button. Any other mode treats the
 * object as a Subtotal: it caches it, shows it and refreshes the bottle-count label. The
 * fragment's public fields hold all shared state: checkoutPrice, merchantId, subtotalCache,
 * previousBottleCount and bottleCount.
 */
package app.click;

import android.content.res.Resources;
import android.os.Handler;
import android.widget.TextView;

import app.feed.MerchantStore;
import app.feed.PriceUtils;

import com.soltator.databasemanager.othermodels.CheckoutPrice;
import com.soltator.fragments.QuantityPickerBottomSheetFragment;
import com.soltator.jsonModels.MerchantCheckoutPricesAndAvailability;
import com.soltator.jsonModels.MerchantWithCheckoutPrices;
import com.soltator.jsonModels.Subtotal;
import com.soltator.restmanager.vivinomodels.CheckoutPriceBackend;
import com.soltator.views.R;

public final class CheckoutObserver implements androidx.lifecycle.Observer {

    public final int mode;
    public final QuantityPickerBottomSheetFragment fragment;

    @Override
    public final void onChanged(Object obj) {
        // Only 0 selects the price path; every other mode value falls through to the subtotal
        // path.
        switch (this.mode) {
            case 0:
                QuantityPickerBottomSheetFragment quantityPickerBottomSheetFragment = fragment;
                MerchantCheckoutPricesAndAvailability data = (MerchantCheckoutPricesAndAvailability) obj;
                // When the data or its merchant list is null, no new price is chosen, and the code
                // below works with whatever checkoutPrice the fragment already held.
                if (data != null && data.merchants_with_prices != null) {
                    // For any other source, the first merchant with a non-empty price list wins
                    // and its first price is taken. For merchants A with no prices and B with
                    // prices p1 and p2, checkoutPrice becomes p1, B is saved, and the loop stops
                    // before later merchants.
                    if (!"WE results".equals(quantityPickerBottomSheetFragment.sourceString)) {
                        for (MerchantWithCheckoutPrices merchantWithCheckoutPrices : data.merchants_with_prices) {
                            if (merchantWithCheckoutPrices.prices != null && !merchantWithCheckoutPrices.prices.isEmpty()) {
                                quantityPickerBottomSheetFragment.checkoutPrice = merchantWithCheckoutPrices.prices.get(0);
                                // A merchant id already set on the fragment is kept and not
                                // overwritten by the chosen merchant.
                                if (quantityPickerBottomSheetFragment.merchantId == null) {
                                    quantityPickerBottomSheetFragment.merchantId = merchantWithCheckoutPrices.merchant.getId();
                                }
                                MerchantStore.saveMerchant(merchantWithCheckoutPrices.merchant);
                                break;
                            }
                        }
                    } else {
                        Handler handler = PriceUtils.mainHandler;
                        // The candidate starts at the large amount, so any real price below it
                        // replaces it in the scan.
                        CheckoutPriceBackend checkoutPriceBackend = new CheckoutPriceBackend();
                        checkoutPriceBackend.amount = 2.14748365E9f;
                        for (MerchantWithCheckoutPrices merchantWithCheckoutPrices : data.merchants_with_prices) {
                            // Only merchants whose status is 3 and that have prices take part. The
                            // strict less-than keeps the earlier price on a tie: amounts 12.5, 9.9
                            // and 9.9 give the first 9.9.
                            if (merchantWithCheckoutPrices.merchant.getStatus() == 3 && merchantWithCheckoutPrices.prices != null && !merchantWithCheckoutPrices.prices.isEmpty()) {
                                for (CheckoutPriceBackend candidatePrice : merchantWithCheckoutPrices.prices) {
                                    if (candidatePrice.amount < checkoutPriceBackend.amount) {
                                        checkoutPriceBackend = candidatePrice;
                                    }
                                }
                            }
                        }
                        // When no price qualifies, the placeholder still holds the large amount,
                        // so null is stored instead and the picker closes below.
                        quantityPickerBottomSheetFragment.checkoutPrice = checkoutPriceBackend.amount < 2.14748365E9f ? checkoutPriceBackend : null;
                    }
                }
                // Reading the field back covers both branches and the null-data case alike.
                CheckoutPrice checkoutPrice = quantityPickerBottomSheetFragment.checkoutPrice;
                if (checkoutPrice == null) {
                    quantityPickerBottomSheetFragment.dismiss();
                    return;
                } else {
                    // The add-to-cart button is enabled only once a price exists, and the subtotal
                    // request uses that price's id.
                    quantityPickerBottomSheetFragment.loadSubtotal(checkoutPrice.id);
                    quantityPickerBottomSheetFragment.binding.addToCart.setEnabled(true);
                    return;
                }
            default:
                QuantityPickerBottomSheetFragment quantityPickerBottomSheetFragment2 = fragment;
                Subtotal subtotal = (Subtotal) obj;
                // The cache is keyed by the subtotal's own bottle count, so a repeated count
                // replaces the earlier entry.
                quantityPickerBottomSheetFragment2.subtotalCache.put(subtotal.bottleCount, subtotal);
                quantityPickerBottomSheetFragment2.showSubtotal(subtotal);
                quantityPickerBottomSheetFragment2.previousBottleCount = null;
                TextView textView = quantityPickerBottomSheetFragment2.binding.numBottles;
                Resources resources = quantityPickerBottomSheetFragment2.getResources();
                int pluralsId = R.plurals.num_bottles;
                int count = quantityPickerBottomSheetFragment2.bottleCount;
                // The label uses the fragment's bottleCount, not the subtotal's. The same number
                // picks the plural form and fills the format argument.
                textView.setText(resources.getQuantityString(pluralsId, count, Integer.valueOf(count)));
                return;
        }
    }

    public CheckoutObserver(QuantityPickerBottomSheetFragment quantityPickerBottomSheetFragment, int mode) {
        this.mode = mode;
        fragment = quantityPickerBottomSheetFragment;
    }
}
