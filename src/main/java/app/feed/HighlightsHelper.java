/*
 * Builds and shows the short highlight lines for a wine vintage. buildHighlightsForId loads the
 * vintage from the local database and appends highlights in a fixed order: style award top lists,
 * a value-for-money note against the style median price, other top lists in random order, at most
 * one top-rated percentile, friends' liked reviews and a popularity bucket. Best vintage and
 * personal style notes follow only when one of those was added. bindHighlight later maps each
 * highlight's type through BandTypeResolver to an icon and, for some types, a click action. Both
 * builders are static synchronized, so concurrent builds run one at a time.
 */
package app.feed;

import androidx.core.app.ActivityOptionsCompat;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.soltator.CoreApplication;
import com.soltator.databasemanager.othermodels.RankingItem;
import com.soltator.databasemanager.vivinomodels.Region;
import com.soltator.databasemanager.vivinomodels.Review;
import com.soltator.databasemanager.vivinomodels.UserWineStyle;
import com.soltator.databasemanager.vivinomodels.UserWineStyleDao;
import com.soltator.databasemanager.vivinomodels.Vintage;
import com.soltator.databasemanager.vivinomodels.VintageDao;
import com.soltator.databasemanager.vivinomodels.VintageRanking;
import com.soltator.databasemanager.vivinomodels.VintageTopListRanking;
import com.soltator.databasemanager.vivinomodels.Wine;
import com.soltator.databasemanager.vivinomodels.WineStyle;
import com.soltator.databasemanager.vivinomodels.Winery;
import com.soltator.restmanager.vivinomodels.StyleMedianPriceBackend;
import com.soltator.views.R;
import com.soltator.views.TextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Currency;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;

import app.listeners.ClickHandler;
import app.listeners2.ClickHandler2;

import androidx.core.content.ContextCompat;
import androidx.appcompat.content.res.AppCompatResources;
import app.network2.SessionManager;
import util.BandTypeResolver;
import soltator.database.DatabaseHelper;
import app.repository.ReviewRepository;
import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;

public class HighlightsHelper {
    public static final int NO_TYPE;

    static {
        // The builders below use highlight types 2 through 10, never 0.
        NO_TYPE = 0;
    }

    /**
     * Sets the text, then picks the icon by the resolved type; a resolved value with no case
     * leaves the image and click state of both views as they were.
     */
    public static void bindHighlight(final Activity activity, final Highlight highlight, ImageView imageView, TextView textView, View transitionView) {
        textView.setText(highlight.text);
        switch (BandTypeResolver.resolve(highlight.type)) {
            case 1: {
                imageView.setImageDrawable(AppCompatResources.getDrawable(activity, R.drawable.toplist_36));
                // The row becomes clickable only when there is a top list id to open; with a null
                // id its earlier click state is left unchanged.
                if (highlight.topListId != null) {
                    transitionView.setClickable(true);
                    transitionView.setOnClickListener(new ClickHandler(activity, highlight, 12));
                }
                break;
            }
            case 2: {
                imageView.setImageDrawable(AppCompatResources.getDrawable(activity, R.drawable.social_rating_36));
                transitionView.setClickable(false);
                break;
            }
            case 3: {
                imageView.setImageDrawable(AppCompatResources.getDrawable(activity, R.drawable.friends_like_this_36));

                // The row is cleared first and enabled only for a non-empty friend review list, so
                // a null or empty list leaves it not clickable.
                transitionView.setClickable(false);
                if (highlight.friendReviews != null && highlight.friendReviews.size() > 0) {
                    transitionView.setClickable(true);
                    transitionView.setOnClickListener(new ClickHandler2(highlight, activity, 9));
                }
                break;
            }
            case 4: {
                imageView.setImageDrawable(AppCompatResources.getDrawable(activity, R.drawable.popular_36));
                transitionView.setClickable(false);
                break;
            }
            case 5: {
                imageView.setImageDrawable(AppCompatResources.getDrawable(activity, R.drawable.best_vintage_36));
                transitionView.setClickable(false);
                break;
            }
            case 6: {
                imageView.setImageDrawable(AppCompatResources.getDrawable(activity, R.drawable.your_style_36));
                transitionView.setClickable(false);
                break;
            }
            case 7: {
                imageView.setImageDrawable(AppCompatResources.getDrawable(activity, R.drawable.try_new_style_36));
                transitionView.setClickable(false);
                break;
            }
            case 8: {
                imageView.setImageDrawable(AppCompatResources.getDrawable(activity, R.drawable.great_value_36));
                // The dialog uses priceText and medianPriceText, which only the eight-argument
                // Highlight constructor fills; highlights built with the four-argument one give
                // null for both.
                transitionView.setClickable(true);
                // Shows the price of this vintage beside the median price of its style.
                transitionView.setOnClickListener(v -> new androidx.appcompat.app.AlertDialog.Builder(activity)
                        .setTitle(highlight.text)
                        .setMessage(activity.getString(R.string.highlights_value_for_money_prices, highlight.priceText, highlight.medianPriceText))
                        .setPositiveButton(android.R.string.ok, null)
                        .show());
                break;
            }
            case 9: {
                imageView.setImageDrawable(AppCompatResources.getDrawable(activity, R.drawable.award_wsa_36));
                transitionView.setClickable(true);
                transitionView.setOnClickListener(new app.listeners2.ClickHandler(activity, highlight, 14));
                break;
            }
        }
    }

    /**
     * Only the id is used: the vintage is reloaded from the database, so its other fields are
     * ignored, and vintage must not be null.
     */
    public static synchronized List<Highlight> buildHighlights(final Resources resources, final Vintage vintage, final StyleMedianPriceBackend styleMedianPriceBackend) {

        return buildHighlightsForId(resources, vintage.getId(), styleMedianPriceBackend);
    }

    /**
     * Always returns a list, which is empty when no vintage has this id. The order of additions
     * below is the display order.
     */
    public static synchronized List<Highlight> buildHighlightsForId(final Resources resources, final Long id, final StyleMedianPriceBackend styleMedianPriceBackend) {
        final ArrayList<Highlight> list = new ArrayList<>();
        final Vintage vintage = DatabaseHelper.getVintageDao2().load(id);
        if (vintage == null) {
            return list;
        }

        // Add wine style awards.
        if (vintage.getVintageTopListRankingList() != null && !vintage.getVintageTopListRankingList().isEmpty()) {
            for (final VintageTopListRanking vintageTopListRanking : vintage.getVintageTopListRankingList()) {
                if (vintageTopListRanking.getTopList() != null && vintageTopListRanking.getTopList().getSeo_name() != null && vintageTopListRanking.getTopList().getSeo_name().contains("wine_style_awards")) {
                    // A rank of 3 or better uses the winner string and any worse rank the featured
                    // string; the highlight carries the top list id so it can open that list.
                    list.add(new Highlight(10, resources.getString(vintageTopListRanking.getRank() <= 3 ? R.string.highlights_wine_style_awards_winner : R.string.highlights_wine_style_awards_featured, vintageTopListRanking.getTopList().getName()), vintageTopListRanking.getTopList().getId(), null));
                }
            }
        }

        // Add a value highlight if the style median price is at least 130% of this price
        if (styleMedianPriceBackend != null && isBelowMedianPrice(vintage, styleMedianPriceBackend)) {
            Currency instance;
            try {
                // The currency comes from the session country code. Currency.getInstance throws
                // IllegalArgumentException for a country it does not support, and the US dollar is
                // used then.
                instance = Currency.getInstance(new Locale("", SessionManager.getCountry4()));
            } catch (IllegalArgumentException ex) {
                instance = Currency.getInstance(Locale.US);
            }

            String priceText = TextUtils.avgPriceFormatterWithZeroes(PriceUtils.getVisiblePrice((vintage.getPriceAvailability())), instance, SessionManager.getLocale());
            String medianPriceText = TextUtils.avgPriceFormatterWithZeroes((float) styleMedianPriceBackend.median, instance, SessionManager.getLocale());

            float priceVisible = PriceUtils.getVisiblePrice((vintage.getPriceAvailability()));

            // Percent by which the median exceeds the price, truncated. Example: price 20 and
            // median 30 give (30 - 20) / 20 = 0.5, so 50. The priceVisible > 0 check keeps this
            // from dividing by zero.
            int priceDiscount = 0;
            if (priceVisible > 0) {
                priceDiscount = (int) (100 * ((styleMedianPriceBackend.median - priceVisible) / priceVisible));
            }

            String highlightValue;
            // At 100 percent or more the text switches to a times figure. Example: price 20 and
            // median 50 give 150, and 150 / 100 + 1 = 2 with integer division.
            if (priceDiscount >= 100) {
                highlightValue = resources.getString(R.string.highlights_value_for_money_number_of_times, (priceDiscount / 100) + 1);
            } else {
                highlightValue = resources.getString(R.string.highlights_value_for_money, priceDiscount);
            }
            // local_wine and local_statistics may be absent; the style and rating are then left
            // null.
            list.add(new Highlight(9, highlightValue, null, null, vintage.getLocal_wine() != null ? vintage.getLocal_wine().getWineStyle() : null, vintage.getLocal_statistics() != null ? vintage.getLocal_statistics().getRatings_average() : null, priceText, medianPriceText));
        }

        //Add toplist rankings
        if (vintage.getVintageTopListRankingList() != null && !vintage.getVintageTopListRankingList().isEmpty()) {
            // Shuffling a copy changes the order between builds without reordering the vintage's
            // own ranking list.
            final ArrayList<VintageTopListRanking> topListRankings = new ArrayList<>(vintage.getVintageTopListRankingList());
            Collections.shuffle(topListRankings);
            for (final VintageTopListRanking topListRanking : topListRankings) {
                // Skips rankings with no top list and the style award lists already added above; a
                // top list whose seo name is null is kept.
                if (topListRanking.getTopList() == null || topListRanking.getTopList().getSeo_name() != null && topListRanking.getTopList().getSeo_name().contains("wine_style_awards")) {
                    continue;
                }
                // Ranks 1 to 3 show the rank number in the text; worse ranks show only the list
                // name as featured.
                list.add(new Highlight(2, (topListRanking.getRank() <= 3) ? resources.getString(R.string.highlights_toplist, topListRanking.getRank(), topListRanking.getTopList().getName()) : resources.getString(R.string.highlights_toplist_featured, topListRanking.getTopList().getName()), topListRanking.getTopList().getId(), null));
            }
        }

        final VintageRanking rankings = DatabaseHelper.getDaoSession().getVintageRankingDao().load(vintage.getId());
        String displayCountry = null;
        String wineryName = null;
        String regionName = null;

        Wine local_wine = vintage.getLocal_wine();
        if (local_wine != null) {
            Region local_region = local_wine.getLocal_region();
            Winery local_winery = local_wine.getLocal_winery();
            if (local_region != null) {
                // The region's country code is shown as a country name in the app locale's
                // language; it stays null when the code is missing.
                displayCountry = local_region.getCountry() != null ? new Locale(CoreApplication.locale.getLanguage(), local_region.getCountry()).getDisplayCountry() : null;
                regionName = local_region.getName();
            }
            if (local_winery != null) {
                wineryName = local_winery.getName();
            }
        }


        if (rankings != null) {
            // Only the first scope that qualifies is added, checked as global, country, region and
            // then winery. The percentile must be 1 to 9, and the country and region scopes also
            // need a name. Example: rank 5 of 200 gives 2.5, rounded up to 3, so top 3 percent.
            if (rankings.getGlobal() != null && rankPercentile(rankings.getGlobal()) > 0 && rankPercentile(rankings.getGlobal()) < 10) {
                list.add(new Highlight(3, resources.getString(R.string.highlights_top_rated_global, rankPercentile(rankings.getGlobal())), null, null));
            } else if (rankings.getCountry() != null && rankPercentile(rankings.getCountry()) > 0 && rankPercentile(rankings.getCountry()) < 10 && displayCountry != null) {
                list.add(new Highlight(3, resources.getString(R.string.highlights_top_rated, rankPercentile(rankings.getCountry()), displayCountry), null, null));
            } else if (rankings.getRegion() != null && rankPercentile(rankings.getRegion()) > 0 && rankPercentile(rankings.getRegion()) < 10 && regionName != null) {
                list.add(new Highlight(3, resources.getString(R.string.highlights_top_rated, rankPercentile(rankings.getRegion()), regionName), null, null));
            } else if (rankings.getWinery() != null && rankPercentile(rankings.getWinery()) > 0 && rankPercentile(rankings.getWinery()) < 10) {
                list.add(new Highlight(3, resources.getString(R.string.highlights_top_rated_winery, rankPercentile(rankings.getWinery()), wineryName), null, null));
            }
        }
        final List<Review> followingReviewsForWine = ReviewRepository.getFollowingReviewsForWine(vintage.getWine_id(), null);
        if (!followingReviewsForWine.isEmpty()) {
            final ArrayList<Review> likedReviews = new ArrayList<Review>();
            final HashSet<Long> set = new HashSet<Long>();
            // Only ratings of 4.0 or more count. The set holds distinct user ids, so several liked
            // reviews by one user still give the single-friend message.
            for (final Review review : followingReviewsForWine) {
                if (review.getRating() >= 4.0) {
                    likedReviews.add(review);
                    set.add(review.getUserId());
                }
            }
            if (set.size() == 1) {
                // With a single user, the first liked review supplies the alias and the rating
                // shown.
                final Review firstLikedReview = likedReviews.get(0);
                list.add(new Highlight(4, resources.getString(R.string.highlights_friend_loved_it, firstLikedReview.getReview_user().getAlias(), TextUtils.getRatingString(firstLikedReview.getRating())), null, likedReviews));
            } else if (set.size() > 1) {
                list.add(new Highlight(4, resources.getString(R.string.highlights_friends_liked_it, set.size()), null, likedReviews));
            }
        }
        // Counts go into buckets, and the shown figure is the bucket's lower bound. Example: 1800
        // ratings read 1500, and exactly 1500 still reads 1000; anything above 5000 reads 5000.
        if (vintage.getLocal_statistics() != null && vintage.getLocal_statistics().getRatings_count() >= 1000) {
            String value = null;
            if (vintage.getLocal_statistics().getRatings_count() <= 1500) {
                value = "1000";
            } else if (vintage.getLocal_statistics().getRatings_count() <= 2000) {
                value = "1500";
            } else if (vintage.getLocal_statistics().getRatings_count() <= 3000) {
                value = "2000";
            } else if (vintage.getLocal_statistics().getRatings_count() <= 5000) {
                value = "3000";
            } else {
                value = "5000";
            }
            list.add(new Highlight(5, resources.getString(R.string.highlights_popular, value), null, null));
        }
        // Best vintage and style notes are added only after another highlight exists, so they
        // never appear on their own.
        if (list.size() >= 1) {
            // Needs at least 15 ratings, then loads every vintage of the same wine that has a
            // year.
            if (vintage.getLocal_statistics() != null && vintage.getLocal_statistics().getRatings_count() >= 15) {
                QueryBuilder vintageQuery = DatabaseHelper.getVintageDao2().queryBuilder();
                WhereCondition wineCondition = VintageDao.Properties.Wine_id.eq(vintage.getWine_id());
                WhereCondition[] yearConditions = {VintageDao.Properties.Year.isNotNull()};
                vintageQuery.where(wineCondition, yearConditions);
                final List<Vintage> wineVintages = vintageQuery.list();
                if (wineVintages != null && !wineVintages.isEmpty()) {
                    // The vintage is the best one unless another well-rated vintage of the wine beats it
                    boolean isBestVintage = true;
                    for (final Vintage otherVintage : wineVintages) {
                        // Only another vintage with 15 or more ratings and a strictly higher
                        // average disqualifies this one. Ties keep it as best, and the vintage can
                        // never beat its own average.
                        if (otherVintage.getId() != vintage.getId() && otherVintage.getLocal_statistics() != null && otherVintage.getLocal_statistics().getRatings_average() > vintage.getLocal_statistics().getRatings_average() && otherVintage.getLocal_statistics().getRatings_count() >= 15) {
                            isBestVintage = false;
                            break;
                        }
                    }
                    if (isBestVintage) {
                        list.add(new Highlight(6, resources.getString(R.string.highlights_best_vintage), null, null));
                    }
                }
            }
            // Looks up the current user's record for this wine style; unique() expects at most one
            // matching row.
            if (vintage.getLocal_wine() != null && vintage.getLocal_wine().getWineStyle() != null) {
                QueryBuilder styleQuery = DatabaseHelper.getUserWineStyleDao2().queryBuilder();
                WhereCondition userCondition = UserWineStyleDao.Properties.User_id.eq(CoreApplication.getUserId());
                WhereCondition[] styleConditions = {UserWineStyleDao.Properties.Style_id.eq(vintage.getLocal_wine().getWineStyle().getId())};
                styleQuery.where(userCondition, styleConditions);
                final UserWineStyle userWineStyle = (UserWineStyle) styleQuery.unique();
                // Two or more ratings averaging at least 3.8 mark a favourite style. No record or
                // zero ratings suggests trying the style, and a rated style below those bars adds
                // nothing.
                if (userWineStyle != null && userWineStyle.getRatings_count() >= 2 && userWineStyle.getRatings_average() >= 3.8) {
                    list.add(new Highlight(7, resources.getString(R.string.highlights_your_favourite_style), null, null));
                } else if (userWineStyle == null || userWineStyle.getRatings_count() == 0) {
                    list.add(new Highlight(8, resources.getString(R.string.highlights_try_this_style), null, null));
                }
            }
        }
        return list;
    }

    /**
     * Turns rank / total into a whole percent rounded up and clamped to 1..99. Example: rank 1 of
     * 1000 gives 0.1, which rounds up to 1; rank 995 of 1000 gives 99.5, which rounds up to 100
     * and is clamped to 99. A rank of 0 also yields 1.
     */
    public static int rankPercentile(final RankingItem rankingItem) {
        float n = -1.0f;
        if (rankingItem.rank <= rankingItem.total && rankingItem.total > 0L) {
            n = (float) rankingItem.rank / rankingItem.total;
            if (Math.ceil(n * 100.0f) <= 1.0) {
                n = 0.01f;
            } else if (Math.ceil(n * 100.0f) >= 99.0) {
                n = 0.99f;
            }
        }
        // The -1 sentinel becomes -100; the checks in buildHighlightsForId require a positive
        // percentile, so an invalid ranking is not shown.
        return (int) Math.ceil(n * 100.0f);
    }

    /**
     * Opens the top list screen by class name with a scene transition. A renamed activity fails
     * only at run time, and a null topListId is passed on as a null extra.
     */
    public static void openTopList(final Activity activity, final Highlight highlight) {
        final Intent intent = new Intent();
        intent.setClassName(activity, "com.soltator.activities.TopListsDetailsActivity");
        intent.putExtra("TopListId", highlight.topListId);
        intent.putExtra("from", "AnalyzingActivity");
        Bundle options = ActivityOptionsCompat.makeSceneTransitionAnimation(activity).toBundle();
        ContextCompat.startActivity(activity, intent, options);
    }

    /**
     * True when the median is at least 130% of the visible price. Example: price 20 passes if the
     * median is 26 or more. A price of 0 means no price and never passes.
     */
    public static boolean isBelowMedianPrice(Vintage vintage, StyleMedianPriceBackend styleMedianPriceBackend) {
        float priceVisible = PriceUtils.getVisiblePrice((vintage.getPriceAvailability()));
        priceVisible = priceVisible * 130.0f / 100.0f;

        return priceVisible > 0 && styleMedianPriceBackend.median >= priceVisible;
    }

    /**
     * Immutable value for one highlight line. type selects the icon and action in bindHighlight,
     * topListId is set for top list highlights and friendReviews for the friend highlight.
     */
    public static class Highlight {
        public final String text;
        public final int type;
        public final Long topListId;
        public final List<Review> friendReviews;
        public final WineStyle wineStyle;
        public final Float ratingAverage;
        public final String priceText;
        public final String medianPriceText;

        /**
         * Leaves style, rating and price texts null; the builder uses this form for every
         * highlight except the value-for-money one.
         */
        public Highlight(final int type, final String text, final Long topListId, final List friendReviews) {
            this.topListId = topListId;
            this.text = text;
            this.type = type;
            this.friendReviews = friendReviews;
            this.wineStyle = null;
            this.ratingAverage = null;
            this.priceText = null;
            this.medianPriceText = null;
        }

        public Highlight(final int type, final String text, final Long topListId, final List friendReviews, WineStyle wineStyle, Float ratingAverage, String priceText, String medianPriceText) {
            this.topListId = topListId;
            this.text = text;
            this.type = type;
            this.friendReviews = friendReviews;
            this.wineStyle = wineStyle;
            this.ratingAverage = ratingAverage;
            this.priceText = priceText;
            this.medianPriceText = medianPriceText;
        }
    }
}
