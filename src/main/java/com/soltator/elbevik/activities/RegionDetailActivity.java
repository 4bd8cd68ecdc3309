/*
 * Shows one region's taste-profile screen. onCreate loads the region from the local database and
 * closes the screen when it is missing. Otherwise it fills the title, flag, country, image and the
 * user's rank among their rated regions, then asks the server for the region to replace the
 * description with its parent chain. refreshUi shows the user's three newest reviews of wines from
 * the region and the user's overall rating for it. reloadData, setLikedState and getPreferenceMap
 * pass the region id on to explore results, the region page and search filters, and
 * showRegionInCountry depends on onCreate having set region first.
 */
package com.soltator.elbevik.activities;

import app.explore.SearchFilter;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import app.vintage.ui.PreferenceQueries;

import com.soltator.CoreApplication;
import com.soltator.databasemanager.vivinomodels.ObjectTypeId;
import com.soltator.databasemanager.vivinomodels.Region;
import com.soltator.databasemanager.vivinomodels.Review;
import com.soltator.databasemanager.vivinomodels.ReviewDao;
import com.soltator.databasemanager.vivinomodels.UserRatedRegion;
import com.soltator.databasemanager.vivinomodels.UserRatedRegionDao;
import com.soltator.databasemanager.vivinomodels.UserVintageDao;
import com.soltator.databasemanager.vivinomodels.Vintage;
import com.soltator.databasemanager.vivinomodels.VintageDao;
import com.soltator.databasemanager.vivinomodels.Wine;
import com.soltator.databasemanager.vivinomodels.WineDao;
import com.soltator.elbevik.R;
import com.soltator.restmanager.vivinomodels.RegionBackend;
import com.soltator.views.ViewUtils;

import org.greenrobot.greendao.Property;

import app.feed.CountryRepository;
import app.feed.ExploreResultsIntentBuilder;
import app.feed.SwitchingClickListener;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import org.greenrobot.greendao.query.Join;
import org.greenrobot.greendao.query.QueryBuilder;

import app.network2.SessionManager;

import androidx.core.util.Pair;

import soltator.database.DatabaseHelper;

import analytics.Analytics;

import app.wine.WineCategory;

public class RegionDetailActivity extends PreferenceProfileDetailBaseActivity {
    public static final int DEFAULT_ID = 0;
    /**
     * Set once in onCreate and null-checked there, so later code such as showRegionInCountry reads
     * it without a check.
     */
    public Region region;

    // <editor-fold defaultstate="collapsed" desc="Override public methods">
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Loads by the inherited objectId only after super.onCreate has run; load returns null for
        // an id with no stored region, which the next check handles.
        region = DatabaseHelper.getRegionDao2().load(objectId);

        // Without a region nothing below can be filled, so the screen closes and the return stops
        // onCreate before any view is touched.
        if (region == null) {
            supportFinishAfterTransition();
            return;
        }

        //Page, Your Region, Name
        Analytics.getInstance().track(Analytics.AnalyticsEvent.PROFILE_TASTE_SHOW, new Serializable[]{"Page", "Your Region", "Name", region.getName()});

        String regionName = region.getName();

        titleView.setText(regionName);

        //Get X-rated.
        QueryBuilder ratedRegionsQuery = DatabaseHelper.getUserRatedRegionDao2().queryBuilder();
        Property ratingsAverage = UserRatedRegionDao.Properties.RatingsAverage;
        // Only this user's regions with an average above zero are kept, sorted best first, so a
        // region's position in the list is its rank.
        ratedRegionsQuery.where(UserRatedRegionDao.Properties.UserId.eq(CoreApplication.getUserId()), ratingsAverage.gt(0));
        ratedRegionsQuery.orderDesc(ratingsAverage);
        List<UserRatedRegion> countriesWithRatingIndex = ratedRegionsQuery.list();
        // xRated is the 1-based position of this region in that list, or 0 when it is absent; for
        // example, a region found at index 2 gives 3.
        int xRated=0;
        for(int i = 0; i< countriesWithRatingIndex.size(); i++)
        {
            if (countriesWithRatingIndex.get(i).getRegionId() == this.objectId) {
                xRated = i+1;
                break;
            }
        }
        showXRated(xRated);

        // Stored in the inherited styleSelection; refreshUi looks it up again so a later change in
        // the rating is picked up.
        styleSelection = PreferenceQueries.findUserRatedRegion(CoreApplication.getUserId(), objectId);

        String countryCode = region.getCountry();

        // The flag and country name are shown only when the region has a country code; without one
        // these views keep the visibility the layout gives them.
        if (countryCode != null) {
            Drawable flagDrawable = ViewUtils.getCountryFlagDrawable(this, countryCode);
            regionFlag.setImageDrawable(flagDrawable);
            String countryName = CountryRepository.getCountryName(countryCode);
            regionCountry.setText(countryName);
            regionFlag.setVisibility(View.VISIBLE);
            regionCountry.setVisibility(View.VISIBLE);
        }

        // If the region has an image, use it
        String imageUrl = null;
        // Both the image object and its location can be null, and loadExploreImage runs only for a
        // non-null location.
        if (region.getWineImage() != null && region.getWineImage().getLocation() != null) {
            imageUrl = region.getWineImage().getLocation();
        }

        if (imageUrl != null) {
            loadExploreImage(imageUrl);
        }

        //request parent regions
        SessionManager.getInstance().getApi().getRegion(objectId).enqueue(new Callback<RegionBackend>() {
            // Runs when the region request completes; only a successful reply with a non-empty
            // parent list sets the chain, and every other reply, like a network failure, falls
            // back to the country line.
            @Override
            public void onResponse(Call<RegionBackend> call, Response<RegionBackend> response) {
                if (response.isSuccessful() && response.body() != null && response.body().parentRegions != null && !response.body().parentRegions.isEmpty()) {
                    // The list is reversed in place before joining, so the names read in the
                    // reverse of the server's order; for example, parents [A, B, C] become "C -> B
                    // -> A".
                    Collections.reverse(response.body().parentRegions);
                    ArrayList<String> names = new ArrayList<>();
                    for (RegionBackend region : response.body().parentRegions) {
                        names.add(region.getName());
                    }
                    String detailedRegion = TextUtils.join(" -> ", names);
                    showExploreDescription(detailedRegion);
                } else {
                    showRegionInCountry(RegionDetailActivity.this);
                }
            }

            @Override
            public void onFailure(Call<RegionBackend> call, Throwable t) {
                showRegionInCountry(RegionDetailActivity.this);
            }
        });

        preferenceButton.setOnClickListener(new SwitchingClickListener(this, 5));
    }

    @Override
    public String getExploreTitle() {
        return getString(R.string.explore_this_region);
    }


    /**
     * Re-reads the latest ratings and the user's region selection from the local database each
     * time it is called.
     */
    @Override
    public void refreshUi() {
        long regionId = objectId;
        // Joins each user vintage to its vintage, its review and that vintage's wine, and keeps
        // only wines whose region is this one.
        QueryBuilder ratingsQuery = DatabaseHelper.getUserVintageDao2().queryBuilder();
        Join vintageJoin = ratingsQuery.join(UserVintageDao.Properties.Vintage_id, Vintage.class);
        ratingsQuery.join(UserVintageDao.Properties.Review_id, Review.class);
        Join wineJoin = ratingsQuery.join(vintageJoin, VintageDao.Properties.Wine_id, Wine.class, WineDao.Properties.Id);
        wineJoin.where(WineDao.Properties.Region_id.eq(regionId));
        // greenDAO names joins J1, J2 and so on in the order they were added, so J2 is the Review
        // join; adding or reordering joins above changes which table this sorts by.
        ratingsQuery.orderRaw("J2." + ReviewDao.Properties.Created_at.columnName + " DESC");
        ratingsQuery.where(UserVintageDao.Properties.User_id.eq(CoreApplication.getUserId()));
        // Three rows are shown here, which is why the see-all link below appears only when there
        // are more than 3 ratings.
        ratingsQuery.limit(3);
        List ratingsForCountries = ratingsQuery.list();
        populateRatings(ratingsForCountries);
        styleSelection = PreferenceQueries.findUserRatedRegion(CoreApplication.getUserId(), objectId);

        // With no selection, or with 3 or fewer ratings, the see-all link is hidden; for example,
        // ratingsCount 5 shows the rating and a see-all for 5.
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
        return getString(R.string.you_have_not_rated_this_region);
    }

    @Override
    public ObjectTypeId getObjectTypeId() {
        return ObjectTypeId.REGION;
    }

    /**
     * Opens RegionPageDetailActivity for this region, and isLiked is passed as its
     * IS_DESCRIPTION_EXPANDED extra.
     */
    @Override
    public void setLikedState(boolean isLiked) {
        Intent intent = new Intent(this, RegionPageDetailActivity.class);
        intent.putExtra("object_id", objectId);
        intent.putExtra("IS_DESCRIPTION_EXPANDED", isLiked);
        startActivity(intent);
    }

    /**
     * Opens explore results limited to this one region, with getPriceRange's first value as the
     * minimum price and its second value as the maximum.
     */
    @Override
    public void reloadData() {
        ArrayList<Long> regionList = new ArrayList<>();
        regionList.add(objectId);
        Pair<Float, Float> priceRange = getPriceRange();
        ExploreResultsIntentBuilder intentBuilder = new ExploreResultsIntentBuilder(this);
        intentBuilder.regionIds = regionList;
        intentBuilder.priceMin = priceRange.first;
        intentBuilder.priceMax = priceRange.second;
        intentBuilder.openResults();
    }

    /**
     * x fills the placeholder of the string; for example, 2 for the user's second best-rated
     * region.
     */
    @Override
    public String formatXRatedText(int x) {
        return getString(R.string.this_is_your_x_top_rated_region, x);
    }

    @Override
    public int getSearchLabelRes() {
        return R.string.upp_search_type_region;
    }

    @Override
    public WineCategory getDetailType() {
        return WineCategory.REGION;
    }
    // </editor-fold>

    public static void showRegionInCountry(RegionDetailActivity regionDetailActivity) {
        // This method is static and takes the activity so the network callback can pass
        // RegionDetailActivity.this. It reads region, so it works only after onCreate has set it,
        // and a region without a country shows no description.
        if (regionDetailActivity.region.getCountry() != null) {
            regionDetailActivity.showExploreDescription(regionDetailActivity.getString(R.string.region_in_x, CountryRepository.getCountryName(regionDetailActivity.region.getCountry())));
        }
    }

    /**
     * The filter's only value is the region id as text; for example, id 42 gives {REGION: ["42"]}.
     * Wrapping the singleton list in an ArrayList fits the declared type and makes the list
     * mutable.
     */
    @Override
    public HashMap<SearchFilter, ArrayList<String>> getPreferenceMap() {
        HashMap<SearchFilter, ArrayList<String>> filterMap = new HashMap<>();
        filterMap.put(SearchFilter.REGION, new ArrayList<>(Collections.singletonList(String.valueOf(objectId))));
        return filterMap;
    }
}
