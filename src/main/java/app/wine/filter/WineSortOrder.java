/*
 * Sort orders for wine lists, each pairing a string resource id with a fixed English label.
 */
package app.wine.filter;

import com.soltator.database.R;

public enum WineSortOrder {
    /**
     * LATEST_WINES has no string resource and uses 0 as its id, so code reading labelResId must
     * handle 0, for instance by falling back to label.
     */
    LATEST_WINES(0, "Latest"),
    LOWEST_PRICE_WINES(R.string.by_lowest_price, "Lowest Price"),
    HIGHEST_PRICE_WINES(R.string.by_highest_price, "Highest Price"),
    BEST_AVERAGE_RATING(R.string.by_Best_Average_Rating, "My Best Rated"),
    MY_RATED_WINES(R.string.by_My_Best_Rated, "Average Rating"),
    ALPHABETICAL_SORTED_WINES(R.string.by_alphabetical, "Alphabetical"),
    DRINGKING_WINDOW_WINES(R.string.by_When_to_Drink, "When to Drink"),
    SORT_BY_YEAR(R.string.by_Year, "Year");

    public final int labelResId;
    public final String label;

    WineSortOrder(Integer labelResId, String label) {
        this.labelResId = labelResId;
        this.label = label;
    }
}
