/*
 * Comparator with three orderings chosen by mode, each reading a target object passed at
 * construction and cast to the type that mode expects. Mode 0 orders volumes by a facet's id list,
 * mode 1 orders vintages by price from a map, and any other mode orders vintages by the value kept
 * in a wishlist band.
 */
package app.listeners2;

import app.feed.VintageComparison;
import com.soltator.activities.FilterSelectActivity;
import com.soltator.databasemanager.vivinomodels.Vintage;
import com.soltator.databasemanager.vivinomodels.Volume;
import com.soltator.restmanager.vivinomodels.Facet;
import market.bands.WishlistBand;

import java.util.Comparator;
import java.util.Map;
import java.util.Random;

public final class SortComparator2 implements Comparator {
    public final int mode;
    public final Object target;

    public SortComparator2(Object target, int mode) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final int compare(Object first, Object second) {
        int order = 0;
        switch (this.mode) {
            case 0:
                Facet facet = (Facet) this.target;
                Volume volume = (Volume) first;
                Volume volume2 = (Volume) second;
                Random random = FilterSelectActivity.random;
                // Volumes in the facet follow its id order, so ids ["3", "1"] put volume 3 before
                // volume 1; a listed volume sorts before an unlisted one, and two unlisted ones
                // are equal.
                if (facet.ids.contains(volume.getId().toString()) && facet.ids.contains(volume2.getId().toString())) {
                    order = Integer.compare(facet.ids.indexOf(volume.getId().toString()), facet.ids.indexOf(volume2.getId().toString()));
                } else if (facet.ids.contains(volume.getId().toString()) || facet.ids.contains(volume2.getId().toString())) {
                    order = facet.ids.contains(volume.getId().toString()) ? -1 : 1;
                }
                return order;
            case 1:
                Map map = (Map) this.target;
                Float priceAmount = VintageComparison.getPriceAmount(((Vintage) first).getId(), map);
                Float priceAmount2 = VintageComparison.getPriceAmount(((Vintage) second).getId(), map);
                // Cheapest first; vintages without a price go to the end, and two without a price
                // are equal.
                if (priceAmount == null && priceAmount2 == null) {
                    return 0;
                }
                if (priceAmount == null) {
                    return 1;
                }
                if (priceAmount2 == null) {
                    return -1;
                }
                return Float.compare(priceAmount.floatValue(), priceAmount2.floatValue());
            default:
                WishlistBand wishlistBand = (WishlistBand) this.target;
                Vintage vintage = (Vintage) first;
                Vintage vintage2 = (Vintage) second;
                // Arguments are swapped, so the larger wishlistedAt value comes first.
                return wishlistBand.wishlistedAt.get(Long.valueOf(vintage2.getId())).compareTo(wishlistBand.wishlistedAt.get(Long.valueOf(vintage.getId())));
        }
    }
}
