package pricing;

import com.soltator.CoreApplication;
import com.soltator.databasemanager.vivinomodels.Price;
import com.soltator.databasemanager.vivinomodels.UserVintage;
import com.soltator.views.TextUtils;

/** The price a user entered for a wine, as shown on the wine's log rows (e.g. "€12.50"). */
public final class PriceFormatter {

    private PriceFormatter() {
    }

    /** The user vintage's own price in its currency; "" when it has none. */
    public static String formatPrice(UserVintage userVintage) {
        Price price = userVintage.getLocal_price();
        if (price == null) {
            return "";
        }
        return TextUtils.avgPriceFormatter(price.getAmount(), price.getCurrency(), CoreApplication.locale);
    }
}
