package facets;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;

import com.soltator.databasemanager.vivinomodels.GarvoDexSearch;
import com.soltator.restmanager.vivinomodels.Facet;
import com.soltator.restmanager.vivinomodels.Facets;

import java.util.Arrays;
import java.util.List;

import app.explore.FilterCategory;

/**
 * The explore filter categories the server returns facets for, and the facet of one category.
 */
public class FilterUtils {

    // The faceted categories, in the order of the explore result's facet lists. The wine types are
    // none: the filter screen counts no facet for them (FilterTypeFragment.getFacetCount).
    public static final List<FilterCategory> FACETED = Arrays.asList(FilterCategory.COUNTRY,
            FilterCategory.GRAPE, FilterCategory.STYLE, FilterCategory.REGION, FilterCategory.PAIRING);

    public static boolean hasFacets(FilterCategory category) {
        return FACETED.contains(category);
    }

    public static boolean hasFacetSupport(FilterCategory category) {
        return hasFacets(category);
    }

    /**
     * The category's facet list, or null when the category has none or the result holds no facets.
     */
    public static Facet findFacet(FilterCategory category, Facets facets) {
        int index = FACETED.indexOf(category);
        if (index < 0 || facets == null || facets.facets == null || index >= facets.facets.size()) {
            return null;
        }
        return facets.facets.get(index);
    }

    /**
     * Whether the search already narrows the category.
     */
    public static boolean hasSelection(FilterCategory category, GarvoDexSearch search) {
        if (search == null || category == null) {
            return false;
        }
        List<?> selected;
        switch (category) {
            case TYPE: selected = search.getWine_types(); break;
            case COUNTRY: selected = search.getCountry_codes(); break;
            case GRAPE: selected = search.getGrape_ids(); break;
            case STYLE: selected = search.getWine_style_ids(); break;
            case REGION: selected = search.getRegion_ids(); break;
            case PAIRING: selected = search.getFood_pairing_ids(); break;
            default: return false;
        }
        return selected != null && !selected.isEmpty();
    }

    /**
     * Starts the activity; false when no activity can open the intent.
     */
    public static boolean tryStartActivity(Context context, Intent intent) {
        try {
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }
}
