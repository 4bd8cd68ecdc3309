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
     * Saves a vintage's verified price for one bottle, replacing a stored price with the same id.
     */
    public static void savePrice(CheckoutPriceBackend backend) {
        float amount = backend.amount != null ? backend.amount : 0f;
        Price price = new Price(backend.getId(), amount, backend.currency, 1, backend.bottle_type_id, null, null, null, new Date());
        DatabaseHelper.getPriceDao2().insertOrReplace(price);
    }
}
