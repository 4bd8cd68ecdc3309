/*
 * Loads the six facet lists for the sort-and-filter screen off the UI thread, then fills the
 * screen's filter sections. doInBackground stores the style, grape, place, country, food and
 * wine-type facets in activity fields; onPostExecute, back on the UI thread, fades the progress
 * bar, gives each list to its adapter in the activity's SortFilterController, restores the
 * previously chosen item, adds empty-section messages and show-all rows, and refreshes the title
 * adapter. The controller's sectionByPosition is cleared around every adapter change.
 */
package app.listeners2;

import android.os.AsyncTask;
import android.view.View;
import android.widget.ProgressBar;

import app.facets.WineFacetRepository;
import app.wine.list.FilterItem;
import app.sortfilter.FilterAdapter;
import app.sortfilter.SortFilterController;
import com.soltator.activities.SortAndFilterRecyclerViewActivity;

import java.util.ArrayList;
import java.util.Iterator;

import soltator.web.app.R;

public class SortAndFilterLoadTask extends AsyncTask<Void, Void, Void> {
    public final SortAndFilterRecyclerViewActivity activity;

    public SortAndFilterLoadTask(SortAndFilterRecyclerViewActivity sortAndFilterRecyclerViewActivity) {
        this.activity = sortAndFilterRecyclerViewActivity;
    }

    @Override
    public Void doInBackground(Void... voidArr) {
        // A new repository is built for each list from the activity's wine list type and
        // resources; regionalFacets receives the wine styles.
        this.activity.regionalFacets = WineFacetRepository.create(activity.wineListType, activity.getResources()).getWineStyles();
        this.activity.grapeFacets = WineFacetRepository.create(activity.wineListType, activity.getResources()).getGrapes();
        this.activity.placeFacets = WineFacetRepository.create(activity.wineListType, activity.getResources()).getPlaces();
        this.activity.countryFacets = WineFacetRepository.create(activity.wineListType, activity.getResources()).getCountries();
        this.activity.foodFacets = WineFacetRepository.create(activity.wineListType, activity.getResources()).getFoods();
        this.activity.wineTypeFacets = WineFacetRepository.create(activity.wineListType, activity.getResources()).getWineTypes();
        // Results travel through the activity's fields rather than the return value, and
        // onPostExecute reads them back from there.
        return null;
    }

    @Override // android.os.AsyncTask
    public void onPreExecute() {
        super.onPreExecute();
        ProgressBar progressBar = activity.progressBar;
        // onPreExecute runs on the UI thread before the background work; with no progress bar
        // nothing is shown.
        if (progressBar != null) {
            progressBar.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onPostExecute(Void result) {
        super.onPostExecute(result);
        ProgressBar progressBar = activity.progressBar;
        if (progressBar != null) {
            // Alpha is set to 1 before animating to 0, so the fade always starts fully visible
            // even if an earlier run left it at 0; ProgressFadeListener is attached to the fade
            // animation.
            progressBar.setAlpha(1.0f);
            activity.progressBar.animate().alpha(0.0f).setListener(new ProgressFadeListener(this));
        }
        SortFilterController controller = activity.listAdapter;
        ArrayList<FilterItem> regionalFacets = activity.regionalFacets;
        ArrayList<FilterItem> grapeFacets = activity.grapeFacets;
        ArrayList<FilterItem> placeFacets = activity.placeFacets;
        ArrayList<FilterItem> countryFacets = activity.countryFacets;
        ArrayList<FilterItem> foodFacets = activity.foodFacets;
        ArrayList<FilterItem> wineTypeFacets = activity.wineTypeFacets;
        // sectionByPosition is cleared before and after each setItems call, so no entry computed
        // before an adapter's list changed is left in it.
        controller.sectionByPosition.clear();
        FilterAdapter regionalAdapter = controller.regionalFilterAdapter;
        regionalAdapter.setItems(regionalFacets);
        controller.sectionByPosition.clear();
        FilterAdapter grapeAdapter = controller.grapeFilterAdapter;
        grapeAdapter.setItems(grapeFacets);
        controller.sectionByPosition.clear();
        FilterAdapter placesAdapter = controller.placesFilterAdapter;
        placesAdapter.setItems(placeFacets);
        controller.sectionByPosition.clear();
        FilterAdapter countriesAdapter = controller.countriesFilterAdapter;
        countriesAdapter.setItems(countryFacets);
        controller.sectionByPosition.clear();
        FilterAdapter foodAdapter = controller.foodFilterAdapter;
        foodAdapter.setItems(foodFacets);
        controller.sectionByPosition.clear();
        FilterAdapter wineTypeAdapter = controller.wineTypeFilterAdapter;
        wineTypeAdapter.setItems(wineTypeFacets);
        controller.sectionByPosition.clear();
        // Selection is restored only when both the last filter type and item name are set. The
        // type picks the section: 5 styles, 2 grapes, 0 places, 1 countries, 3 foods, 4 wine
        // types.
        if (!(controller.lastFilterType == null || controller.lastFilterItemName == null)) {
            // Unboxed only after the null check above has passed.
            int lastFilterType = controller.lastFilterType;
            String lastFilterItemName = controller.lastFilterItemName;
            if (lastFilterType == 5) {
                // The style search stops at the first match; the other sections scan every item,
                // so the index from the last match found is the one kept.
                Iterator<FilterItem> it = regionalAdapter.items.iterator();
                while (true) {
                    if (it.hasNext()) {
                        FilterItem next = it.next();
                        // Numeric ids are compared as text, e.g. a style with styleId 42 matches
                        // the name "42".
                        if (String.valueOf(next.styleId).equals(lastFilterItemName)) {
                            regionalAdapter.selectedPosition = regionalAdapter.items.indexOf(next);
                            break;
                        }
                    } else {
                        break;
                    }
                }
            }
            if (lastFilterType == 2) {
                Iterator<FilterItem> it2 = grapeAdapter.items.iterator();
                while (it2.hasNext()) {
                    FilterItem next2 = it2.next();
                    if (String.valueOf(next2.grapeId).equals(lastFilterItemName)) {
                        grapeAdapter.selectedPosition = grapeAdapter.items.indexOf(next2);
                    }
                }
            }
            if (lastFilterType == 0) {
                Iterator<FilterItem> it3 = placesAdapter.items.iterator();
                while (it3.hasNext()) {
                    FilterItem next3 = it3.next();
                    if (String.valueOf(next3.placeLocalId).equals(lastFilterItemName)) {
                        placesAdapter.selectedPosition = placesAdapter.items.indexOf(next3);
                    }
                }
            }
            if (lastFilterType == 1) {
                Iterator<FilterItem> it4 = countriesAdapter.items.iterator();
                while (it4.hasNext()) {
                    FilterItem next4 = it4.next();
                    // Countries and wine types compare their string ids directly with the stored
                    // name instead of converting a number.
                    if (next4.countryCode.equals(lastFilterItemName)) {
                        countriesAdapter.selectedPosition = countriesAdapter.items.indexOf(next4);
                    }
                }
            }
            if (lastFilterType == 3) {
                Iterator<FilterItem> it5 = foodAdapter.items.iterator();
                while (it5.hasNext()) {
                    FilterItem next5 = it5.next();
                    if (String.valueOf(next5.foodId).equals(lastFilterItemName)) {
                        foodAdapter.selectedPosition = foodAdapter.items.indexOf(next5);
                    }
                }
            }
            if (lastFilterType == 4) {
                Iterator<FilterItem> it6 = wineTypeAdapter.items.iterator();
                while (it6.hasNext()) {
                    FilterItem next6 = it6.next();
                    if (next6.wineTypeId.equals(lastFilterItemName)) {
                        wineTypeAdapter.selectedPosition = wineTypeAdapter.items.indexOf(next6);
                    }
                }
            }
        }
        // Each empty list adds its section's message to the empty-filter adapter; messages are
        // appended, and nothing here removes earlier ones.
        if (regionalFacets.isEmpty()) {
            controller.emptyFilterAdapter.addMessage(R.string.none_of_your_wines_have_winestyle_info);
        }
        if (grapeFacets.isEmpty()) {
            controller.emptyFilterAdapter.addMessage(R.string.none_of_your_wines_have_grape_info);
        }
        if (placeFacets.isEmpty()) {
            controller.emptyFilterAdapter.addMessage(R.string.no_wine);
        }
        if (countryFacets.isEmpty()) {
            controller.emptyFilterAdapter.addMessage(R.string.none_of_your_wines_have_grape_info);
        }
        if (foodFacets.isEmpty()) {
            controller.emptyFilterAdapter.addMessage(R.string.no_wine_food);
        }
        if (wineTypeFacets.isEmpty()) {
            controller.emptyFilterAdapter.addMessage(R.string.no_wine_type);
        }
        // Each section that is not expanded gets a show-all row, appended in the same order as the
        // sections above.
        if (!regionalAdapter.expanded) {
            controller.showAllAdapter.items.add(SortFilterController.SectionType.REGIONAL_FILTER);
        }
        if (!grapeAdapter.expanded) {
            controller.showAllAdapter.items.add(SortFilterController.SectionType.GRAPE_FILTER);
        }
        if (!placesAdapter.expanded) {
            controller.showAllAdapter.items.add(SortFilterController.SectionType.PLACES_FILTER);
        }
        if (!countriesAdapter.expanded) {
            controller.showAllAdapter.items.add(SortFilterController.SectionType.COUNTRIES_FILTER);
        }
        if (!foodAdapter.expanded) {
            controller.showAllAdapter.items.add(SortFilterController.SectionType.FOOD_FILTER);
        }
        if (!wineTypeAdapter.expanded) {
            controller.showAllAdapter.items.add(SortFilterController.SectionType.WINE_TYPE_FILTER);
        }
        controller.sectionByPosition.clear();
        // Only the title adapter is notified here; the section adapters receive their lists
        // through setItems above.
        controller.filterTitleAdapter.notifyDataSetChanged();
        controller.sectionByPosition.clear();
    }
}
