/*
 * Builds a sort-and-filter screen for a wine list. It reads the list type, a prior selection and
 * two grape switch flags from the launch extras, then fills one SectionListAdapter with a sort
 * section followed by wine type, country, grape, style, food and place sections. Each facet
 * section comes from a fresh WineFacetRepository query for the same list type. An item is checked
 * when its id, as a string, appears under its SearchFilter key in the prior selection. Facet
 * sections with no items are skipped, leaving returns the adapter's selection as the result, and
 * the reset menu item clears checks across the filter bands.
 */
package com.soltator.activities;

import analytics.Analytics;
import app.explore.SearchFilter;
import app.wine.filter.WineListType;
import app.wine.list.FilterItem;
import app.wine.list.SectionListAdapter;
import app.collection.WineStatsQueries;
import app.facets.WineFacetRepository;
import app.ui.binder.FilterListAdapter;
import sections.SectionAdapter;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.ActionBar;
import androidx.recyclerview.widget.RecyclerView;

import com.soltator.databasemanager.othermodels.WineType;
import com.soltator.views.ViewUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import soltator.web.app.R;

public class SortAndFilterActivity extends BaseActivity {

    /**
     * Holds the sections in the order they are added; onBackPressed reads its selection and reset
     * walks its bands, so both assume onCreate has already run.
     */
    public SectionListAdapter filterAdapter;

    /**
     * Set only when the wine type section was added; reset re-selects the first item of band 1
     * only when this is true, since otherwise band 1 would not hold wine types.
     */
    private boolean wineTypeSectionAdded;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        tracker.trackScreen("Android - My Wines - List");

        Intent intent = getIntent();
        Bundle extras = intent.getExtras();
        // Defaults for missing extras: all wines, no prior selection, and the grape switch shown
        // and on.
        WineListType type = WineListType.ALL_WINES;
        HashMap<SearchFilter,List<String>> oldSelection = new HashMap<>();
        boolean showSwitch = true;
        boolean switchValue = true;
        if (extras != null){
            if (extras.containsKey("type")){
                // A key that is present but holds null leaves type null, and that value is passed
                // to every WineFacetRepository.create call below.
                type = (WineListType) extras.getSerializable("type");
            }
            if (extras.containsKey("selection")){
                // Unchecked cast to SearchFilter keys mapped to lists of id strings; each section
                // below looks up only its own key, and a missing key leaves that section with
                // nothing checked.
                oldSelection = (HashMap<SearchFilter,List<String>>)extras.getSerializable("selection");
            }
            if (extras.containsKey("show blended")){
                showSwitch = extras.getBoolean("show blended");
            }
            if (extras.containsKey("blended")){
                switchValue = extras.getBoolean("blended");
            }
        }

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setHomeButtonEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeAsUpIndicator(R.drawable.ic_close_white_24dp);
            ViewUtils.setActionBarTypeface(this);
        }

        setContentView(R.layout.activity_sort_and_filter);
        RecyclerView filterRecyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        View doneButton = findViewById(R.id.find_wines);
        // The adapter is kept in the field so the done button, back, close and reset all act on
        // this same instance.
        filterRecyclerView.setAdapter(filterAdapter = new SectionListAdapter());
        filterRecyclerView.setHasFixedSize(true);
        doneButton.setOnClickListener(view -> {
            onBackPressed();
        });

        // Labels come from resources and are copied into a mutable list; they must follow the
        // order of sortIcons, and there can be no more than the eight icons or sortIcons.get
        // throws.
        List<String> sortOptionsList = Arrays.asList(getResources().getStringArray(R.array.sort_options));

        List<String> sortOptions = new ArrayList<>(sortOptionsList);

        List<Integer> sortIcons = Arrays.asList(
            R.drawable.ic_sort_latest,
            R.drawable.ic_sort_price_lowest,
            R.drawable.ic_sort_price_highest,
            R.drawable.ic_sort_my_rating,
            R.drawable.ic_sort_avg_rating,
            R.drawable.ic_sort_alphabetical,
            R.drawable.ic_date_28,
            R.drawable.ic_sort_year
        );

        List<FilterItem> items = new ArrayList<>(sortOptions.size());
        List<String> oldSortOrder = oldSelection.get(SearchFilter.SORT);
        for (int i = 0; i < sortOptions.size(); i++) {
            // Sort options are matched by index, for example a prior SORT list holding "2" checks
            // the third option, where i is 2.
            boolean selected = oldSortOrder != null && oldSortOrder.contains(String.valueOf(i));
            Integer iconResId = sortIcons.get(i);
            String label = sortOptions.get(i);
            // Built like the facet items below, with the index as the id and 0 where the facets
            // pass their count.
            FilterItem item = new FilterItem(i, 0, iconResId, selected, label);
            items.add(item);
        }

        // The sort section is always added, and added first, with false where every facet section
        // passes true.
        filterAdapter.addItems(getString(R.string.sort), items, false, SearchFilter.SORT);

        WineStatsQueries wineTypeQueries = WineFacetRepository.create(type, getResources());
        List<FilterItem> wineFacetsTypes = wineTypeQueries.getWineTypes();
        items = new ArrayList<>(wineFacetsTypes.size());
        List<String> oldWineType = oldSelection.get(SearchFilter.WINE_TYPE);
        for (FilterItem wineFacetsType : wineFacetsTypes) {
            // Wine types are matched on wineTypeId, so a prior WINE_TYPE list must hold those id
            // strings.
            boolean selected = oldWineType != null && oldWineType.contains(String.valueOf(wineFacetsType.wineTypeId));
            String id = wineFacetsType.wineTypeId;
            int count = wineFacetsType.wineTypeCount;
            // A facet without a wineType is treated as UNKNOWN, which reaches the default branch
            // and gets the unknown selector icon.
            WineType wineType = wineFacetsType.wineType != null ? wineFacetsType.wineType : WineType.UNKNOWN;
            Integer defaultIconResId;
            switch (wineType) {
                case RED:
                    defaultIconResId = com.soltator.garvodex.R.drawable.wine_red_grey_vector;
                    break;
                case WHITE:
                    defaultIconResId = com.soltator.garvodex.R.drawable.wine_white_grey_vector;
                    break;
                case SPARKLING:
                    defaultIconResId = com.soltator.garvodex.R.drawable.wine_sparkling_grey_vector;
                    break;
                case ROSE:
                    defaultIconResId = com.soltator.garvodex.R.drawable.wine_rose_grey_vector;
                    break;
                case DESSERT:
                    defaultIconResId = com.soltator.garvodex.R.drawable.wine_dessert_grey_vector;
                    break;
                case FORTIFIED:
                    defaultIconResId = com.soltator.garvodex.R.drawable.wine_fortified_grey_vector;
                    break;
                default:
                    defaultIconResId = com.soltator.garvodex.R.drawable.wine_type_unknown_selector;
                    break;
            }
            String name = wineFacetsType.wineTypeName;
            FilterItem item = new FilterItem(id, count, defaultIconResId, selected, name);
            items.add(item);
        }

        // An empty list adds no section and leaves wineTypeSectionAdded false.
        if (!items.isEmpty()) {
            filterAdapter.addItems(getString(R.string.filter_type), items, true, SearchFilter.WINE_TYPE);
            wineTypeSectionAdded = true;
        }

        WineStatsQueries countryQueries = WineFacetRepository.create(type, getResources());
        List<FilterItem> wineFacetsCountries = countryQueries.getCountries();
        items = new ArrayList<>(wineFacetsCountries.size());
        List<String> oldCountry = oldSelection.get(SearchFilter.COUNTRY);
        for (FilterItem countryFacet : wineFacetsCountries) {
            boolean selected =  oldCountry != null && oldCountry.contains(String.valueOf(countryFacet.countryCode));
            String id = countryFacet.countryCode;
            int count = countryFacet.countryCount;
            // Countries use a flag Drawable looked up by country code instead of a drawable
            // resource id.
            Drawable defaultIconResId = ViewUtils.getCountryFlagDrawable(this, countryFacet.countryCode);
            String name = countryFacet.countryName;
            FilterItem item = new FilterItem(id, count, defaultIconResId, selected, name);
            items.add(item);
        }

        if (!items.isEmpty()) {
            // addItemsLimited takes the same arguments as addItems plus a per-section number: 18
            // here, and 21, 25 and 23 for the sections below.
            filterAdapter.addItemsLimited(getString(R.string.country), items, true, SearchFilter.COUNTRY, 18);
        }

        WineStatsQueries grapeQueries = WineFacetRepository.create(type, getResources());
        List<FilterItem> wineFacetsGrapesMain = grapeQueries.getGrapes(true);
        // A second query fetches the grapes for false; the main list decides whether a grape
        // section exists at all, while notMainItems is the list the non-switch branch shows.
        List<FilterItem> wineFacetsGrapes = WineFacetRepository.create(type, getResources()).getGrapes(false);
        List<FilterItem> mainItems = new ArrayList<>(wineFacetsGrapesMain.size());
        List<FilterItem> notMainItems = new ArrayList<>(wineFacetsGrapesMain.size());
        List<String> oldGrapes = oldSelection.get(SearchFilter.GRAPE);
        for (FilterItem wineFacetsGrape : wineFacetsGrapesMain) {
            boolean selected = oldGrapes != null && oldGrapes.contains(String.valueOf(wineFacetsGrape.grapeId));
            int id = wineFacetsGrape.grapeId;
            int count = wineFacetsGrape.grapeCount;
            Integer defaultIconResId = R.drawable.icon_grape;
            String name = wineFacetsGrape.grapeName;
            FilterItem item = new FilterItem(id, count, defaultIconResId, selected, name);
            mainItems.add(item);
        }

        for (FilterItem wineFacetsGrape : wineFacetsGrapes) {
            boolean selected = oldGrapes != null && oldGrapes.contains(String.valueOf(wineFacetsGrape.grapeId));
            int id = wineFacetsGrape.grapeId;
            int count = wineFacetsGrape.grapeCount;
            Integer defaultIconResId = R.drawable.icon_grape;
            String name = wineFacetsGrape.grapeName;
            FilterItem item = new FilterItem(id, count, defaultIconResId, selected, name);
            notMainItems.add(item);
        }

        // An empty main list adds no grape section even when notMainItems has entries. With
        // showSwitch, addSection gets both lists, the switch label and switchValue; without it,
        // only notMainItems is added as a plain section.
        if (!mainItems.isEmpty()) {
            if (showSwitch) {
                filterAdapter.addSection(getString(R.string.filter_grape), getString(R.string.filter_grape_switch), switchValue, notMainItems, mainItems, true, SearchFilter.GRAPE, null);
            } else {
                filterAdapter.addItems(getString(R.string.filter_grape), notMainItems, true, SearchFilter.GRAPE);
            }
        }

        WineStatsQueries styleQueries = WineFacetRepository.create(type, getResources());
        List<FilterItem> wineFacetsStyles = styleQueries.getWineStyles();
        items = new ArrayList<>(wineFacetsStyles.size());
        List<String> oldStyle = oldSelection.get(SearchFilter.STYLE);
        for (FilterItem wineFacetsStyle : wineFacetsStyles) {
            boolean selected = oldStyle != null && oldStyle.contains(String.valueOf(wineFacetsStyle.styleId));
            int id = wineFacetsStyle.styleId;
            int count = wineFacetsStyle.styleCount;
            Integer defaultIconResId = R.drawable.icon_medium_style;
            String name = wineFacetsStyle.styleName;
            FilterItem item = new FilterItem(id, count, defaultIconResId, selected, name);
            items.add(item);
        }

        if (!items.isEmpty()) {
            filterAdapter.addItemsLimited(getString(R.string.regional_styles), items, true, SearchFilter.STYLE, 21);
        }

        WineStatsQueries foodQueries = WineFacetRepository.create(type, getResources());
        List<FilterItem> wineFacetsFoods = foodQueries.getFoods();
        items = new ArrayList<>(wineFacetsFoods.size());
        List<String> oldFood = oldSelection.get(SearchFilter.FOOD);
        for (FilterItem wineFacetsFood : wineFacetsFoods) {
            boolean selected = oldFood != null && oldFood.contains(String.valueOf(wineFacetsFood.foodId));
            int id = wineFacetsFood.foodId;
            int count = wineFacetsFood.foodCount;
            // Food icons are chosen per foodId by ViewUtils.
            Integer defaultIconResId = ViewUtils.getFoodDrawableVector20(wineFacetsFood.foodId);
            String name = wineFacetsFood.foodName;
            FilterItem item = new FilterItem(id, count, defaultIconResId, selected, name);
            items.add(item);
        }

        if (!items.isEmpty()) {
            filterAdapter.addItemsLimited(getString(R.string.food), items, true, SearchFilter.FOOD, 25);
        }

        WineStatsQueries placeQueries = WineFacetRepository.create(type, getResources());
        List<FilterItem> wineFacetsPlaces = placeQueries.getPlaces();
        items = new ArrayList<>(wineFacetsPlaces.size());
        List<String> oldPlaces = oldSelection.get(SearchFilter.PLACE);
        for (FilterItem wineFacetsPlace : wineFacetsPlaces) {
            // The local place id is turned into a string, both to match the prior PLACE list and
            // to serve as the item id.
            boolean selected = oldPlaces != null && oldPlaces.contains(String.valueOf(wineFacetsPlace.placeLocalId));
            String id = String.valueOf(wineFacetsPlace.placeLocalId);
            int count = wineFacetsPlace.placeCount;
            Integer defaultIconResId = R.drawable.icon_user_location;
            String name = wineFacetsPlace.placeName;
            FilterItem item = new FilterItem(id, count, defaultIconResId, selected, name);
            items.add(item);
        }

        if (!items.isEmpty()) {
            filterAdapter.addItemsLimited(getString(R.string.place), items, true, SearchFilter.PLACE, 23);
        }

    }

    /** Done, back and close all hand the list its new sort and filters ("selection"). */
    @Override
    public void onBackPressed() {
        // setResult must run before super.onBackPressed, which finishes the activity; a result set
        // after finishing would not reach the caller.
        setResult(RESULT_OK, new Intent().putExtra("selection", filterAdapter.getSelection()));
        super.onBackPressed();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.sort_and_filter_reset, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {

            // The close icon logs an event and then returns the selection the same way back does.
            case android.R.id.home:
                Analytics.getInstance().logEvent("X was pressed");
                onBackPressed();
                return true;

            case R.id.action_reset:

                Analytics.getInstance().logEvent("REST was pressed");

                // Only bands that are FilterListAdapter instances are cleared, and other band
                // types keep their state. Only visibleItems are scanned, and each item that was
                // checked is redrawn at its own position.
                for (final SectionAdapter section :filterAdapter.bands){
                    if (section instanceof FilterListAdapter){
                        FilterListAdapter filterListAdapter = (FilterListAdapter)section;
                        for (int i = 0; i < filterListAdapter.visibleItems.size(); i++){
                            FilterItem sectionItem = filterListAdapter.visibleItems.get(i);
                            if (sectionItem.checked){
                                sectionItem.checked = false;
                                filterListAdapter.notifyItemChanged(i);
                            }
                        }
                    }
                }

                // After clearing, the first item of section 1 is selected again, but only when a
                // wine type section was added, so it is the first wine type. Failures such as a
                // missing or non-list section are logged and reported, not thrown.
                try {
                    if (wineTypeSectionAdded) {
                        FilterListAdapter filterListAdapter = (FilterListAdapter) filterAdapter.bands.get(1);
                        filterListAdapter.visibleItems.get(0).checked = true;
                        filterListAdapter.notifyItemChanged(0);
                    }
                } catch (Exception e){
                    Log.e("SortAndFilterActivity", "Exception: " + e);
                    Analytics.getInstance().logException(e);
                }
                // Reset keeps the screen open; the cleared state reaches the caller only when the
                // user leaves.
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
