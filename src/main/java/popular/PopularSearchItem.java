package popular;

import com.soltator.databasemanager.othermodels.WineType;
import com.soltator.databasemanager.vivinomodels.GarvoDexSearch;
import com.soltator.garvodex.R;
import com.soltator.restmanager.vivinomodels.PriceRange;

import java.util.ArrayList;
import java.util.List;

import explorer.GarvoDexSearchUtils;

/**
 * The explore tab's popular searches: well rated wines of one type, each with its picture, its
 * name and the explorer search it opens, priced within the default price range.
 */
public enum PopularSearchItem {
    TOP_RED(R.drawable.popular_search_red, R.string.popular_search_top_red, WineType.RED, 4.0f),
    TOP_WHITE(R.drawable.popular_search_white, R.string.popular_search_top_white, WineType.WHITE, 4.0f),
    TOP_SPARKLING(R.drawable.popular_search_sparkling, R.string.popular_search_top_sparkling, WineType.SPARKLING, 3.8f),
    TOP_ROSE(R.drawable.popular_search_rose, R.string.popular_search_top_rose, WineType.ROSE, 3.8f),
    TOP_DESSERT(R.drawable.popular_search_dessert, R.string.popular_search_top_dessert, WineType.DESSERT, 3.8f),
    TOP_FORTIFIED(R.drawable.popular_search_fortified, R.string.popular_search_top_fortified, WineType.FORTIFIED, 3.8f);

    public final int imageRes;
    public final int nameRes;
    public final WineType wineType;
    public final float minRating;
    /** The search the item opens; set by prepareItems. */
    public GarvoDexSearch search;

    PopularSearchItem(int imageRes, int nameRes, WineType wineType, float minRating) {
        this.imageRes = imageRes;
        this.nameRes = nameRes;
        this.wineType = wineType;
        this.minRating = minRating;
    }

    /** Builds the searches of these items: their wine type and rating, in the default price range. */
    public static void prepareItems(List<PopularSearchItem> items) {
        for (PopularSearchItem item : items) {
            GarvoDexSearch search = GarvoDexSearchUtils.newEmptySearch();
            ArrayList<WineType> wineTypes = new ArrayList<>();
            wineTypes.add(item.wineType);
            search.setWine_types(wineTypes);
            search.setAverage_rating(item.minRating);
            item.search = search;
        }
        updateItems(items);
    }

    /** Sets the default price range (loaded from the server) on the items' searches. */
    public static void updateItems(List<PopularSearchItem> items) {
        PriceRange priceRange = GarvoDexSearchUtils.getDefaultPriceRange();
        for (PopularSearchItem item : items) {
            if (item.search == null) {
                continue;
            }
            if (priceRange != null && priceRange.defaults != null) {
                item.search.setCurrency(priceRange.currency);
                item.search.setPrice_range_minimum(priceRange.defaults.minimum);
                item.search.setPrice_range_maximum(priceRange.defaults.maximum);
            }
        }
    }
}
