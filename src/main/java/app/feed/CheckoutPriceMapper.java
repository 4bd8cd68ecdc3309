package app.feed;

import com.soltator.restmanager.vivinomodels.CheckoutPriceBackend;

import java.util.Map;

/**
 * Looks up a vintage's checkout price in a list's loaded checkout prices.
 */
public class CheckoutPriceMapper {
    /** Null when the prices are not loaded or hold none for the vintage. */
    public static CheckoutPriceBackend getCheckoutPrice(long vintageId, Map<Long, CheckoutPriceBackend> checkoutPrices) {
        return checkoutPrices != null ? checkoutPrices.get(vintageId) : null;
    }
}
