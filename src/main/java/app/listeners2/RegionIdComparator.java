/*
 * Comparator that orders Region objects by where their id appears in a facet's id list, putting
 * listed regions before unlisted ones.
 */
package app.listeners2;

import com.soltator.activities.FilterSelectActivity;
import com.soltator.databasemanager.vivinomodels.Region;
import com.soltator.restmanager.vivinomodels.Facet;

import java.util.Comparator;
import java.util.Random;

public final class RegionIdComparator implements Comparator {
    public final Facet facet;

    @Override
    public final int compare(Object o, Object o1) {
        Facet facet = this.facet;
        Region region = (Region) o;
        Region region2 = (Region) o1;
        Random random = FilterSelectActivity.random;
        // Ids are compared as strings. When both are listed, the order follows their index in
        // facet.ids, so with ids 7 then 3, region 7 sorts first. When only one is listed, it comes
        // first. When neither is, the result is 0.
        return facet.ids.contains(region.getId().toString()) && facet.ids.contains(region2.getId().toString()) ? Integer.compare(facet.ids.indexOf(region.getId().toString()), facet.ids.indexOf(region2.getId().toString())) : (facet.ids.contains(region.getId().toString()) || facet.ids.contains(region2.getId().toString())) ? facet.ids.contains(region.getId().toString()) ? -1 : 1 : 0;
    }

    public RegionIdComparator(Facet facet) {
        this.facet = facet;
    }
}
