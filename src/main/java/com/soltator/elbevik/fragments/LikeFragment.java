/*
 * Lists the styles, regions or grapes that the current user has marked as liked, with the type
 * taken from the "object_type_id" argument. loadItems sends the matching table names, id column
 * and CoreApplication user id to PreferenceQueries.listInterestedWines. onCreateView sets
 * empty-state text that invites the user to add favourites, and hasRatings is fixed to true so
 * ratings are shown.
 */
package com.soltator.elbevik.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.vintage.ui.PreferenceQueries;

import com.soltator.CoreApplication;
import com.soltator.databasemanager.vivinomodels.ObjectTypeId;
import com.soltator.databasemanager.vivinomodels.UserRatedGrapeDao;
import com.soltator.databasemanager.vivinomodels.UserRatedRegionDao;
import com.soltator.databasemanager.vivinomodels.UserWineStyleDao;
import com.soltator.elbevik.R;

import java.util.List;

import market.WineStyleSelection;

import soltator.database.DatabaseHelper;

public class LikeFragment extends BaseUPPFragment {
    public static final int DEFAULT_VALUE = 0;

    @Override
    public boolean hasRatings() {
        return true;
    }

    @Override
    public List<WineStyleSelection> loadItems(ObjectTypeId objectType) {
        // Each branch pairs an item table with the user table and id column for that type, and
        // passes the type itself as the last argument.
        switch (objectType) {
            case STYLE: {
                long userId = CoreApplication.getUserId();
                return PreferenceQueries.listInterestedWines(DatabaseHelper.getWineStyleDao2()
                        .getTablename(), DatabaseHelper.getUserWineStyleDao2().getTablename(), UserWineStyleDao.Properties.Style_id.columnName, userId, ObjectTypeId.STYLE);
            }
            case REGION: {
                long userId = CoreApplication.getUserId();
                return PreferenceQueries.listInterestedWines(DatabaseHelper.getRegionDao2()
                        .getTablename(), DatabaseHelper.getUserRatedRegionDao2().getTablename(), UserRatedRegionDao.Properties.RegionId.columnName, userId, ObjectTypeId.REGION);
            }
            // GRAPE and any other type fall through to the grape tables.
            default: {
                long userId = CoreApplication.getUserId();
                return PreferenceQueries.listInterestedWines(DatabaseHelper.getGrapeDao2()
                        .getTablename(), DatabaseHelper.getUserRatedGrapeDao2().getTablename(), UserRatedGrapeDao.Properties.GrapeId.columnName, userId, ObjectTypeId.GRAPE);
            }
        }
    }

    @Override
    public void onDataReady() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The base has already inflated the layout, attached the adapter and set the empty-state
        // icons and visibility before the text is added here.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        TextView headline = view.findViewById(R.id.empty_headline);
        TextView message = view.findViewById(R.id.empty_message);
        ObjectTypeId objectType = (ObjectTypeId) this.getArguments().getSerializable("object_type_id");
        // Only STYLE, REGION and GRAPE are listed, so another type would keep the layout's own
        // text; a missing argument would already have failed in the base.
        switch (objectType) {
            case STYLE: {
                headline.setText(R.string.know_some_styles_you_like);
                message.setText(R.string.add_styles_you_like);
                break;
            }
            case REGION: {
                headline.setText(R.string.know_some_regions_you_like);
                message.setText(R.string.add_regions_you_like);
                break;
            }
            case GRAPE: {
                headline.setText(R.string.know_some_grapes_you_like);
                message.setText(R.string.add_grapes_you_like);
                break;
            }
        }

        return view;
    }
}
