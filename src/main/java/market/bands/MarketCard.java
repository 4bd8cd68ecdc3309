/*
 * Abstract base for market bands that show wines of one style. Each instance takes a landscape
 * background from a static pool shared by all instances. loadStyleCards tries shuffled style ids
 * one at a time: it runs an explore job within a price range drawn from the user's history, looks
 * up a related style the user rated well, and hands the first non-empty result to the callback as
 * CardData. loadStyleCards also writes wineStyleName and likedStyleName, which getTitle and
 * getSubtitle read, so loading must come before binding. onBindViewHolder places the loaded
 * adapter into the header's inner RecyclerView.
 */
package market.bands;

import org.greenrobot.greendao.query.WhereCondition;
import org.greenrobot.greendao.query.QueryBuilder;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import analytics.Analytics;
import network.callbacks.TaskCallback;
import com.soltator.CoreApplication;
import com.soltator.databasemanager.othermodels.MatchStatus;
import com.soltator.databasemanager.vivinomodels.LabelScan;
import com.soltator.databasemanager.vivinomodels.LabelScanDao;
import com.soltator.databasemanager.vivinomodels.Review;
import com.soltator.databasemanager.vivinomodels.ReviewDao;
import com.soltator.databasemanager.vivinomodels.UserVintage;
import com.soltator.databasemanager.vivinomodels.UserVintageDao;
import com.soltator.databasemanager.vivinomodels.UserWineStyle;
import com.soltator.databasemanager.vivinomodels.UserWineStyleDao;
import com.soltator.databasemanager.vivinomodels.Vintage;
import com.soltator.databasemanager.vivinomodels.WineStyle;
import com.soltator.databasemanager.vivinomodels.WineStyleDao;
import com.soltator.databasemanager.vivinomodels.WineStyleRelatedDao;
import com.soltator.elbevik.R;
import com.soltator.restmanager.vivinomodels.PriceRange;
import com.soltator.restmanager.vivinomodels.Range;
import soltator.database.DatabaseHelper;
import sections.AdapterContext;
import app.explore.SuperCardType;
import app.feed.AnalyticsScreen;
import app.jobs.ExploreWinesJob;
import app.market.BandScrollListener;
import app.market.BaseMarketBinder;
import app.vintage.ui.HeaderPresenter;
import app.repository.ReviewRepository;
import app.listeners2.VintageListAdapter;
import app.wine.list.PerfectBottleAdapter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

public abstract class MarketCard extends BaseMarketBinder {

    /**
     * Shared by every MarketCard, so cards created one after another draw different landscapes
     * until the pool runs out.
     */
    public static ArrayList<Integer> landscapeImageIds;

    public final int imageResId;
    public final Analytics.AnalyticsEvent bandType;

    public FragmentActivity activity;
    public String wineStyleName;
    public String likedStyleName;

    public MarketCard(AdapterContext dataSource, FragmentActivity activity, Analytics.AnalyticsEvent bandType) {
        super(dataSource);
        this.activity = activity;
        this.bandType = bandType;
        // Picked once per card; each construction removes one entry from the shared pool.
        imageResId = pickRandomLandscape();
    }

    /**
     * Creates the pool if needed and refills it with the five landscapes only when it is empty, so
     * a partly used pool keeps its remaining entries.
     */
    public static void initLandscapeImages() {
        if (landscapeImageIds == null) {
            landscapeImageIds = new ArrayList<Integer>();
        }

        if (landscapeImageIds.isEmpty()) {
            landscapeImageIds.add(R.drawable.landscape_1);
            landscapeImageIds.add(R.drawable.landscape_2);
            landscapeImageIds.add(R.drawable.landscape_3);
            landscapeImageIds.add(R.drawable.landscape_4);
            landscapeImageIds.add(R.drawable.landscape_5);
        }
    }

    /**
     * Uses the user's five most recent reviews, gathers the user vintages linked to them and takes
     * a median price. If that gives no price, it uses the user's five most recent vintages whose
     * label scan is Matched. Returns null when neither source yields a positive median price.
     */
    public static PriceRange buildPriceRange() {
        QueryBuilder qb = DatabaseHelper.getReviewDao2().queryBuilder();
        qb.where(ReviewDao.Properties.UserId.eq(CoreApplication.getUserId()));
        qb.orderDesc(ReviewDao.Properties.Created_at);
        qb.limit(5);
        List<Review> list = qb.list();

        List<Long> reviewIds = new ArrayList<Long>();
        if (list != null && !list.isEmpty()) {
            for (Review review : list) {
                reviewIds.add(review.getLocal_id());
            }
        }

        QueryBuilder qb2 = DatabaseHelper.getUserVintageDao2().queryBuilder();
        qb2.where(UserVintageDao.Properties.User_id.eq(CoreApplication.getUserId()), UserVintageDao.Properties.Review_id.in(reviewIds));

        List<UserVintage> userVintages = qb2.list();
        // medianPriceRange returns null when no vintage has a positive median price, which sends
        // control to the label-scan fallback below.
        PriceRange result = medianPriceRange(userVintages);
        if (result != null) {
            return result;
        }

        // Fall back to the latest matched label scans
        QueryBuilder qb3 = DatabaseHelper.getUserVintageDao2().queryBuilder();
        qb3.where(UserVintageDao.Properties.User_id.eq(CoreApplication.getUserId()));
        // The join keeps only vintages whose local label scan has a matched status.
        qb3.join(UserVintageDao.Properties.Local_label_id, LabelScan.class)
                .where(LabelScanDao.Properties.Match_status.eq(MatchStatus.Matched));
        qb3.orderDesc(UserVintageDao.Properties.Id);
        qb3.limit(5);
        return medianPriceRange(qb3.list());
    }

    /**
     * Collects each vintage's positive median price, sorts them and takes the middle value. An
     * even count averages the two middle values, so prices 10, 20, 30, 40 give center 2 and a
     * median of (30+20)/2 = 25. Returns null for a null or empty list, or when no price qualifies.
     */
    public static PriceRange medianPriceRange(List<UserVintage> userVintages) {
        if (userVintages != null && !userVintages.isEmpty()) {
            List<Float> priceSamples = new ArrayList<Float>();
            for (UserVintage userVintage : userVintages) {
                Vintage vintage = userVintage.getLocal_vintage();
                if (vintage != null
                        && vintage.getPriceAvailability() != null
                        && vintage.getPriceAvailability().getMedian() != null
                        && vintage.getPriceAvailability().getMedian().getAmount() > 0f) {
                    priceSamples.add(vintage.getPriceAvailability().getMedian().getAmount());
                }
            }
            if (!priceSamples.isEmpty()) {
                Collections.sort(priceSamples);
                float median;
                int center = priceSamples.size() / 2;
                if (priceSamples.size() % 2 == 0) {
                    median = (priceSamples.get(center) + priceSamples.get(center - 1)) / 2f;
                } else {
                    median = priceSamples.get(center);
                }

                // return range = median: +/- 50%
                PriceRange priceRange = new PriceRange();
                Range range = new Range();
                // The int casts drop the fraction. A median of 25 gives minimum (int) 12.5 = 12
                // and maximum (int) 37.5 = 37, while a median of 20 gives 10 to 30.
                range.minimum = (int) (median - 0.5f * median);
                range.maximum = (int) (median + 0.5f * median);
                priceRange.defaults = range;
                return priceRange;
            }
        }
        return null;
    }

    /**
     * Draws a random landscape and removes it from the shared pool. When that empties the pool, it
     * refills it and removes the image just drawn. After five draws the pool holds four images, so
     * the next card cannot repeat the last one.
     */
    public int pickRandomLandscape() {
        initLandscapeImages();

        // The pool holds at least one entry here: initLandscapeImages fills an empty pool, and a
        // refill below leaves four entries.
        int random = new Random().nextInt(landscapeImageIds.size());

        int orgId = landscapeImageIds.get(random);
        landscapeImageIds.remove(random);

        // When the pool is refilled, keep the image just picked out of it
        if (landscapeImageIds.isEmpty()) {
            initLandscapeImages();
            landscapeImageIds.remove(Integer.valueOf(orgId));
        }

        return orgId;
    }

    /**
     * No deeplink by default, so getBackgroundImageUri returns null unless a subclass overrides
     * this.
     */
    public String getDeepLink() {
        return null;
    }

    /**
     * Tries the given style ids in random order and stops at the first one whose explore job
     * returns wines. That style produces one onProgress call with CardData; onError is sent if the
     * list is null or empty, or if no style yields wines.
     */
    public void loadStyleCards(TaskCallback callback, List<Long> styleIds, SuperCardType cardPosition) {
        if (styleIds != null && !styleIds.isEmpty()) {
            // Shuffles the caller's list in place, so the caller's order changes and the style
            // tried first varies from load to load.
            Collections.shuffle(styleIds);

            // Built once and applied to every style tried, rather than queried again per style.
            PriceRange priceRange = buildPriceRange();
            boolean hasContent = false;
            for (long styleId : styleIds) {
                Long liked = null;
                QueryBuilder qb1 = DatabaseHelper.getWineStyleDao2().queryBuilder();
                qb1.where(WineStyleDao.Properties.Id.eq(styleId));
                // wineStyleName is overwritten for each style tried. Because the loop breaks on
                // success, it ends up naming the style that produced the card.
                WineStyle wineStyle = (WineStyle) qb1.unique();
                Long matchedStyleId;
                if (wineStyle != null) {
                    matchedStyleId = styleId;
                    wineStyleName = wineStyle.getName();
                } else {
                    matchedStyleId = null;
                    wineStyleName = null;
                }
                // Requests the first page of up to 50 vintages, restricted to market listings.
                ExploreWinesJob job = new ExploreWinesJob(null, styleId, null, null, null);
                job.offset = 0;
                job.pageSize = 50;
                job.baseMatchLimit = 5;
                job.marketOnly = true;
                if (priceRange != null) {
                    job.applyPriceRange(priceRange);
                }
                try {
                    // Runs the job synchronously on the calling thread. An IOException from it
                    // skips this style and moves on to the next one.
                    job.onRun();
                    List<Vintage> wines = job.vintages;
                    if (wines != null && !wines.isEmpty()) {
                        // Picks the user's own style that has more than three ratings and is
                        // related to the current style, taking the one with the highest average
                        // rating. The values spliced into the query are numeric ids.
                        String sql = "SELECT USER_WINE_STYLE.*" +
                                " FROM USER_WINE_STYLE" +
                                " WHERE " +
                                UserWineStyleDao.Properties.User_id.columnName + " = " + CoreApplication.getUserId() +
                                " AND " +
                                UserWineStyleDao.Properties.Ratings_count.columnName + " > 3" +
                                " AND " +
                                UserWineStyleDao.Properties.Style_id.columnName + " IN" +
                                " (SELECT WINE_STYLE_RELATED." + WineStyleRelatedDao.Properties.Related_id.columnName +
                                " FROM WINE_STYLE_RELATED" +
                                " WHERE " + WineStyleRelatedDao.Properties.Style_id.columnName + " = " + styleId + ")" +
                                " ORDER BY " + UserWineStyleDao.Properties.Ratings_average.columnName + " DESC" +
                                " LIMIT 1";

                        Cursor cursor = DatabaseHelper.rawQuery(sql);
                        try {
                            cursor.moveToFirst();
                            List<UserWineStyle> styles = DatabaseHelper.getUserWineStyleDao2().loadAllDeepFromCursor(cursor);
                            if (!styles.isEmpty()) {
                                UserWineStyle likedStyle = styles.get(0);
                                if (likedStyle != null) {
                                    likedStyleName = likedStyle.getWineStyle().getName();
                                    liked = likedStyle.getStyle_id();
                                }
                            }
                        } catch (Exception ex) {
                            Log.e("c", "Exception: " + ex);
                        } finally {
                            // The cursor is closed even when reading it failed, and an error on
                            // close is ignored.
                            try {
                                cursor.close();
                            } catch (Exception e2) {
                            }
                        }
                        PerfectBottleAdapter adapter = new PerfectBottleAdapter(activity, bandType, getCardSource(), false, activity.getSupportFragmentManager(), cardPosition);
                        List<Vintage> adapterVintages = adapter.vintages;
                        if (adapterVintages != null) {
                            // The adapter's list may be null, in which case no wines are added to
                            // it.
                            adapterVintages.addAll(wines);
                            adapter.notifyDataSetChanged();
                        }
                        adapter.searchQuery = getBandName();
                        adapter.styleId = getStyleId();
                        adapter.inMarketBand = true;
                        // Duplicates are removed after the wines have been added, so the job's
                        // results are filtered too.
                        adapter.removeDuplicateVintages();
                        adapter.wineStyleId = matchedStyleId;
                        adapter.selectedPosition = getCountSafely();
                        // Loads the best reviews for the wines synchronously, before the adapter
                        // is handed to the callback.
                        ReviewRepository.fetchBestReviewsForVintagesSync(wines);

                        // The CardData styleId is the related liked style, not the explored style,
                        // and may be null.
                        callback.onProgress(new CardData(adapter, liked));
                        hasContent = true;
                        break;
                    }
                } catch (IOException ex) {
                    // try the next style
                }
            }

            if (!hasContent) {
                callback.onError();
            }

        } else {
            callback.onError();
        }
    }

    /**
     * Receives wineStyleName, which is null when the last style tried was not in the local
     * database.
     */
    public abstract String formatTitle(String STYLE);

    public abstract Long getStyleId();

    public abstract AnalyticsScreen getCardSource();

    @Override
    public String getTitle() {
        return formatTitle(wineStyleName);
    }

    @Override
    public String getSubtitle() {
        // Only ExploreSomethingNewBand gets a subtitle, and only once loading has found a liked
        // style name.
        if (this instanceof ExploreSomethingNewBand) {
            if (!TextUtils.isEmpty(likedStyleName)) {
                return activity.getString(R.string.because_you_like_wine, likedStyleName);
            }
        }
        return null;
    }

    @Override
    public int getBackgroundRes() {
        return imageResId;
    }

    @Override
    public Uri getBackgroundImageUri() {
        if (getDeepLink() != null) {
            return Uri.parse(getDeepLink());
        }
        return null;
    }


    /**
     * Holds a loaded band's wine adapter together with the id of the liked style found for it.
     */
    public static class CardData {
        public final Long styleId;
        public final PerfectBottleAdapter feed;

        public CardData(PerfectBottleAdapter feed, Long styleId) {
            this.feed = feed;
            this.styleId = styleId;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        HeaderPresenter.HeaderViewHolder headerViewHolder = (HeaderPresenter.HeaderViewHolder) holder;

        CardData cardData = (CardData) getItem(position);
        // The header's inner list shows the adapter built during loading; getItem must return
        // CardData for this cast.
        headerViewHolder.recyclerView.setAdapter(cardData.feed);

        VintageListAdapter adapter = cardData.feed;
        List vintages = adapter.getVintages();
        // Creates a new scroll listener for each bind and adds it to the header's list.
        BandScrollListener bandScrollListener = new BandScrollListener(this, adapter, vintages, null);
        headerViewHolder.recyclerView.addOnScrollListener(bandScrollListener);
        applyPriceAvailability(0, 3, adapter, vintages, null);

        // Reports the liked style id, not the explored one, as the band's style.
        trackBandShown(getCountSafely(), "Style_id", cardData.styleId, "Layout", "Perfect Bottles");
    }
}
