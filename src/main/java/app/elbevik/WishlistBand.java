/*
 * Builds a storefront band of wishlisted vintages that one merchant sells. enqueue narrows the
 * list in stages: the signed-in user's wishlist rows from the local database, then a
 * price-availability fetch saved locally, then the vintages with a visible price type, then a sort
 * and a cap of 50. The last stage is an explore request limited to this merchant and those ids.
 * Each stage must leave at least two entries and the explore step needs more than one match; any
 * shortfall or IOException ends in notifyError.
 */
package app.elbevik;

import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import analytics.Analytics;
import analytics.Analytics.AnalyticsEvent;

import app.feed.AnalyticsScreen;
import app.feed.CurrencyResolver;
import app.feed.PriceUtils;
import app.feed.ImageUriResolver;
import app.listeners2.ListOrderComparator;
import app.market.SimpleMarketBinder;
import app.network2.SessionManager;
import app.vintage.ui.HeaderPresenter.HeaderViewHolder;

import com.soltator.CoreApplication;
import com.soltator.databasemanager.vivinomodels.UserVintage;
import com.soltator.databasemanager.vivinomodels.UserVintageDao;
import com.soltator.databasemanager.vivinomodels.Vintage;
import com.soltator.elbevik.R;
import com.soltator.restmanager.jsonModels.PriceAvailabilityBackend;
import com.soltator.restmanager.jsonModels.PriceAvailabilityResponse;
import com.soltator.restmanager.vivinomodels.ExploreResult;
import com.soltator.views.BubblesTextureView;

import sections.SectionHost;
import org.greenrobot.greendao.query.QueryBuilder;
import retrofit2.Response;
import network.callbacks.ResponseCallback;
import soltator.database.DatabaseHelper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WishlistBand extends SimpleMarketBinder {
    /**
     * Merchant id that limits the explore request and is stored on the data source.
     */
    public final long sourceId;
    public AnalyticsScreen origin;
    public AnalyticsEvent trackingType;

    public WishlistBand(SectionHost host, FragmentActivity activity, FragmentManager fm, long sourceId, AnalyticsEvent trackingType, AnalyticsScreen origin) {
        super(host);
        this.activity = activity;
        this.fragmentManager = fm;
        this.sourceId = sourceId;
        this.trackingType = trackingType;
        this.origin = origin;
    }

    @Override
    public HeaderViewHolder onCreateViewHolder(ViewGroup parent) {
        HeaderViewHolder holder = super.onCreateViewHolder(parent);
        attachScrollListener(holder.recyclerView);
        if (this.dataSource != null) {
            // Runs only after a successful enqueue has created the data source.
            loadPricesForRange(0, 3, null);
        }
        return holder;
    }

    public void bindItem(HeaderViewHolder holder, int position) {

    }

    @Override
    public void enqueue(ResponseCallback cb) {
        this.canceled = false;
        this.callback = cb;

        List<Vintage> vintageList = new ArrayList<>();
        QueryBuilder<UserVintage> vb = DatabaseHelper.getUserVintageDao2().queryBuilder();
        // The signed-in user's wishlisted vintages.
        vb.where(UserVintageDao.Properties.User_id.eq(CoreApplication.getUserId()), UserVintageDao.Properties.Wishlisted_at.isNotNull());
        List<UserVintage> userVintages = vb.list();
        // Fewer than two wishlist rows end the load before any network call; the count includes
        // rows with no vintage id.
        if (userVintages.size() < 2) {
            notifyError();
            return;
        }
        List<Long> vintageIds = new ArrayList<>();
        for (UserVintage userVintage : userVintages) {
            // Rows without a vintage id are left out of the price request.
            if (userVintage.getVintage_id() != null) {
                vintageIds.add(userVintage.getVintage_id());
            }
        }
        PriceAvailabilityResponse priceResponse = PriceUtils.fetchPriceAvailabilities(vintageIds);
        if (priceResponse != null && priceResponse.vintages != null) {
            // Local loads and price saves share one transaction, marked successful only when the
            // loop completes; the finally block ends it either way.
            DatabaseHelper.beginNonExclusiveTransaction();
            try {
                Vintage vintage;
                // Keys come from the response, so ids with no local vintage are neither saved nor
                // listed.
                for (Long vintageId : priceResponse.vintages.keySet()) {
                    vintage = DatabaseHelper.getVintageDao2().load(vintageId);
                    if (vintage != null) {
                        PriceAvailabilityBackend priceBackend = priceResponse.vintages.get(vintageId);
                        PriceUtils.savePriceAvailability(vintageId, priceBackend, priceResponse.market);
                        // A vintage joins the list only when its price exists and its type is in
                        // visibleTypes; its price data is saved either way.
                        if (priceBackend != null && priceBackend.price != null && PriceUtils.visibleTypes.contains(priceBackend.price.type)) {
                            vintageList.add(vintage);
                        }
                    }
                }
                DatabaseHelper.setTransactionSuccessful();
            } finally {
                DatabaseHelper.endTransaction();
            }

            if (vintageList.size() >= 2) {
                // Keyed by vintage id for the comparator; when ids repeat, the later row wins.
                Map<Long, UserVintage> userVintageMap = new HashMap<>();
                for (UserVintage userVintage : userVintages) {
                    userVintageMap.put(userVintage.getVintage_id(), userVintage);
                }
                Collections.sort(vintageList, new ListOrderComparator(userVintageMap, 1));
                // Keeps the first 50 after sorting. With 73 vintages, subList(50, 73).clear()
                // drops the last 23.
                if (vintageList.size() > 50) {
                    vintageList.subList(50, vintageList.size()).clear();
                }
                List<Long> searchIds = new ArrayList<>();
                for (Vintage vintage : vintageList) {
                    searchIds.add(vintage.getId());
                }
                try {
                    // Synchronous request limited to the merchant through a one-element list and
                    // to the kept ids through searchIds. It uses the resolved currency and the
                    // stored state preference.
                    Response<ExploreResult> response = SessionManager.getInstance().getApi().exploreUWPP(null, null,
                            null, null, null, null, Collections.singletonList(sourceId),
                            null, null, null, null, null, CurrencyResolver.resolveCurrency(),
                            CoreApplication.instance.getPreferences().getString("pref_key_state", null),
                            null, null, null, null, null, null, null, null, null, null,
                            0, null, null, null, null, null, searchIds, false, null, null,
                            null, true, true, null).execute();
                    // Success needs a body with a market currency and more than one match, so a
                    // single match falls through to the error.
                    if (response.isSuccessful() && response.body() != null && response.body().market != null && response.body().market.currency != null && response.body().matches != null && response.body().matches.size() > 1) {
                        PriceUtils.PriceResult prices = PriceUtils.collectVintages(response.body(), true);
                        List<Vintage> vintages = ImageUriResolver.saveAllVintages(prices.vintages);
                        // saveAllVintages returns the vintages used for the band; an empty list
                        // ends in an error.
                        if (!vintages.isEmpty()) {
                            setupBinder(vintages, activity, fragmentManager, trackingType, origin);
                            dataSource.searchQuery = "From your wishlist";
                            dataSource.hideTitle = false;
                            dataSource.setStorefront(true);
                            dataSource.merchantId = sourceId;
                            dataSource.priceViewState = prices;
                            Analytics.getInstance().track(AnalyticsEvent.MERCHANT_STOREFRONT_SHOW_BAND, "Band type", "From your wishlist", "Layout", getListTitle(dataSource));
                            notifySuccess();
                            return;
                        }
                    }
                } catch (IOException e) {
                    // swallow
                }
            }
        }

        // Reached by every path that did not return after notifySuccess.
        notifyError();
    }

    @Override
    public int getSchemeVariant() {
        return R.drawable.ic_wishlist_fill_24dp;
    }

    @Override
    public String getTitle() {
        return this.activity.getString(R.string.from_your_wish_list);
    }

    @Override
    public BubblesTextureView.Scheme getScheme() {
        return BubblesTextureView.Scheme.CASETTA;
    }
}
