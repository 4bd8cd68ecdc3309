/*
 * Shows the signed-in user's own profile view of one wine style, identified by the inherited
 * objectId, on top of PreferenceProfileDetailBaseActivity. onCreate loads the style from the local
 * database and works out the user's rank among the styles they rated. It shows country and friends
 * rankings from cached UserWineStyle fields, or fetches them over REST, saves them and then shows
 * them. refreshUi lists the user's three newest ratings of wines in this style and shows or hides
 * a see-all link. reloadData opens explore results filtered to this style, and taps open the style
 * page or a rank list.
 */
package com.soltator.elbevik.activities;

import app.explore.SearchFilter;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;


import app.vintage.ui.PreferenceQueries;

import com.soltator.CoreApplication;
import com.soltator.UserVintageQueries;
import com.soltator.databasemanager.vivinomodels.ObjectTypeId;
import com.soltator.databasemanager.vivinomodels.Review;
import com.soltator.databasemanager.vivinomodels.ReviewDao;
import com.soltator.databasemanager.vivinomodels.UserVintageDao;
import com.soltator.databasemanager.vivinomodels.UserVintageUnified;
import com.soltator.databasemanager.vivinomodels.UserWineStyle;
import com.soltator.databasemanager.vivinomodels.UserWineStyleDao;
import com.soltator.databasemanager.vivinomodels.Vintage;
import com.soltator.databasemanager.vivinomodels.VintageDao;
import com.soltator.databasemanager.vivinomodels.Wine;
import com.soltator.databasemanager.vivinomodels.WineDao;
import com.soltator.databasemanager.vivinomodels.WineStyle;
import com.soltator.elbevik.R;
import com.soltator.restmanager.vivinomodels.UserWineStyleBackend;

import app.feed.ExploreResultsIntentBuilder;
import app.feed.UserWineStyleSaver;

import app.wine.WineCategory;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import org.greenrobot.greendao.query.Join;
import org.greenrobot.greendao.query.QueryBuilder;

import soltator.database.DatabaseHelper;

import androidx.core.util.Pair;

import analytics.Analytics;

public class StyleDetailActivity extends PreferenceProfileDetailBaseActivity {
    /**
     * Rank shown when this style is not among the user's rated styles; real ranks found in
     * onCreate start at 1.
     */
    public static final int DEFAULT_RANK_INDEX = 0;
    /**
     * Set in onCreate only when the style appears in the ranked list, so it stays null for an
     * unrated style and the ranking block below is skipped.
     */
    public UserWineStyle userWineStyle;

    @Override
    public String getExploreTitle() {
        return getString(R.string.explore_this_style);
    }

    @Override
    public String formatXRatedText(final int x) {
        return getString(R.string.this_is_your_x_top_rated_style, x);
    }

    @Override
    public ObjectTypeId getObjectTypeId() {
        return ObjectTypeId.STYLE;
    }

    @Override
    public int getSearchLabelRes() {
        return R.string.upp_search_type_style;
    }

    @Override
    public String getNotYetRatedText() {
        return getString(R.string.you_have_not_rated_this_style);
    }

    @Override
    public HashMap<SearchFilter, ArrayList<String>> getPreferenceMap() {
        final HashMap<SearchFilter, ArrayList<String>> map = new HashMap<>();
        // The filter holds exactly one value, this style's id as a string; it is wrapped in a new
        // ArrayList because the map's value type is ArrayList.
        map.put(SearchFilter.STYLE, new ArrayList<>(Collections.singletonList(String.valueOf(objectId))));
        return map;
    }

    @Override
    public WineCategory getDetailType() {
        return WineCategory.WINE_STYLE;
    }

    @Override
    public void setLikedState(final boolean expandDescription) {
        final Intent intent = new Intent(this, StylePageDetailActivity.class);
        intent.putExtra("object_id", objectId);
        intent.putExtra("IS_DESCRIPTION_EXPANDED", expandDescription);
        startActivity(intent);
    }

    @Override
    public void refreshUi() {
        final long styleId = objectId;
        final Set<UserVintageUnified.CustomColumns> customColumns = UserVintageQueries.customColumnSet;
        final QueryBuilder queryBuilder = DatabaseHelper.getUserVintageDao2().queryBuilder();
        // The joins are created in a fixed order: vintage, then review, then wine through the
        // vintage join. greenDAO names join aliases J1, J2 and so on in creation order, so adding
        // a join before the review join would move it off the J2 alias that the raw ordering below
        // depends on.
        final Join vintageJoin = queryBuilder.join(UserVintageDao.Properties.Vintage_id, Vintage.class);
        queryBuilder.join(UserVintageDao.Properties.Review_id, Review.class);
        final Join wineJoin = queryBuilder.join(vintageJoin, VintageDao.Properties.Wine_id, Wine.class,
                WineDao.Properties.Id);
        // Keeps only user vintages whose wine belongs to this style.
        wineJoin.where(WineDao.Properties.Style_id.eq(styleId));
        // J2 is the alias of the joined review table
        queryBuilder.orderRaw("J2." + ReviewDao.Properties.Created_at.columnName + " DESC");
        queryBuilder.where(UserVintageDao.Properties.User_id.eq(CoreApplication.getUserId()));
        // Only the three newest ratings are listed, so the see-all link below covers any further
        // ratings.
        queryBuilder.limit(3);
        populateRatings(queryBuilder.list());
        // Read again on every refresh so the rating, count and see-all state follow the current
        // stored selection; the click handlers set in onCreate also read this field.
        styleSelection = PreferenceQueries.findUserWineStyle(CoreApplication.getUserId(), objectId);

        if (styleSelection != null) {
            showRating(styleSelection.rating, styleSelection.ratingsCount);
            // With 5 ratings the link shows a count of 5. With 3 or fewer the limited list above
            // can already hold them all, so the link is hidden, as it also is when there is no
            // selection.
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
    public void reloadData() {
        final ArrayList<Long> styles = new ArrayList<>();
        styles.add(objectId);
        // The explore results combine this style id with the price range supplied by the base
        // activity.
        final Pair<Float, Float> priceRange = getPriceRange();
        final ExploreResultsIntentBuilder builder = new ExploreResultsIntentBuilder(this);
        builder.styleIds = styles;
        builder.priceMin = priceRange.first;
        builder.priceMax = priceRange.second;
        builder.openResults();
    }

    /**
     * Starts the rank list by class name string. In the click handlers below, the countryName
     * parameter receives the style name, and from is either "country" or "friends".
     */
    public final void openRankList(final String countryName, final String from, final int ratedBy) {
        final Intent intent = new Intent();
        intent.setClassName(this, "com.soltator.activities.WineStyleRankActivity");
        intent.putExtra("style_id", objectId);
        intent.putExtra("from", from);
        intent.putExtra("name", countryName);
        intent.putExtra("rating_count", ratedBy);
        startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // When the style is not in the local database the screen closes, and the return keeps the
        // code below from using a null style.
        final WineStyle wineStyle = DatabaseHelper.getWineStyleDao2().load(objectId);
        if (wineStyle == null) {
            supportFinishAfterTransition();
            return;
        }
        Analytics.getInstance().track(Analytics.AnalyticsEvent.PROFILE_TASTE_SHOW, "Page", "Your Style", "Name",
                wineStyle.getName());
        final String title = wineStyle.getName();

        titleView.setText(title);

        //Get user rank
        final QueryBuilder<UserWineStyle> userBuilder = DatabaseHelper.getUserWineStyleDao2().queryBuilder();
        // Only styles with a positive average count. Sorting them in descending order makes index
        // plus one the rank: with averages 4.5, 4.1 and 3.8, and this style at 4.1, the rank is 2.
        userBuilder.where(UserWineStyleDao.Properties.User_id.eq(CoreApplication.getUserId()),
                UserWineStyleDao.Properties.Ratings_average.gt(0));
        userBuilder.orderDesc(UserWineStyleDao.Properties.Ratings_average);
        final List<UserWineStyle> userWineStyles = userBuilder.list();
        int rank = DEFAULT_RANK_INDEX;

        for (int i = 0; i < userWineStyles.size(); i++) {
            final UserWineStyle userWineStyle = userWineStyles.get(i);
            if (userWineStyle.getStyle_id() == objectId) {
                this.userWineStyle = userWineStyle;
                rank = i + 1;
                break;
            }
        }

        // Shows 0 when the style was not found among the rated styles.
        showXRated(rank);

        styleSelection = PreferenceQueries.findUserWineStyle(CoreApplication.getUserId(), objectId);

        // This reads the field set in the loop, not the loop's local variable. An unrated style
        // gets no rankings, either cached or fetched.
        if (userWineStyle != null) {
            if (userWineStyle.getCountryRanking() != null && userWineStyle.getFriendsRanking() != null) {
                showRankings(userWineStyle.getCountryRanking(), userWineStyle.getFriendsRanking());
            } else {
                // Runs when either cached ranking is missing. The response is stored through
                // UserWineStyleSaver before both rankings are shown.
                restInterface.getUserWineStyles(CoreApplication.getUserId(), objectId).enqueue(
                        new Callback<UserWineStyleBackend>() {
                    @Override
                    public void onResponse(final Call<UserWineStyleBackend> call,
                            final Response<UserWineStyleBackend> response) {
                        // Unsuccessful responses, null bodies and failures all leave the rankings
                        // as they are.
                        if (!response.isSuccessful()) {
                            return;
                        }

                        final UserWineStyleBackend wineStyle = response.body();
                        if (wineStyle != null) {
                            UserWineStyleSaver.save(CoreApplication.getUserId(), wineStyle, false);
                            showRankings(wineStyle.rankings.country, wineStyle.rankings.friends);
                        }
                    }

                    @Override
                    public void onFailure(final Call<UserWineStyleBackend> call, final Throwable t) {
                    }
                });
            }
        }

        // The style's background image is preferred and the region's wine image is the fallback.
        // If the fallback location is null, the check below skips loading.
        String imageUrl = null;
        if (wineStyle.getBackgroundImage() != null && wineStyle.getBackgroundImage().getLocation() != null) {
            imageUrl = wineStyle.getBackgroundImage().getLocation();
        } else if (wineStyle.getLocal_region() != null && wineStyle.getLocal_region().getWineImage() != null) {
            imageUrl = wineStyle.getLocal_region().getWineImage().getLocation();
        }

        if (imageUrl != null) {
            loadExploreImage(imageUrl);
        }

        if (!TextUtils.isEmpty(wineStyle.getDescription())) {
            showExploreDescription(wineStyle.getDescription());
        }

        // Both boxes pass the current rating count, read when the box is tapped, or 0 when there
        // is no selection.
        findViewById(R.id.rank_left_box).setOnClickListener(view -> openRankList(wineStyle.getName(), "country",
                styleSelection != null ? styleSelection.ratingsCount : 0));

        findViewById(R.id.rank_right_box).setOnClickListener(view -> openRankList(wineStyle.getName(), "friends",
                styleSelection != null ? styleSelection.ratingsCount : 0));

        exploreDescription.setOnClickListener(view -> setLikedState(true));
    }
}
