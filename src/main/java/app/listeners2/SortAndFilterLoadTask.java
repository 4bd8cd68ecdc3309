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

/**
 * Loads six facet lists off the main thread, then fills the sort and filter adapters on the main
 * thread.
 */
public class SortAndFilterLoadTask extends AsyncTask<Void, Void, Void> {
    public final SortAndFilterRecyclerViewActivity activity;

    public SortAndFilterLoadTask(SortAndFilterRecyclerViewActivity sortAndFilterRecyclerViewActivity) {
        this.activity = sortAndFilterRecyclerViewActivity;
    }

    @Override
    public Void doInBackground(Void... voidArr) {
        // Each facet list is built with a new repository from the same list type and resources;
        // the results are stored on the activity for onPostExecute.
        this.activity.regionalFacets = WineFacetRepository.create(activity.wineListType, activity.getResources()).getWineStyles();
        this.activity.grapeFacets = WineFacetRepository.create(activity.wineListType, activity.getResources()).getGrapes();
        this.activity.placeFacets = WineFacetRepository.create(activity.wineListType, activity.getResources()).getPlaces();
        this.activity.countryFacets = WineFacetRepository.create(activity.wineListType, activity.getResources()).getCountries();
        this.activity.foodFacets = WineFacetRepository.create(activity.wineListType, activity.getResources()).getFoods();
        this.activity.wineTypeFacets = WineFacetRepository.create(activity.wineListType, activity.getResources()).getWineTypes();
        return null;
    }

    @Override // android.os.AsyncTask
    public void onPreExecute() {
        super.onPreExecute();
        ProgressBar progressBar = activity.progressBar;
        if (progressBar != null) {
            progressBar.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onPostExecute(Void result) {
        super.onPostExecute(result);
        ProgressBar progressBar = activity.progressBar;
        if (progressBar != null) {
            // Alpha is reset to fully visible before fading out, so the fade starts from a known
            // state even if an earlier animation left it part-way.
            progressBar.setAlpha(1.0f);
            activity.progressBar.animate().alpha(0.0f).setListener(new ProgressFadeListener(this));
        }
        SortFilterController controller = activity.listAdapter;
        ArrayList<FilterItem> arrayList = activity.regionalFacets;
        ArrayList<FilterItem> arrayList2 = activity.grapeFacets;
        ArrayList<FilterItem> arrayList3 = activity.placeFacets;
        ArrayList<FilterItem> arrayList4 = activity.countryFacets;
        ArrayList<FilterItem> arrayList5 = activity.foodFacets;
        ArrayList<FilterItem> arrayList6 = activity.wineTypeFacets;
        // The position-to-section cache is cleared after each adapter change, so positions are
        // recomputed from the current contents.
        controller.sectionByPosition.clear();
        FilterAdapter filterAdapter = controller.regionalFilterAdapter;
        filterAdapter.setItems(arrayList);
        controller.sectionByPosition.clear();
        FilterAdapter filterAdapter2 = controller.grapeFilterAdapter;
        filterAdapter2.setItems(arrayList2);
        controller.sectionByPosition.clear();
        FilterAdapter filterAdapter3 = controller.placesFilterAdapter;
        filterAdapter3.setItems(arrayList3);
        controller.sectionByPosition.clear();
        FilterAdapter filterAdapter4 = controller.countriesFilterAdapter;
        filterAdapter4.setItems(arrayList4);
        controller.sectionByPosition.clear();
        FilterAdapter filterAdapter5 = controller.foodFilterAdapter;
        filterAdapter5.setItems(arrayList5);
        controller.sectionByPosition.clear();
        FilterAdapter filterAdapter6 = controller.wineTypeFilterAdapter;
        filterAdapter6.setItems(arrayList6);
        controller.sectionByPosition.clear();
        // Restores the last selection only when both a filter type and an item name were kept;
        // types 0 to 5 map to places, countries, grapes, food, wine type and regional styles.
        if (!(controller.lastFilterType == null || controller.lastFilterItemName == null)) {
            int intValue = controller.lastFilterType;
            String str = controller.lastFilterItemName;
            // Type 5 stops at the first match; the other types keep scanning, so the last match
            // wins.
            if (intValue == 5) {
                Iterator<FilterItem> it = filterAdapter.items.iterator();
                while (true) {
                    if (it.hasNext()) {
                        FilterItem next = it.next();
                        if (String.valueOf(next.styleId).equals(str)) {
                            // indexOf returns the first equal element, which can differ from next
                            // when the list holds equal items.
                            filterAdapter.selectedPosition = filterAdapter.items.indexOf(next);
                            break;
                        }
                    } else {
                        break;
                    }
                }
            }
            if (intValue == 2) {
                Iterator<FilterItem> it2 = filterAdapter2.items.iterator();
                while (it2.hasNext()) {
                    FilterItem next2 = it2.next();
                    if (String.valueOf(next2.grapeId).equals(str)) {
                        filterAdapter2.selectedPosition = filterAdapter2.items.indexOf(next2);
                    }
                }
            }
            if (intValue == 0) {
                Iterator<FilterItem> it3 = filterAdapter3.items.iterator();
                while (it3.hasNext()) {
                    FilterItem next3 = it3.next();
                    if (String.valueOf(next3.placeLocalId).equals(str)) {
                        filterAdapter3.selectedPosition = filterAdapter3.items.indexOf(next3);
                    }
                }
            }
            if (intValue == 1) {
                Iterator<FilterItem> it4 = filterAdapter4.items.iterator();
                while (it4.hasNext()) {
                    FilterItem next4 = it4.next();
                    // countryCode is compared directly, so an item with a null code throws here.
                    if (next4.countryCode.equals(str)) {
                        filterAdapter4.selectedPosition = filterAdapter4.items.indexOf(next4);
                    }
                }
            }
            if (intValue == 3) {
                Iterator<FilterItem> it5 = filterAdapter5.items.iterator();
                while (it5.hasNext()) {
                    FilterItem next5 = it5.next();
                    if (String.valueOf(next5.foodId).equals(str)) {
                        filterAdapter5.selectedPosition = filterAdapter5.items.indexOf(next5);
                    }
                }
            }
            if (intValue == 4) {
                Iterator<FilterItem> it6 = filterAdapter6.items.iterator();
                while (it6.hasNext()) {
                    FilterItem next6 = it6.next();
                    if (next6.wineTypeId.equals(str)) {
                        filterAdapter6.selectedPosition = filterAdapter6.items.indexOf(next6);
                    }
                }
            }
        }
        // Each empty list shows its own message; the places list shows the generic no-wine text.
        if (arrayList.isEmpty()) {
            controller.emptyFilterAdapter.addMessage(R.string.none_of_your_wines_have_winestyle_info);
        }
        if (arrayList2.isEmpty()) {
            controller.emptyFilterAdapter.addMessage(R.string.none_of_your_wines_have_grape_info);
        }
        if (arrayList3.isEmpty()) {
            controller.emptyFilterAdapter.addMessage(R.string.no_wine);
        }
        // An empty country list uses the same grape-info message as an empty grape list.
        if (arrayList4.isEmpty()) {
            controller.emptyFilterAdapter.addMessage(R.string.none_of_your_wines_have_grape_info);
        }
        if (arrayList5.isEmpty()) {
            controller.emptyFilterAdapter.addMessage(R.string.no_wine_food);
        }
        if (arrayList6.isEmpty()) {
            controller.emptyFilterAdapter.addMessage(R.string.no_wine_type);
        }
        // Each section that is not expanded gets a show-all entry, added in the same order as the
        // sections.
        if (!filterAdapter.expanded) {
            controller.showAllAdapter.items.add(SortFilterController.SectionType.REGIONAL_FILTER);
        }
        if (!filterAdapter2.expanded) {
            controller.showAllAdapter.items.add(SortFilterController.SectionType.GRAPE_FILTER);
        }
        if (!filterAdapter3.expanded) {
            controller.showAllAdapter.items.add(SortFilterController.SectionType.PLACES_FILTER);
        }
        if (!filterAdapter4.expanded) {
            controller.showAllAdapter.items.add(SortFilterController.SectionType.COUNTRIES_FILTER);
        }
        if (!filterAdapter5.expanded) {
            controller.showAllAdapter.items.add(SortFilterController.SectionType.FOOD_FILTER);
        }
        if (!filterAdapter6.expanded) {
            controller.showAllAdapter.items.add(SortFilterController.SectionType.WINE_TYPE_FILTER);
        }
        controller.sectionByPosition.clear();
        // The titles are refreshed last, after all sections and show-all entries are in place.
        controller.filterTitleAdapter.notifyDataSetChanged();
        controller.sectionByPosition.clear();
    }
}
