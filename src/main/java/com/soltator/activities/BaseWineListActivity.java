package com.soltator.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.ViewGroup;

import androidx.appcompat.app.ActionBar;
import androidx.lifecycle.ViewModelProvider;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import com.soltator.fragments.BaseWineListFragment;

import app.explore.SearchFilter;
import app.search.FilterItem;
import app.viewmodel.tasks.BaseWineListViewModel;
import app.viewmodel.tasks.BaseWineListViewModelFactory;
import app.wine.filter.WineCategoryType;
import app.wine.filter.WineListType;
import app.wine.filter.WineSortOrder;

import soltator.web.app.R;

/**
 * The base of the lists of the user's own wines (cellar, wishlist, ratings, wines of a style, log
 * entries): a wine list fragment whose rows the subclass picks with an SQL condition on the
 * USER_VINTAGE (UV), VINTAGE (V) and WINE (W) rows, in the order of getListIdentifier(). An empty
 * list shows the subclass's empty layout.
 */
public abstract class BaseWineListActivity extends BaseActivity {
    public static final int REQUEST_SORT_AND_FILTER = 7;

    /** The list's sort and filters (from "sort_and_filter_selection" or the sort and filter screen). */
    public BaseWineListViewModel viewModel;

    public BaseWineListFragment wineListFragment;
    /** When false, the subclass sets the toolbar title itself. */
    public boolean titleEnabled = true;
    /** Subclasses turn it off in onViewModelReady for lists that can't be sorted or filtered. */
    public boolean showSortAndFilter = true;

    /** The list's name, shown as the title and sent to analytics. */
    public abstract String getListName();

    /** The ORDER BY clause of the list. */
    public abstract String getListIdentifier();

    public abstract boolean isSearchEnabled();

    /** The condition the list's rows meet; empty for all of the user's wines. */
    public String getSubtitle() {
        return "";
    }

    public WineListType getDefaultWineFilter() {
        return WineListType.ALL_WINES;
    }

    /** The layout shown while the list is empty, 0 for none. */
    public int getEmptyLayoutRes() {
        return 0;
    }

    /** Called before the list is built, once the intent's extras can be read. */
    public void onViewModelReady() {
    }

    /** The search terms the list is narrowed by, as a condition that brings its own AND. */
    public String buildSearchClause() {
        return "";
    }

    public void setActionBarTitle(String title) {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(title);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base_wine_list);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeButtonEnabled(true);
        }
        Bundle extras = getIntent().getExtras() != null ? getIntent().getExtras() : new Bundle();
        viewModel = new ViewModelProvider(this, new BaseWineListViewModelFactory(getResources(), extras, getListName(), getDefaultWineFilter()))
                .get(BaseWineListViewModel.class);
        onViewModelReady();
        // The layout declares the list fragment, so its view and adapter exist once the layout is
        // set (the subclasses set up the adapter right after this); the list's order goes to it.
        wineListFragment = (BaseWineListFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        wineListFragment.adapter.orderBy = getListIdentifier();
        // The fragment shows its empty view while the list is empty.
        if (getEmptyLayoutRes() != 0) {
            ViewGroup emptyContainer = wineListFragment.getView().findViewById(android.R.id.empty);
            LayoutInflater.from(this).inflate(getEmptyLayoutRes(), emptyContainer, true);
        }
        viewModel.getWineSortLiveData().observe(this, sort -> applySortAndFilter());
        viewModel.getFilterItemsLiveData().observe(this, items -> applySortAndFilter());
    }

    /**
     * Sorts the list's rows into the sections of the chosen sort (the list's own order within
     * one), and keeps the rows of the chosen wine types, countries and styles.
     */
    public void applySortAndFilter() {
        if (wineListFragment == null || wineListFragment.adapter == null) {
            return;
        }
        WineSortOrder sort = viewModel.selectedSort();
        wineListFragment.adapter.sortType = sort;
        wineListFragment.adapter.orderBy = WineSortOrder.LATEST_WINES.equals(sort) ? getListIdentifier() : "SECTION, " + getListIdentifier();
        StringBuilder clause = new StringBuilder(getSubtitle());
        List<String> args = new ArrayList<>();
        appendFacet(clause, args, WineCategoryType.CATEGORYTYPE_WINES_TYPE, "CAST(IFNULL(NULLIF(C.WINE_TYPE_ID, ''), W.TYPE_ID) AS TEXT)");
        appendFacet(clause, args, WineCategoryType.CATEGORYTYPE_COUNTRY, "IFNULL(NULLIF(C.COUNTRY, ''), R.COUNTRY)");
        appendFacet(clause, args, WineCategoryType.CATEGORYTYPE_WINES_STYLE, "CAST(W.STYLE_ID AS TEXT)");
        wineListFragment.adapter.wineFilter = clause.toString();
        wineListFragment.adapter.wineFilterArgs = args.toArray(new String[0]);
        if (wineListFragment.wineList != null) {
            wineListFragment.refreshList();
        }
    }

    /** "column IN (?, ...)" for the chosen values of one kind, as parameters. */
    public void appendFacet(StringBuilder clause, List<String> args, WineCategoryType type, String column) {
        List<String> values = new ArrayList<>();
        for (FilterItem item : viewModel.currentFilterItems()) {
            if (item.exclusive && type.equals(item.type)) {
                values.add(item.value);
            }
        }
        if (values.isEmpty()) {
            return;
        }
        clause.append(clause.length() > 0 ? " AND " : "").append(column).append(" IN (");
        for (int i = 0; i < values.size(); i++) {
            clause.append(i > 0 ? ", ?" : "?");
        }
        clause.append(")");
        args.addAll(values);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        if (showSortAndFilter) {
            getMenuInflater().inflate(R.menu.wine_list_sort_and_filter, menu);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_SORT_AND_FILTER && resultCode == RESULT_OK && data != null && data.hasExtra("selection")) {
            viewModel.updateSortAndFilterSelection((HashMap<SearchFilter, ArrayList<String>>) data.getSerializableExtra("selection"));
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // The fragment's adapter exists once its view does: it lists the rows of this list.
        applySortAndFilter();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (titleEnabled) {
            setActionBarTitle(getListName());
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        } else if (item.getItemId() == R.id.action_sort_and_filter) {
            Intent intent = new Intent(this, SortAndFilterActivity.class);
            intent.putExtra("type", getDefaultWineFilter());
            intent.putExtra("selection", viewModel.getSortAndFilterSelection());
            startActivityForResult(intent, REQUEST_SORT_AND_FILTER);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
