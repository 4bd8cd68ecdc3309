/*
 * Shows the wine list with the MYCOLLECTION_WINES filter: only user vintages with a cellar count
 * above zero, matched against the search, newest cellared or created first, with the cellar
 * actions shown on each row.
 */
package com.soltator.activities;

import android.os.Bundle;

import com.soltator.databasemanager.vivinomodels.UserVintageDao.Properties;
import com.soltator.databasemanager.vivinomodels.UserVintageUnified;

import app.wine.filter.WineListType;

import soltator.web.app.R;

public class CellarListActivity extends BaseWineListActivity {
    @Override
    public WineListType getDefaultWineFilter() {
        return WineListType.MYCOLLECTION_WINES;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The row actions are turned on after super.onCreate, which is expected to have built
        // wineListFragment.
        wineListFragment.adapter.showActions = true;
        wineListFragment.adapter.actionType = UserVintageUnified.ActionType.WAS_ADDED_CELLAR;
    }

    @Override
    public int getEmptyLayoutRes() {
        return R.layout.no_wines_cellar;
    }

    @Override
    public String getListIdentifier() {
        // This is a SQL sort expression: cellared_at when it is set, otherwise created_at, in
        // descending order.
        return "CASE WHEN UV." + Properties.Cellared_at.columnName + " IS NOT NULL THEN " + "UV."
                + Properties.Cellared_at.columnName + " ELSE " + "UV." + Properties.Created_at.columnName + " END DESC";
    }

    @Override
    public String getListName() {
        return "My cellar";
    }

    @Override
    public String getSubtitle() {
        // A SQL filter on the UV table: cellar count above zero, followed by whatever
        // buildSearchClause adds.
        return "UV." + Properties.Cellar_count.columnName + " > 0" + buildSearchClause();
    }

    @Override
    public boolean isSearchEnabled() {
        return true;
    }
}
