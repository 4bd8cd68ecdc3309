/*
 * Splits comma-separated text into its raw, untrimmed pieces, so "a,,b" gives a, an empty string,
 * and b. Null or empty input yields an empty list.
 */
package converters;

import android.text.TextUtils;

import base.StringValueListConverter;

import java.util.ArrayList;
import java.util.Collections;

public class StringArrayConverter extends StringValueListConverter {
  public ArrayList<String> parseStrings(String values) {
    ArrayList<String> strings = new ArrayList<>();
    if (!TextUtils.isEmpty(values)) {
      String[] rawValues = values.split(",");
      if (rawValues.length > 0) {
        Collections.addAll(strings, rawValues);
      }
    }
    return strings;
  }
}
