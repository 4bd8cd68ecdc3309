/*
 * Handles a tap on the explore button: it records an analytics event, opens the results screen for
 * red and white wines, and saves the same query to search history before navigating. The price
 * limits come from BasicFilterBinder's shared price range, and they are copied into the intent
 * only when both ends are set.
 */
package filter.binders;

import android.content.Intent;
import android.view.View;

import com.soltator.databasemanager.othermodels.WineType;
import com.soltator.databasemanager.vivinomodels.GarvoDexSearch;

import java.util.ArrayList;

import analytics.Analytics;
import explorer.GarvoDexSearchUtils;
import app.analytics2.WineSearchTracker;

public class ExploreButtonClickListener implements View.OnClickListener {
    public ExploreButtonClickListener(BasicFilterBinder basicFilterBinder) {
    }

    @Override
    public void onClick(View v) {
        WineSearchTracker.getInstance().trackSimpleEvent(Analytics.AnalyticsEvent.EXPLORE_BUTTON_MORE_FILTERS);
        Intent intent = new Intent();
        intent.setClassName(v.getContext(), "com.soltator.activities.ExploreResultsActivity");
        ArrayList<WineType> wineTypes = new ArrayList();
        wineTypes.add(WineType.RED);
        wineTypes.add(WineType.WHITE);
        intent.putExtra("types", wineTypes);
        // Index 0 is read as the minimum and index 1 as the maximum, so the array needs at least
        // two slots.
        Float[] minAndMax = BasicFilterBinder.getPriceRange();
        if (!(minAndMax[0] == null || minAndMax[1] == null)) {
            intent.putExtra("price_min", minAndMax[0]);
            intent.putExtra("price_max", minAndMax[1]);
        }
        // The saved search takes the bounds even when one of them is null, so a range of {10,
        // null} puts no price extras in the intent but the search still keeps a minimum of 10.
        Float priceMin = minAndMax[0];
        Float priceMax = minAndMax[1];
        GarvoDexSearch search = new GarvoDexSearch();
        search.setWine_types(wineTypes);
        search.setFood_pairing_ids(null);
        search.setWine_style_ids(null);
        search.setPrice_range_minimum(priceMin);
        search.setPrice_range_maximum(priceMax);
        GarvoDexSearchUtils.saveSearchHistory(search);
        v.getContext().startActivity(intent);
    }
}
