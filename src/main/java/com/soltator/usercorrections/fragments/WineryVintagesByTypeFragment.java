/*
 * Fills the inherited vintage list with vintages of other wines from the same winery as the user
 * vintage being viewed. The list can be narrowed to one wine type or can exclude a set of types.
 * onCreateView copies the winery id, user vintage id and wine type out of the fragment arguments.
 * onViewCreated runs after it and relies on those fields: it loads the user vintage, builds a raw
 * SQL suffix with one of three filters, runs it through the vintage DAO and gives the wrapped
 * results to the adapter.
 */
package com.soltator.usercorrections.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;


import app.wine.search.AlgoliaWineSearch;

import com.soltator.databasemanager.othermodels.WineType;
import com.soltator.databasemanager.vivinomodels.UserVintage;
import com.soltator.databasemanager.vivinomodels.Vintage;
import com.soltator.databasemanager.vivinomodels.VintageDao;
import com.soltator.databasemanager.vivinomodels.WineDao;

import java.util.ArrayList;
import java.util.List;

import soltator.database.DatabaseHelper;

public class WineryVintagesByTypeFragment extends VintageBoxFragment {

    public long wineryId;
    public WineType wineType;
    public long userVintageId;

    public WineryVintagesByTypeFragment() {}

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);

        // Bundle.getLong returns 0 for a missing key and the cast type is null when absent.
        // onViewCreated dereferences the loaded user vintage, so a valid arg_user_vintage_id must
        // be supplied.
        wineryId = getArguments().getLong("arg_winery_id");
        userVintageId = getArguments().getLong("arg_user_vintage_id");
        wineType = (WineType) getArguments().getSerializable("arg_wine_type");

        return view;
    }

    @Override public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Arguments shared by all queries
        ArrayList<Object> args = new ArrayList<>();
        UserVintage userVintage = DatabaseHelper.getUserVintageDao2().load(userVintageId);
        // Bind order matters. Every query's first '?' is W.Id <>, fed with the wine of the user's
        // own vintage so that wine is left out. The second '?' is the winery id.
        args.add(userVintage.getLocal_vintage().getWine_id());
        args.add(wineryId);

        String rawQuery;
        // The branch follows which argument key is present, not whether wineType is null. When
        // both keys are set, the single-type filter wins.
        if (getArguments().containsKey("arg_wine_type")) {
            // The suffix joins WINE to the vintage rows aliased T, and GROUP BY collapses them to
            // one row per wine, ordered by wine name. Example: wine id 12, winery 5 and a type
            // numbered 1 bind as (12, 5, "1").
            rawQuery =
                " JOIN WINE W " +
                " ON W." +
                WineDao.Properties.Id.columnName +
                " = T." +
                VintageDao.Properties.Wine_id.columnName +
                " WHERE W." +
                WineDao.Properties.Id.columnName +
                " <> " +
                "?" +
                "  " +
                "AND W." +
                WineDao.Properties.Winery_id.columnName +
                " = " +
                "?" +
                "  " +
                "AND W." +
                WineDao.Properties.Type_id.columnName +
                " = " +
                "?" +
                "  " +
                "GROUP BY W." +
                WineDao.Properties.Id.columnName +
                ' ' +
                "ORDER BY W." +
                WineDao.Properties.Name.columnName;
            // Third bind value for the type '?', passed as the type's number in string form.
            args.add(String.valueOf(wineType.number()));
        }
        else if (getArguments().containsKey("arg_excluded_wine_types")) {
            // The excluded types are spliced directly into the NOT IN list, for example "1,3", so
            // the argument must already be a comma-separated list of type numbers. No bind value
            // is added for it.
            rawQuery =
                " JOIN WINE W " +
                " ON W." +
                WineDao.Properties.Id.columnName +
                " = T." +
                VintageDao.Properties.Wine_id.columnName +
                " WHERE W." +
                WineDao.Properties.Id.columnName +
                " <> " +
                "?" +
                "  " +
                "AND W." +
                WineDao.Properties.Winery_id.columnName +
                " = " +
                "?" +
                "  " +
                "AND W." +
                WineDao.Properties.Type_id.columnName +
                " NOT IN (" +
                getArguments().getString("arg_excluded_wine_types") +
                ") " +
                "GROUP BY W." +
                WineDao.Properties.Id.columnName +
                ' ' +
                "ORDER BY W." +
                WineDao.Properties.Name.columnName;
        }
        else {
            // With neither key present, every other wine of the winery is listed.
            rawQuery =
                " JOIN WINE W " +
                " ON W." +
                WineDao.Properties.Id.columnName +
                " = T." +
                VintageDao.Properties.Wine_id.columnName +
                " WHERE W." +
                WineDao.Properties.Id.columnName +
                " <> " +
                "?" +
                "  " +
                "AND W." +
                WineDao.Properties.Winery_id.columnName +
                " = " +
                "?" +
                "  " +
                "GROUP BY W." +
                WineDao.Properties.Id.columnName +
                ' ' +
                "ORDER BY W." +
                WineDao.Properties.Name.columnName;
        }
        List<Vintage> vintagesById = DatabaseHelper.getVintageDao2().queryRawCreateListArgs(rawQuery, args).list();
        vintagesById.size();
        // The adapter shows its loading footer only when the user vintage has a label scan.
        boolean loadingFooter = userVintage.getLabelScan() != null;
        adapter.items = AlgoliaWineSearch.wrapVintages(vintagesById);
        adapter.showLoading = loadingFooter;
        adapter.notifyDataSetChanged();
    }
}
