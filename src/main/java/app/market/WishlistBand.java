/*
 * A market band lists the current user's wishlisted wines that have a visible price. enqueue loads
 * the wishlisted rows and gives up below two. It then fetches price availabilities for their
 * vintage ids, stores each one inside a transaction, and keeps vintages whose price type is
 * visible. Those are sorted by wishlist order and capped at 50, the binder and reviews are
 * prepared, and success is signalled; any shortfall signals an error instead. onCreateViewHolder
 * attaches scrolling, starts price loading when a data source exists, and sends the show-band
 * event with wineCount. Title, analytics events and screen are public fields.
 */
package app.market;

import android.net.Uri;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.soltator.CoreApplication;
import com.soltator.databasemanager.vivinomodels.UserVintage;
import com.soltator.databasemanager.vivinomodels.UserVintageDao;
import com.soltator.databasemanager.vivinomodels.Vintage;
import com.soltator.elbevik.R;
import com.soltator.restmanager.jsonModels.PriceAvailabilityBackend;
import com.soltator.restmanager.jsonModels.PriceAvailabilityResponse;
import com.soltator.views.BubblesTextureView;

import analytics.Analytics;
import network.callbacks.ResponseCallback;
import app.vintage.ui.HeaderPresenter;
import soltator.database.DatabaseHelper;
import app.feed.AnalyticsScreen;
import app.feed.PriceUtils;
import app.listeners2.ListOrderComparator;
import app.wine.list.PerfectBottleAdapter;
import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;
import app.repository.ReviewRepository;
import sections.SectionHost;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WishlistBand extends SimpleMarketBinder {

    /**
     * Replaced with the query result on each enqueue. vintagesById builds the sort lookup from it.
     */
    public List<UserVintage> wishlistVintages = new ArrayList<>();
    public static final int DEFAULT_ORDER = 0;
    /**
     * Set only on a successful enqueue and reported as "Number of wines", so it is 0 before any
     * success.
     */
    public int wineCount;

    public WishlistBand(SectionHost sectionHost, FragmentActivity activity, FragmentManager fragmentManager) {
        super(sectionHost);
        this.activity = activity;
        this.fragmentManager = fragmentManager;
    }

    @Override
    public int getSchemeVariant() {
        return R.drawable.ic_wishlist_fill_24dp;
    }

    @Override
    public String getTitle() {
        // Resolved on each call, so a titleRes changed after construction is reflected.
        return activity.getString(this.titleRes);
    }

    @Override
    public BubblesTextureView.Scheme getScheme() {
        return BubblesTextureView.Scheme.CASETTA;
    }

    @Override
    public int getProfileImageRes() {
        return 0;
    }

    @Override
    public Uri getProfileImageUri() {
        return null;
    }

    @Override
    public HeaderPresenter.HeaderViewHolder onCreateViewHolder(ViewGroup parent) {
        HeaderPresenter.HeaderViewHolder onCreateViewHolder = super.onCreateViewHolder(parent);
        attachScrollListener(onCreateViewHolder.recyclerView);

        // Skipped while no data source is set. Otherwise prices are requested for the range
        // starting at position 0, with 3 as the end argument and no callback.
        if (this.dataSource != null) {
            loadPricesForRange(0, 3, null);
        }
        Analytics.getInstance().trackAction(this.showBandType,
                "Band type", "From your wishlist",
                "Position of the band", getBandPosition(),
                "Layout", getListTitle(dataSource),
                "Number of wines", wineCount);
        return onCreateViewHolder;
    }

    /**
     * A later row with the same vintage id overwrites an earlier one, and rows with a null vintage
     * id share the null key.
     */
    public final Map<Long, UserVintage> vintagesById() {
        HashMap<Long, UserVintage> map = new HashMap<>();
        for (UserVintage userVintage : this.wishlistVintages) {
            map.put(userVintage.getVintage_id(), userVintage);
        }
        return map;
    }

    @Override
    public synchronized void enqueue(ResponseCallback callback) throws IOException {
        // Reset at the start of every run, and the callback is kept for the notify calls that end
        // the run.
        canceled = false;
        this.callback = callback;
        Map<Long, PriceAvailabilityBackend> vintages;
        ArrayList pricedVintages = new ArrayList();
        QueryBuilder query = DatabaseHelper.getUserVintageDao2().queryBuilder();
        WhereCondition userCondition = UserVintageDao.Properties.User_id.eq(CoreApplication.getUserId());
        WhereCondition[] conditions = {UserVintageDao.Properties.Wishlisted_at.isNotNull()};
        query.where(userCondition, conditions);
        // For example, 0 or 1 wishlisted rows end the run with an error before any network
        // request.
        if ((this.wishlistVintages = query.list()).size() < 2) {
            notifyError();
            return;
        }
        ArrayList<Long> vintageIds = new ArrayList<>();
        List<UserVintage> list = this.wishlistVintages;
        if (list != null) {
            for (UserVintage userVintage : list) {
                // Rows without a vintage id are left out of the price request.
                if (userVintage.getVintage_id() != null) {
                    vintageIds.add(userVintage.getVintage_id());
                }
            }
        }
        PriceAvailabilityResponse response = PriceUtils.fetchPriceAvailabilities(vintageIds);
        // A null response or a null vintages map falls through to the error at the end.
        if (response != null && (vintages = response.vintages) != null) {
            // All saves share one transaction, and endTransaction runs in finally even if a save
            // throws.
            DatabaseHelper.beginNonExclusiveTransaction();
            try {
                for (Long id : vintages.keySet()) {
                    long vintageId = id;
                    Vintage vintage = DatabaseHelper.getVintageDao2().load(vintageId);
                    // Ids in the response with no local Vintage row are neither saved nor listed.
                    if (vintage != null) {
                        PriceAvailabilityBackend priceAvailabilityBackend = vintages.get(vintageId);
                        // The availability is saved even when its price is null or not of a
                        // visible type; only the listing is filtered.
                        PriceUtils.savePriceAvailability(vintageId, priceAvailabilityBackend, response.market);
                        if (priceAvailabilityBackend != null) {
                            PriceAvailabilityResponse.Price price = priceAvailabilityBackend.price;
                            if (price != null && PriceUtils.visibleTypes.contains(price.type)) {
                                pricedVintages.add(vintage);
                            }
                        }
                    }
                }
                DatabaseHelper.setTransactionSuccessful();
            } finally {
                DatabaseHelper.endTransaction();
            }
            // At least two priced wines are required. For example, 5 wishlisted rows with only 1
            // visible price give an error.
            if (pricedVintages.size() >= 2) {
                try {
                    Map<Long, UserVintage> vintagesById = vintagesById();
                    // If sorting throws, the error is ignored and the list keeps the order in
                    // which the response's keys were visited.
                    Collections.sort(pricedVintages, new ListOrderComparator(vintagesById, 1));
                } catch (Exception e) {
                }
                // For example, 73 priced wines become the first 50 after sorting.
                if (pricedVintages.size() > 50) {
                    pricedVintages.subList(50, pricedVintages.size()).clear();
                }
                setupBinder(pricedVintages, this.activity, this.fragmentManager, this.actionBandType, this.source);
                PerfectBottleAdapter adapter = this.dataSource;
                adapter.searchQuery = "From your wishlist";
                adapter.inMarketBand = true;
                // Runs synchronously on enqueue's thread, so reviews are fetched before success is
                // signalled.
                ReviewRepository.fetchBestReviewsForVintagesSync(pricedVintages);
                // The capped count, never more than 50.
                this.wineCount = pricedVintages.size();
                this.notifySuccess();
                return;
            }
        }
        notifyError();
    }

    public int titleRes = R.string.from_your_wish_list;

    /**
     * The show event is sent in onCreateViewHolder, while the action event and the screen are
     * passed to setupBinder.
     */
    public Analytics.AnalyticsEvent showBandType = Analytics.AnalyticsEvent.MARKET_SHOW_BAND;
    public Analytics.AnalyticsEvent actionBandType = Analytics.AnalyticsEvent.MARKET_ACTION_BAND;
    public AnalyticsScreen source = AnalyticsScreen.MARKET_FROM_YOUR_WISHLIST;
}
