package app.pricing;

import com.soltator.restmanager.vivinomodels.CheckoutPriceBackend;

import java.util.List;

/**
 * Price list checks of the wine page's retailer analytics.
 */
public class DiscountUtils {

    /** Whether any of the prices is sold below the price it is discounted from. */
    public static boolean hasDiscountPrice(List<CheckoutPriceBackend> prices) {
        if (prices == null) {
            return false;
        }
        for (CheckoutPriceBackend price : prices) {
            if (price != null && price.discount_from_price != null && price.amount != null && price.discount_from_price > price.amount) {
                return true;
            }
        }
        return false;
    }
}
