/*
 * Converts between Currency and its ISO 4217 code, keeping null as null both ways.
 */
package converters;

import java.util.Currency;

public class CurrencyConverter {

    public String toCode(Currency value) {
        if (value == null) {
            return null;
        }
        return value.getCurrencyCode();
    }

    public Currency fromCode(String value) {
        if (value != null) {
            try {
                // Currency.getInstance throws IllegalArgumentException for a code that is not ISO
                // 4217, for example "XYZ", which the catch below handles.
                return Currency.getInstance(value);
            } catch (IllegalArgumentException iae) {
                return Currency.getInstance("USD"); // unknown codes fall back to USD
            }
        }
        return null;
    }
}
