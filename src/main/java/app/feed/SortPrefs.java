/*
 * Reads the saved wine-list sort type for a list identifier, defaulting to the latest-wines
 * ordinal.
 */
package app.feed;

import com.soltator.CoreApplication;

import app.wine.filter.WineSortOrder;

public class SortPrefs {
	public static int getSortType(String identifier) {
		return CoreApplication.instance.getPreferences().getInt("wine_list_sort_type" + identifier, WineSortOrder.LATEST_WINES.ordinal());
	}
}
