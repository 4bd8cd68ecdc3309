/*
 * Lets the user pick regional wine styles for a search filter and returns the chosen style ids to
 * the caller. The starting style, country and wine-type selections arrive as intent extras and are
 * handed to the selection adapter. The search box re-filters that adapter on every keystroke.
 * While the screen is started it listens on the EventBus for filter conflicts and shows a dialog
 * for each one. Confirming the dialog clears the conflicting categories, records them and adds the
 * style at the event's position, and Done returns both the style ids and the recorded categories.
 */
package com.soltator.garvodex.activities;

import app.explore.FacetCategory;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.EventBus;

import com.soltator.activities.BaseActivity;
import com.soltator.databasemanager.othermodels.WineType;
import com.soltator.databasemanager.vivinomodels.WineStyle;
import com.soltator.views.ViewUtils;
import com.soltator.garvodex.R;
import com.soltator.garvodex.fragments.FilterConflictDialogFragment;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

import app.filter.WineStyleSelectionAdapter;
import filter.binders.WineStyleAdapter;


import events.FilterChangeEvent;

public class FilterSelectRegionalStyleActivity extends BaseActivity implements FilterConflictDialogFragment.OnOkListener {
    public ArrayList<Long> selectedStyleIds = new ArrayList<>();
    public ArrayList<String> selectedCountryCodes = new ArrayList<>();
    public ArrayList<WineType> selectedWineTypes = new ArrayList<>();
    /**
     * Categories the user agreed to clear while resolving conflicts; 3 is only the starting
     * capacity. Each resolution appends again, so a category can appear more than once.
     */
    public ArrayList<FacetCategory> blockingFilters = new ArrayList<>(3);

    public WineStyleSelectionAdapter adapter;
    public RecyclerView recyclerView;
    public boolean singleSelection;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.filter_select_regional_styles);

        ActionBar support = getSupportActionBar();
        if (support != null) {
            support.setHomeButtonEnabled(true);
            support.setDisplayHomeAsUpEnabled(true);
            support.setHomeAsUpIndicator(R.drawable.ic_close_white_24dp);
        }
        ViewUtils.setActionBarTypeface(this);

        singleSelection = getIntent().getBooleanExtra("BUNDLE_KEY_SINGLE_SELECTION", false);

        recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setNestedScrollingEnabled(false);

        Bundle extras = getIntent().getExtras();

        if (extras != null) {
            // Each list is swapped only when its key is present, so a missing key keeps the empty
            // default above.
            if (extras.containsKey("selected_regional_styles")) {
                selectedStyleIds = (ArrayList) extras.getSerializable("selected_regional_styles");
            }

            if (getIntent().getExtras().containsKey("selected_country_codes")) {
                selectedCountryCodes = (ArrayList) extras.getSerializable("selected_country_codes");
            }

            if (getIntent().getExtras().containsKey("selected_wine_types")) {
                selectedWineTypes = (ArrayList) extras.getSerializable("selected_wine_types");
            }
        }

        adapter = new WineStyleSelectionAdapter(this, selectedStyleIds, selectedCountryCodes, selectedWineTypes, singleSelection);
        recyclerView.setAdapter(adapter);

        // Runs the adapter's filter once with no query before any typing; it is the same call the
        // search box makes later.
        adapter.filterStyles(null);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.filter_search_menu, menu);

        SearchView searchView = (SearchView) menu.findItem(R.id.search).getActionView();
        searchView.setQueryHint(getString(R.string.search_regional_styles));
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                // Returning false leaves a submit to SearchView's own handling, because filtering
                // already happened as the text changed.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String s) {
                // Every change, including clearing the box, re-filters; a cleared box passes the
                // empty string, not null.
                adapter.filterStyles(s);
                return false;
            }
        });

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
            if (android.R.id.home == item.getItemId()) {
                // Leaving without setResult gives the caller RESULT_CANCELED, so no selection
                // change is reported.
                supportFinishAfterTransition();
                return true;
            }
            if (R.id.action_done == item.getItemId()) {
                Intent intent = new Intent();
                // MoreFiltersActivity reads both keys in onActivityResult: it clears the blocking
                // categories first, then stores the style ids in its request-code 4 branch.
                intent.putExtra("blocking_filters", blockingFilters);
                intent.putExtra("selected_regional_styles", selectedStyleIds);
                setResult(RESULT_OK, intent);
                supportFinishAfterTransition();
                return true;
            }
            return super.onOptionsItemSelected(item);

    }

    @Override
    public void onStart() {
        super.onStart();
        // Registering here and unregistering in onStop means conflict dialogs appear only while
        // the screen is started.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    /**
     * Its OK button reports back through onConflictsResolved, which this class implements as the
     * dialog's listener.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(FilterChangeEvent filterCategoryChangeEvent) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction ft = fragmentManager.beginTransaction();

        FilterConflictDialogFragment filterConflictDialogFragment = FilterConflictDialogFragment.newInstance
                (filterCategoryChangeEvent.facetCategory, filterCategoryChangeEvent.position, filterCategoryChangeEvent.conflicts);

        if (!filterConflictDialogFragment.isAdded()) {
            ft.addToBackStack(null);
            filterConflictDialogFragment.show(ft, "FilterConflictDialogFragment");
        }
    }

    @Override
    public void onConflictsResolved(FacetCategory facetCategory, int pos, List<FacetCategory> conflictingCategories) {
        // Clearing comes before the new style is added, so if regional styles are among the
        // conflicts, only the newly picked style remains. Example: conflicts [countries] empties
        // the country codes, keeps the earlier style ids, then appends this one.
        blockingFilters.addAll(conflictingCategories);

        for (FacetCategory category : conflictingCategories) {
            switch (category.ordinal()) {
                case 0: // wine types
                    selectedWineTypes.clear();
                    break;
                case 1: // regional styles
                    selectedStyleIds.clear();
                    break;
                case 2: // countries
                    selectedCountryCodes.clear();
                    break;
            }
        }

        // pos is read as an index into the WINE_STYLE_SELECTION section's styles list, so it must
        // fall within that list.
        WineStyle item = ((WineStyleAdapter) adapter.sections.get(WineStyleSelectionAdapter.RowType.WINE_STYLE_SELECTION)).styles.get(pos);

        selectedStyleIds.add(item.getId());

        adapter.notifyDataSetChanged();
    }
}
