/*
 * Sets up the shared wine-list screen to show the user's own ratings, with a fixed list name, an
 * empty-state layout, the RATED_WINES filter and search turned off. Two overrides return SQL
 * fragments: one orders rows by review creation time, newest first, and the other keeps only rows
 * that have a review.
 */
package com.soltator.activities;

import android.os.Bundle;

import com.soltator.databasemanager.vivinomodels.ReviewDao;
import com.soltator.databasemanager.vivinomodels.UserVintageDao;
import com.soltator.databasemanager.vivinomodels.UserVintageUnified;

import java.util.ArrayList;
import java.util.List;

import soltator.web.app.R;

import app.wine.filter.WineListType;

public class RatingListActivity extends BaseWineListActivity {
    private List<Integer> users = new ArrayList<>();

    @Override
    public String getListName() {
        return "My ratings";
    }

    @Override
    public int getEmptyLayoutRes() {
        return R.layout.no_wines_ratings;
    }

    @Override
    public WineListType getDefaultWineFilter() {
        return WineListType.RATED_WINES;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate because the base class must create wineListFragment and its
        // adapter first; each row is then marked as a rating action.
        wineListFragment.adapter.actionType = UserVintageUnified.ActionType.WAS_RATED;
    }

    @Override
    public boolean isSearchEnabled() {
        return false;
    }

    @Override
    public String getListIdentifier() {
        // Returns an ORDER BY fragment on the R2 alias, for example "R2.<created_at column> DESC",
        // so the newest reviews come first.
        return "R2." + ReviewDao.Properties.Created_at.columnName + " DESC";
    }

    @Override
    public String getSubtitle() {
        // Returns a WHERE condition on the UV alias that keeps only user vintages with a review
        // id.
        return "UV." + UserVintageDao.Properties.Review_id.columnName + " NOT NULL";
    }
}
