/*
 * Shows sort options and filter facets in a RecyclerView backed by a SortFilterController built
 * for the list type taken from the launch extras. onCreate fills the sort section directly, while
 * a SortAndFilterLoadTask started with this activity runs in the background and is cancelled in
 * onDestroy. The Done action maps the controller's sortType to a WineSortOrder, logs it, and saves
 * it and the last filter type and name to preferences. It also records the filter type in the
 * shared FilterHistory list before finishing with RESULT_OK. The home button finishes without
 * setting a result.
 */
package com.soltator.activities;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.ProgressBar;

import androidx.appcompat.app.ActionBar;
import androidx.recyclerview.widget.RecyclerView;

import app.listeners2.SortAndFilterLoadTask;
import app.sortfilter.SortAdapter;
import app.sortfilter.SortFilterController;
import app.tracking.AnalyticsTracker;
import app.wine.list.FilterItem;
import app.wine.filter.WineListType;
import app.wine.filter.WineSortOrder;

import com.soltator.views.ViewUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import soltator.web.app.R;

public class SortAndFilterRecyclerViewActivity extends BaseActivity {

    public RecyclerView recyclerView;
    public ProgressBar progressBar;
    public List<String> sortOptions;
    public List<Integer> sortIcons;

    public ArrayList<FilterItem> regionalFacets;
    public ArrayList<FilterItem> grapeFacets;
    public ArrayList<FilterItem> placeFacets;
    public ArrayList<FilterItem> countryFacets;
    public ArrayList<FilterItem> foodFacets;
    public ArrayList<FilterItem> wineTypeFacets;

    public WineListType wineListType = WineListType.ALL_WINES;

    public SortFilterController listAdapter;
    /**
     * Kept so onDestroy can cancel the background load.
     */
    public AsyncTask loadTask;

    {
        // Instance initializer that runs before onCreate: eight icons in the order of the
        // sort_options labels, added to the sort adapter alongside them.
        sortIcons = Arrays.asList(
                R.drawable.sort_latest,
                R.drawable.sort_price_lowest,
                R.drawable.sort_price_highest,
                R.drawable.sort_my_rating,
                R.drawable.sort_avg_rating,
                R.drawable.sort_alphabetical,
                R.drawable.sort_drinking_window,
                R.drawable.sort_year
        );
    }

    // Filter types collected each time a filter is confirmed.
    public static class FilterHistory{
        /**
         * Static, so it outlives each activity instance and is shared by all of them. Each Done
         * that has a filter name adds one entry, and a Done without one empties it.
         */
        public static final List<Integer> selectedFilterIds = new ArrayList<>();

        static {
            new ArrayList<>();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.sort_and_filter_recycler_layout);

        tracker.trackScreen("Android - My Wines - List");

        // Writes a flag into this activity's own launch intent, so later getIntent() reads in this
        // instance see it.
        getIntent().putExtra("AlreadyStartedFromWineList", true);

        ViewUtils.setActionBarTypeface(this);

        recyclerView = (RecyclerView)findViewById(R.id.recycler_view);
        progressBar = (ProgressBar)findViewById(R.id.progressBar);

        if (getIntent().getExtras() != null) {
            if (getIntent().getExtras().containsKey("type")) {
                wineListType = (WineListType) getIntent().getSerializableExtra("type");
            }
        }

        sortOptions = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.sort_options)));

        listAdapter = new SortFilterController(this, wineListType);
        // The task starts before the adapter is attached, and its background work runs off the
        // main thread; its handle is kept for cancellation.
        loadTask = new SortAndFilterLoadTask(this).execute();
        recyclerView.setAdapter(listAdapter);

        // Fill the sort section; lists longer than three start collapsed and are queued for expansion.
        listAdapter.sectionByPosition.clear();
        SortFilterController.SectionType sortSection = SortFilterController.SectionType.SORT;
        // The cast relies on the controller registering a SortAdapter under SORT.
        SortAdapter sortAdapter = (SortAdapter) listAdapter.sections.get(sortSection);
        int sortType = listAdapter.sortType;
        sortAdapter.labels.addAll(sortOptions);
        sortAdapter.iconIds.addAll(sortIcons);
        // Marks the row at index sortType, so sortType must follow the label order.
        sortAdapter.selectedPosition = sortType;
        // For example, eight labels give 8 <= 3, which is false, so SORT is added to
        // showAllAdapter.items just below.
        sortAdapter.showAll = sortAdapter.labels.size() <= 3;
        sortAdapter.notifyDataSetChanged();
        if (!((SortAdapter) listAdapter.sections.get(sortSection)).showAll) {
            listAdapter.showAllAdapter.items.add(sortSection);
        }

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setHomeButtonEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeAsUpIndicator(R.drawable.ic_close_white_24dp);
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Called after super.finish so these two animations replace the default exit transition.
        overridePendingTransition(R.anim.steady_animation, R.anim.out_from_bottom);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.sort_and_filter, menu);
        return true;
    }

    @Override
    public void onDestroy(){
        if (loadTask != null){
            // cancel(true) allows the running task to be interrupted, so it does not keep working
            // after the activity is gone.
            loadTask.cancel(true);
        }

        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int itemId = item.getItemId();

        switch (itemId) {

            case R.id.action_done:
                // sortType must be a valid WineSortOrder ordinal, or this index throws.
                WineSortOrder selectedSortOrder = WineSortOrder.values()[listAdapter.sortType];

                // Ordinal 4 and any ordinal above 7 have no case, so nothing is logged for them,
                // but the order is still saved below.
                switch (selectedSortOrder.ordinal()) {
                    case 0:
                        logSortChoice("latest");
                        break;

                    case 1:
                        logSortChoice("lowest_price");
                        break;

                    case 2:
                        logSortChoice("highest_price");
                        break;

                    case 3:
                        logSortChoice("best_rates");
                        break;

                    case 5:
                        logSortChoice("alphabetical");
                        break;

                    case 6:
                        logSortChoice("when_to_drink");
                        break;

                    case 7:
                        logSortChoice("year");
                        break;
                }

                // Save last selected sort
                preferences.edit()
                        .putInt("all_wines_sorting_type", selectedSortOrder.ordinal())
                        .apply();

                // Save last selected filter
                if (TextUtils.isEmpty(listAdapter.lastFilterItemName)) {
                    // TextUtils.isEmpty covers both null and an empty name; either one clears the
                    // history and both saved filter keys.
                    FilterHistory.selectedFilterIds.clear();
                    preferences.edit()
                            .remove("all_wines_last_filter_item_name")
                            .remove("all_wines_last_filter_type")
                            .apply();
                } else {
                    // The filter type and the name are written in two separate edits, each applied
                    // on its own.
                    FilterHistory.selectedFilterIds.add(listAdapter.lastFilterType);
                    preferences.edit()
                            .putInt("all_wines_last_filter_type", listAdapter.lastFilterType)
                            .apply();
                    preferences.edit()
                            .putString("all_wines_last_filter_item_name", listAdapter.lastFilterItemName)
                            .apply();
                }

                // No data intent is attached, so the choices reach the caller only through the
                // preferences saved above.
                setResult(Activity.RESULT_OK);
                finish();

                return true;

            case android.R.id.home:
                // Finishing without setResult leaves the result as canceled, and nothing is saved.
                finish();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Tracker failures are logged and swallowed, so the Done action still saves and finishes.
     */
    public final void logSortChoice(String newOrder) {
        try {
            tracker.trackEvent(AnalyticsTracker.AnalyticsEvent.MY_WINES_SWITCH_SORT_ORDER, "new order", newOrder);
        } catch (Exception e) {
            Log.e("SortAndFilterRecyclerViewActivity", "error", e);
        }
    }
}
