/*
 * Sends a wine search as one analytics event whose parameters alternate a text label and its
 * value, with each list filter flattened to a comma-separated string by joinList. getInstance
 * lazily creates one shared tracker, and the event methods hand their calls to the object returned
 * by getDefault instead of handling them here.
 */
package app.analytics2;

import analytics.Analytics;

import com.soltator.databasemanager.othermodels.WineType;

import java.io.Serializable;
import java.util.List;

/**
 * Analytics helper that sends wine search filters as comma-separated event parameters.
 */
public class WineSearchTracker extends Analytics {
    /**
     * Stays null until the first getInstance call creates it; later calls return the same object.
     */
    public static WineSearchTracker instance;

    public static WineSearchTracker getInstance() {
        if (instance == null) instance = new WineSearchTracker();
        return instance;
    }

    /**
     * Returns an empty string for a null or empty list; otherwise joins each item's toString with
     * commas, so [3, 7, 12] becomes "3,7,12". A null element would throw when toString is called
     * on it.
     */
    public static String joinList(List<?> list) {
        StringBuilder sb = new StringBuilder(100);
        if (list != null && !list.isEmpty()) {
            for (Object item : list) {
                sb.append(item.toString()).append(',');
            }
            // Drops the comma added after the last item; this runs only when at least one item was
            // appended, so the length is never below one here.
            sb.setLength(sb.length() - 1);
        }
        return sb.toString();
    }


    @Override
    @Deprecated
    public void trackEvent(AnalyticsEvent event, Serializable... params) {
        // Forwards to the default analytics object rather than the superclass implementation.
        getDefault().trackEvent(event, params);
    }

    @Deprecated
    public void trackSimpleEvent(AnalyticsEvent event) {
        getDefault().trackEvent(event);
    }

    public void trackWineSearch(AnalyticsEvent event, List<WineType> wineTypes, double priceRangeMin, double priceRangeMax,
                                float averageRating, List<Long> accordIds, List<Long> regionIds, List<Long> grapeIds, List<String> countryIds,
                                List<Long> menuCategoryIds, List<Integer> vintages, Boolean isWsa, Boolean natural, List<Long> bottleSizeIds) {

        // Labels and values must stay paired in this order. Boolean.TRUE.equals turns a null flag
        // into false, so a null isWsa is reported as "WSA" false.
        trackEvent(event,
                "Wine type", joinList(wineTypes),
                "Price range min", priceRangeMin,
                "Price range max", priceRangeMax,
                "Average rating", averageRating,
                "Styles", joinList(accordIds),
                "Regions", joinList(regionIds),
                "Grapes", joinList(grapeIds),
                "Countries", joinList(countryIds),
                "Food pairing", joinList(menuCategoryIds),
                "Vintages", joinList(vintages),
                "WSA", Boolean.TRUE.equals(isWsa),
                "Natural", Boolean.TRUE.equals(natural),
                "Bottle size ids", joinList(bottleSizeIds)
        );
    }
}
