/*
 * Orders Currency objects alphabetically by their display name in the stored locale, using
 * String.compareTo, so the order is plain code-unit order rather than language collation.
 */
package app.feed;

import java.util.Comparator;
import java.util.Currency;
import java.util.Locale;

public final class CurrencyNameComparator implements Comparator {
    public final Locale locale;

    public CurrencyNameComparator(Locale locale) {
        this.locale = locale;
    }

    @Override
    public final int compare(Object o, Object o1) {
        Currency currency = (Currency) o;
        Currency currency2 = (Currency) o1;
        return currency.getDisplayName(this.locale).compareTo(currency2.getDisplayName(this.locale));
    }
}
