/*
 * Picks the currency for prices by trying sources in order: the default search price range, then
 * the stored currency preference, then the stored country's currency if the local currency table
 * has its code. After those it tries EUR for the country code "we", and finally USD. Each fallback
 * runs only when the ones before it left currency null.
 */
package app.feed;

import com.soltator.CoreApplication;
import com.soltator.databasemanager.vivinomodels.DbCurrencyDao;
import com.soltator.restmanager.vivinomodels.PriceRange;

import java.util.Currency;
import java.util.Locale;

import soltator.database.DatabaseHelper;
import explorer.GarvoDexSearchUtils;
import org.greenrobot.greendao.query.QueryBuilder;

public class CurrencyResolver {
    public static Currency resolveCurrency() {
        Currency currency = null;
        // A currency on the default price range wins outright and skips the database check that
        // country currencies go through.
        PriceRange priceRange = GarvoDexSearchUtils.getDefaultPriceRange();
        if (priceRange != null && priceRange.currency != null) {
            return priceRange.currency;
        } else if (CoreApplication.instance.getPreferences().contains("pref_key_currency")) {
            String preferredCurrencyCode = CoreApplication.instance.getPreferences().getString("pref_key_currency", null);
            currency = Currency.getInstance(preferredCurrencyCode);
            if (currency != null) {
                return currency;
            }
        }
        // This is reached when there is no price range currency and no stored currency preference.
        // The country's currency is then derived from a Locale built from the country code alone.
        String userCountry = CoreApplication.instance.getPreferences().getString("pref_key_country", null);
        if (userCountry != null) {
            try {
                // A country with no currency, or an unknown code, throws here and leaves currency
                // null, so the later fallbacks run.
                currency = Currency.getInstance(new Locale("", userCountry));
            } catch (IllegalArgumentException | NullPointerException e) {
                CoreApplication.instance.logException(e);
            }
        }
        if (currency != null) {
            String currencyCode = currency.getCurrencyCode();
            // The currency counts as supported only if a DbCurrency row with that code exists.
            // unique() returns null when no row matches.
            QueryBuilder queryBuilder = DatabaseHelper.getDbCurrencyDao2().queryBuilder();
            queryBuilder.where(DbCurrencyDao.Properties.Code.eq(currencyCode));
            boolean isSupportCurrency = queryBuilder.unique() != null;
            if (isSupportCurrency) {
                return currency;
            }
            // an unsupported country currency falls back to USD
            currency = null;
        } else if ("we".equals(userCountry)) {
            try {
                currency = Currency.getInstance("EUR");
            } catch (IllegalArgumentException | NullPointerException e) {
                CoreApplication.instance.logException(e);
            }
        }
        if (currency == null) {
            try {
                currency = Currency.getInstance("USD");
            } catch (IllegalArgumentException | NullPointerException e) {
                CoreApplication.instance.logException(e);
            }
        }
        return currency;
    }
}
