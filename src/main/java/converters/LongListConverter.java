/*
 * Parses comma-separated text into a list of Longs, extending the inherited string-list
 * conversion; null or empty input yields an empty list.
 */
package converters;

import android.text.TextUtils;

import base.StringValueListConverter;

import java.util.ArrayList;

public class LongListConverter extends StringValueListConverter {
  public ArrayList<Long> parseLongs(String numbers) {
    ArrayList<Long> longs = new ArrayList<>();
    if (!TextUtils.isEmpty(numbers)) {
      String[] rawValues = numbers.split(",");
      if (rawValues.length > 0) {
        for (String rawValue : rawValues) {
          // Pieces are not trimmed, so "5, 6" throws NumberFormatException on " 6", while "5,6"
          // gives [5, 6].
          longs.add(Long.parseLong(rawValue, 10));
        }
      }
    }
    return longs;
  }
}
