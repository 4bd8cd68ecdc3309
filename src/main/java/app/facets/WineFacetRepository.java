package app.facets;

import android.content.res.Resources;

import app.collection.CollectionGroupQuery;
import app.collection.WineStatsQueries;
import app.wine.filter.WineListType;

/**
 * Gives the sort-and-filter facet lists of a wine list (countries, foods, grapes, places, wine
 * types, styles as FilterItems): the collection and the wishlist count their own members
 * (CollectionGroupQuery), all and rated wines the user's whole list (WineStatsQueries).
 */
public final class WineFacetRepository {

    private WineFacetRepository() {
    }

    public static WineStatsQueries create(WineListType type, Resources resources) {
        if (type == WineListType.MYCOLLECTION_WINES || type == WineListType.WISHLISTED_WINES) {
            return new CollectionGroupQuery(type, resources);
        }
        return new WineStatsQueries(type, resources);
    }
}
