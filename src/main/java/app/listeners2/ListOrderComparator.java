/*
 * A comparator with two orderings, chosen by the integer given at construction. It orders wine
 * styles by their place in a facet's id list, or orders vintages by their wishlist time taken from
 * a map.
 */
package app.listeners2;

import com.soltator.databasemanager.vivinomodels.UserVintage;
import com.soltator.databasemanager.vivinomodels.Vintage;
import com.soltator.databasemanager.vivinomodels.WineStyle;
import com.soltator.restmanager.vivinomodels.Facet;

import java.util.Comparator;
import java.util.Map;
import java.util.Random;

public final class ListOrderComparator implements Comparator {
    public final int caseId;
    public final Object source;

    public ListOrderComparator(Object source, int caseId) {
        this.caseId = caseId;
        this.source = source;
    }

    @Override
    public final int compare(Object first, Object second) {
        switch (this.caseId) {
            case 0:
                Facet facet = (Facet) this.source;
                WineStyle wineStyle1 = (WineStyle) first;
                WineStyle wineStyle2 = (WineStyle) second;
                // Ids are compared as strings. With facet ids [3, 1], style 3 sorts before style
                // 1, and a style 7 that is not in the list sorts after both; styles absent from
                // the list tie.
                if (facet.ids.contains(wineStyle1.getId().toString()) && facet.ids.contains(wineStyle2.getId().toString())) {
                    return Integer.compare(facet.ids.indexOf(wineStyle1.getId().toString()), facet.ids.indexOf(wineStyle2.getId().toString()));
                } else if (!facet.ids.contains(wineStyle1.getId().toString()) && !facet.ids.contains(wineStyle2.getId().toString())) {
                    return 0;
                } else {
                    return !facet.ids.contains(wineStyle1.getId().toString()) ? 1 : -1;
                }
            default:
                Map map = (Map) this.source;
                Vintage vintage1 = (Vintage) first;
                Vintage vintage2 = (Vintage) second;
                // The second vintage's value is compared to the first's, which reverses natural
                // order, so later wishlist times come first. Every vintage compared must have a
                // map entry with a non-null wishlisted_at, or compare throws.
                return ((UserVintage) map.get(vintage2.getId())).getWishlisted_at().compareTo(((UserVintage) map.get(Long.valueOf(vintage1.getId()))).getWishlisted_at());
        }
    }
}
