package com.soltator.elbevik.activities;

import app.explore.SearchFilter;

import android.content.Intent;
import android.os.Bundle;

import androidx.core.util.Pair;

import app.vintage.ui.PreferenceQueries;

import com.soltator.CoreApplication;
import com.soltator.databasemanager.vivinomodels.Grape;
import com.soltator.databasemanager.vivinomodels.GrapeToWine;
import com.soltator.databasemanager.vivinomodels.GrapeToWineDao;
import com.soltator.databasemanager.vivinomodels.ObjectTypeId;
import com.soltator.databasemanager.vivinomodels.Review;
import com.soltator.databasemanager.vivinomodels.ReviewDao;
import com.soltator.databasemanager.vivinomodels.UserRatedGrape;
import com.soltator.databasemanager.vivinomodels.UserRatedGrapeDao;
import com.soltator.databasemanager.vivinomodels.UserVintageDao;
import com.soltator.databasemanager.vivinomodels.Vintage;
import com.soltator.databasemanager.vivinomodels.VintageDao;
import com.soltator.elbevik.R;

import app.feed.ExploreResultsIntentBuilder;

import app.wine.WineCategory;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.greendao.query.Join;
import org.greenrobot.greendao.query.QueryBuilder;

import soltator.database.DatabaseHelper;

import analytics.Analytics;

/**
 * Detail screen for one grape of the user's taste profile, keyed by the inherited objectId; the
 * grape is loaded from the local database and the screen closes when it is missing. The grape
 * sibling of RegionDetailActivity and StyleDetailActivity.
 */
public class GrapeDetailActivity extends PreferenceProfileDetailBaseActivity {
    public Grape grape;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        grape = DatabaseHelper.getGrapeDao2().load(objectId);
        if (grape == null) {
            supportFinishAfterTransition();
            return;
        }
        Analytics.getInstance().track(Analytics.AnalyticsEvent.PROFILE_TASTE_SHOW, "Page", "Your Grape", "Name", grape.getName());
        titleView.setText(grape.getName());

        // The rank is the 1-based position of this grape among the user's rated grapes, best first.
        QueryBuilder<UserRatedGrape> ratedGrapesQuery = DatabaseHelper.getUserRatedGrapeDao2().queryBuilder();
        ratedGrapesQuery.where(UserRatedGrapeDao.Properties.UserId.eq(CoreApplication.getUserId()), UserRatedGrapeDao.Properties.RatingsAverage.gt(0));
        ratedGrapesQuery.orderDesc(UserRatedGrapeDao.Properties.RatingsAverage);
        List<UserRatedGrape> ratedGrapes = ratedGrapesQuery.list();
        int xRated = 0;
        for (int i = 0; i < ratedGrapes.size(); i++) {
            if (ratedGrapes.get(i).getGrapeId() == this.objectId) {
                xRated = i + 1;
                break;
            }
        }
        showXRated(xRated);

        styleSelection = PreferenceQueries.findUserRatedGrape(CoreApplication.getUserId(), objectId);
        exploreDescription.setOnClickListener(view -> setLikedState(true));
    }

    @Override
    public String getExploreTitle() {
        return getString(R.string.explore_this_grape);
    }

    @Override
    public void refreshUi() {
        // The user's three most recent reviews of wines made from this grape, newest first.
        QueryBuilder ratingsQuery = DatabaseHelper.getUserVintageDao2().queryBuilder();
        Join vintageJoin = ratingsQuery.join(UserVintageDao.Properties.Vintage_id, Vintage.class);
        ratingsQuery.join(UserVintageDao.Properties.Review_id, Review.class);
        Join grapeJoin = ratingsQuery.join(vintageJoin, VintageDao.Properties.Wine_id, GrapeToWine.class, GrapeToWineDao.Properties.WineId);
        grapeJoin.where(GrapeToWineDao.Properties.GrapeId.eq(objectId));
        ratingsQuery.orderRaw("J2." + ReviewDao.Properties.Created_at.columnName + " DESC");
        ratingsQuery.where(UserVintageDao.Properties.User_id.eq(CoreApplication.getUserId()));
        ratingsQuery.limit(3);
        populateRatings(ratingsQuery.list());
        styleSelection = PreferenceQueries.findUserRatedGrape(CoreApplication.getUserId(), objectId);

        if (styleSelection != null) {
            showRating(styleSelection.rating, styleSelection.ratingsCount);
            if (styleSelection.ratingsCount > 3) {
                showSeeAllRatings(styleSelection.ratingsCount);
            } else {
                hideSeeAllRatings();
            }
        } else {
            hideSeeAllRatings();
        }
    }

    @Override
    public String getNotYetRatedText() {
        return getString(R.string.you_have_not_rated_this_grape);
    }

    @Override
    public ObjectTypeId getObjectTypeId() {
        return ObjectTypeId.GRAPE;
    }

    @Override
    public void setLikedState(boolean isLiked) {
        Intent intent = new Intent();
        intent.setClassName(this, "com.soltator.elbevik.activities.GrapePageDetailActivity");
        intent.putExtra("object_id", objectId);
        intent.putExtra("IS_DESCRIPTION_EXPANDED", isLiked);
        startActivity(intent);
    }

    @Override
    public void reloadData() {
        ArrayList<Long> grapeList = new ArrayList<>();
        grapeList.add(objectId);
        Pair<Float, Float> priceRange = getPriceRange();
        ExploreResultsIntentBuilder intentBuilder = new ExploreResultsIntentBuilder(this);
        intentBuilder.grapeIds = grapeList;
        intentBuilder.priceMin = priceRange.first;
        intentBuilder.priceMax = priceRange.second;
        intentBuilder.openResults();
    }

    @Override
    public String formatXRatedText(int x) {
        return getString(R.string.this_is_your_x_top_rated_grape, x);
    }

    @Override
    public int getSearchLabelRes() {
        return R.string.upp_search_type_grape;
    }

    @Override
    public WineCategory getDetailType() {
        return WineCategory.GRAPE;
    }

    @Override
    public HashMap<SearchFilter, ArrayList<String>> getPreferenceMap() {
        HashMap<SearchFilter, ArrayList<String>> filterMap = new HashMap<>();
        // The grape filter holds a single entry, the grape id as a string.
        filterMap.put(SearchFilter.GRAPE, new ArrayList<>(Collections.singletonList(String.valueOf(objectId))));
        return filterMap;
    }
}
