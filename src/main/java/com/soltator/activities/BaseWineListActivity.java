package com.soltator.activities;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.ViewGroup;

import androidx.appcompat.app.ActionBar;

import com.soltator.fragments.BaseWineListFragment;

import app.wine.filter.WineListType;

import soltator.web.app.R;

/**
 * The base of the lists of the user's own wines (cellar, wishlist, ratings, wines of a style, log
 * entries): a wine list fragment whose rows the subclass picks with an SQL condition on the
 * USER_VINTAGE (UV), VINTAGE (V) and WINE (W) rows, in the order of getListIdentifier(). An empty
 * list shows the subclass's empty layout.
 */
public abstract class BaseWineListActivity extends BaseActivity {
    public static final int DEFAULT_INDEX = 0;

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
        if (getEmptyLayoutRes() != 0) {
            ViewGroup emptyContainer = findViewById(R.id.empty_container);
            LayoutInflater.from(this).inflate(getEmptyLayoutRes(), emptyContainer, true);
        }
        onViewModelReady();
        // The layout declares the list fragment, so its view and adapter exist once the layout is
        // set (the subclasses set up the adapter right after this); the list's order goes to it.
        wineListFragment = (BaseWineListFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        wineListFragment.adapter.orderBy = getListIdentifier();
    }

    @Override
    public void onStart() {
        super.onStart();
        // The fragment's adapter exists once its view does: it lists the rows of this list.
        if (wineListFragment.adapter != null) {
            wineListFragment.adapter.wineFilter = getSubtitle();
        }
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
        }
        return super.onOptionsItemSelected(item);
    }
}
