package app.feed;

import android.content.Context;
import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import androidx.core.content.ContextCompat;

public class ColorUtils {

	public static String getHexString(Context context, int color) {
		// Masks off the alpha byte and formats RRGGBB with leading zeros kept.
		return "#" + String.format(Locale.US, "%06x", 0xFFFFFF & ContextCompat.getColor(context, color));
	}

	/**
	 * Transforms a date into an ISO 8601 String.
	 */
	public static String getISO8601Date(Date date) {
		TimeZone tz = TimeZone.getTimeZone("UTC");
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
		df.setTimeZone(tz);
		return df.format(date);
	}

	public static String getOrdinalSuffix(int i) {
		// The tens digit 1 (11–19) always takes "th", so 11 gives "11th" and 21 gives "21st".
		// Negative input yields negative digits and falls through to "th".
		int tens = (i % 100) / 10;
		int ones = i % 10;
		if (tens == 1) {
			return i + "th";
		} else if (ones == 1) {
			return i + "st";
		} else if (ones == 2) {
			return i + "nd";
		} else if (ones == 3) {
			return i + "rd";
		} else {
			return i + "th";
		}
	}
	
	/**
	 * Tries to tell whether the given char sequence contains letters or not
	 * @param value Char sequence in question
	 * @return True/false whether the sequence contains letters or not
	 */
	public static boolean isContainsLetter(CharSequence value) {
		char[] chars = value.toString().toCharArray();
		for (char c : chars) {
			if (Character.isLetter(c)) {
				return true;
			}
		}
	    return false;
	}

	/**
	 * Joins the given list of strings with , and 
	 * makes sure there are no null values included
	 */
	public static String joinWithoutNulls(List strings) {
		// Removes nulls in place. Lists that reject removal, such as fixed-size or unmodifiable
		// ones, are copied first and the copy is cleaned instead.
		try {
			removeNulls(strings);
		} catch (Exception e) {
			List copy = new LinkedList(strings);
			removeNulls(copy);
			strings = copy;
		}
		return TextUtils.join(",", strings);
	}
	
	private static void removeNulls(List list) {
		list.removeAll(Collections.singleton(null));
	}
}
