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
     * Saves a price for one bottle, replacing a stored price with the same id. Returns its id.
     */
    public static long savePrice(CheckoutPriceBackend backend) {
        float amount = backend.amount != null ? backend.amount : 0f;
        Price price = new Price(backend.getId(), amount, backend.currency, 1, backend.bottle_type_id, null, null, null, new Date());
        return DatabaseHelper.getPriceDao2().insertOrReplace(price);
    }
}
