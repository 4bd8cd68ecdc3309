/*
 * Adds parsing of comma-separated text into Integers on top of the inherited string-list
 * conversion; null or empty input yields an empty list.
 */
package converters;

import android.text.TextUtils;

import base.StringValueListConverter;

import java.util.ArrayList;

public class IntegerListConverter extends StringValueListConverter {

    public ArrayList<Integer> parseIntegers(String numbers) {
        ArrayList<Integer> integers = new ArrayList<>();
        if (!TextUtils.isEmpty(numbers)) {
            String[] rawValues = numbers.split(",");
            if (rawValues.length > 0) {
                for (String rawValue : rawValues) {
                    // Pieces are parsed in base 10 without trimming. "1,2," gives [1, 2] because
                    // split drops trailing empties, but ",1" or "1, 2" throws
                    // NumberFormatException.
                    integers.add(Integer.parseInt(rawValue, 10));
                }
            }
        }
        return integers;
    }
}
