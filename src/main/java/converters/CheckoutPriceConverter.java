/*
 * Binds GenericGsonConverter to CheckoutPrice for JSON conversion through the shared Gson.
 */
package converters;

import com.soltator.databasemanager.othermodels.CheckoutPrice;

public class CheckoutPriceConverter extends GenericGsonConverter<CheckoutPrice> {
}
