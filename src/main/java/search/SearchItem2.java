package search;

import android.net.Uri;

import com.soltator.databasemanager.vivinomodels.PriceAvailability;
import com.soltator.databasemanager.vivinomodels.Wine;
import com.soltator.restmanager.jsonModels.PriceAvailabilityResponse;

import java.util.Set;

/**
 * A wine or vintage shown in a search result list.
 */
public interface SearchItem2 {

    /**
     * Told when a price availability fetch ends; true when something was loaded.
     */
    interface Listener {
        void onResult(boolean loaded);
    }

    /** Opens a search result; skipVintageLoad keeps the vintage already loaded. */
    interface OpenListener {
        void launchGlobalSearch(boolean skipVintageLoad);
    }

    Integer getRatingsCount();

    Float getRatingsAverage();

    Set<String> getTags();

    long getId();

    String getRegionName();

    String getWineryName();

    String getCountryCode();

    String getYear();

    Uri getImageUri();

    Wine getWine();

    long getWineId();

    PriceAvailabilityResponse.Price getPrice();

    PriceAvailability getPriceAvailability();

    void fetchPriceAvailability(Listener listener);

    boolean hasMatchingVintage();

    boolean hasYearInQuery();

    /** The words the search matched, to highlight in the row. */
    default Set<String> getHighlightTerms() {
        return getTags();
    }

    /** The row names the wine in full, with its vintage year, when the query asked for a year. */
    default boolean isShowAll() {
        return hasYearInQuery();
    }

    default boolean hasNameSuffix() {
        return getYear() != null && !getYear().isEmpty();
    }

    default String getNameSuffix() {
        return getYear();
    }
}
