package prices;

import com.soltator.databasemanager.vivinomodels.Price;
import com.soltator.restmanager.vivinomodels.CheckoutPriceBackend;

import java.util.Date;

import soltator.database.DatabaseHelper;

/**
 * Stores the prices the server sends in the local price table.
 */
public class PriceStore {

    /**
     * Saves a price for one bottle, replacing a stored price with the same id. Returns its id. Its
     * bottle type is its volume (the app's volumes are the bottle types), so the price keeps its size.
     */
    public static long savePrice(CheckoutPriceBackend backend) {
        float amount = backend.amount != null ? backend.amount : 0f;
        Price price = new Price(backend.getId(), amount, backend.currency, 1, backend.bottle_type_id, null, backend.bottle_type_id, null, new Date());
        return DatabaseHelper.getPriceDao2().insertOrReplace(price);
    }
}
