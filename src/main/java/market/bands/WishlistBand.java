/*
 * Builds a market band of the user's wishlisted wines that have a visible price. load reads every
 * wishlisted row of the current user, records in wishlistedAt when each vintage was wishlisted,
 * and requests price availability for their ids. Inside one database transaction it saves each
 * price and collects the wines to show, fetching any that are missing locally from the server. It
 * then sorts them with SortComparator2, which receives this band, caps them at 50, fetches reviews
 * and passes the adapter to callback.onProgress. Fewer than two wishlisted rows or priced wines
 * end in onError.
 */
package market.bands;

import android.net.Uri;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;

import com.soltator.CoreApplication;
import com.soltator.databasemanager.vivinomodels.UserVintage;
import com.soltator.databasemanager.vivinomodels.UserVintageDao;
import com.soltator.databasemanager.vivinomodels.Vintage;
import com.soltator.elbevik.R;
import com.soltator.restmanager.jsonModels.PriceAvailabilityBackend;
import com.soltator.restmanager.jsonModels.PriceAvailabilityResponse;
import com.soltator.restmanager.vivinomodels.VintageBackend;
import com.soltator.views.BubblesTextureView;

import org.greenrobot.greendao.query.QueryBuilder;

import analytics.Analytics;
import app.explore.SuperCardType;
import app.feed.AnalyticsScreen;
import app.feed.PriceUtils;
import app.feed.ImageUriResolver;
import app.listeners2.SortComparator2;
import app.network2.SessionManager;
import app.repository.ReviewRepository;
import app.vintage.ui.HeaderPresenter;
import app.wine.list.PerfectBottleAdapter;
import sections.AdapterContext;
import network.callbacks.TaskCallback;
import retrofit2.Response;
import soltator.database.DatabaseHelper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class WishlistBand extends LastScannedBand {

    public final int titleRes = R.string.from_your_wish_list;
    /**
     * Event logged when the band's header holder is created.
     */
    public final Analytics.AnalyticsEvent bandType = Analytics.AnalyticsEvent.MARKET_SHOW_BAND;
    public List<UserVintage> wishlistVintages = new ArrayList<>();
    /**
     * Vintage id to wishlist date; entries are only added or overwritten, never removed, so ids
     * from earlier loads remain.
     */
    public final HashMap<Long, Date> wishlistedAt = new HashMap<>();

    public WishlistBand(AdapterContext adapterContext, FragmentActivity activity) {
        super(adapterContext, activity);
    }

    @Override
    public SuperCardType getBandType() {
        return SuperCardType.WINES_FROM_YOUR_WISH_LIST;
    }

    @Override
    public synchronized void load(final TaskCallback callback) throws IOException {
        final List<Vintage> vintageList = new ArrayList<>();

        QueryBuilder<UserVintage> builder = DatabaseHelper.getUserVintageDao2().queryBuilder();
        wishlistVintages = builder.where(UserVintageDao.Properties.User_id.eq(CoreApplication.getUserId()), UserVintageDao.Properties.Wishlisted_at.isNotNull()).list();
        for (UserVintage uv : wishlistVintages) {
            // A repeated vintage id keeps the date of the later row in the list.
            wishlistedAt.put(uv.getVintage_id(), uv.getWishlisted_at());
        }

        // Checked before any network work: with a single wishlisted row the band fails without
        // requesting prices.
        if (wishlistVintages.size() < 2) {
            callback.onError();
            return;
        }

        final ArrayList<Long> vintageIds = new ArrayList<>();
        if (wishlistVintages != null) {
            for (UserVintage vintage : wishlistVintages) {
                // Rows without a vintage id are not sent in the price request.
                if (vintage.getVintage_id() != null) {
                    vintageIds.add(vintage.getVintage_id());
                }
            }
        }

        // A null response, or one without vintages, skips saving, leaves vintageList empty and
        // ends in onError below.
        final PriceAvailabilityResponse response = PriceUtils.fetchPriceAvailabilities(vintageIds);
        if (response != null && response.vintages != null) {
            // Store the price and availability of the vintages
            DatabaseHelper.beginNonExclusiveTransaction();
            // The finally block ends the transaction even when a save or the server request
            // throws, and it is marked successful only after the whole loop finishes.
            try {
                for (long id : response.vintages.keySet()) {
                    Vintage vintage = DatabaseHelper.getVintageDao2().load(id);
                    if (vintage != null) {
                        PriceAvailabilityBackend priceAvailabilityBackend = response.vintages.get(id);
                        // The price is saved for every locally known id, whether or not that wine
                        // will be shown.
                        PriceUtils.savePriceAvailability(id, priceAvailabilityBackend, response.market);

                        if (priceAvailabilityBackend != null && priceAvailabilityBackend.price != null && PriceUtils.visibleTypes.contains(priceAvailabilityBackend.price.type)) {
                            // The shown vintage is the one named in the price entry, which can
                            // differ from the requested id; if it is not stored locally it is
                            // fetched by wine id and year, saved, and loaded again.
                            Vintage wine = DatabaseHelper.getVintageDao2().load(priceAvailabilityBackend.vintage.id);
                            if (wine == null) {
                                Response<VintageBackend> backendResponse = SessionManager.getInstance().getApi().getVintage(vintage.getWine_id(), priceAvailabilityBackend.vintage.year).execute();
                                if (backendResponse.isSuccessful()) {
                                    VintageBackend vintageBackend = backendResponse.body();
                                    ImageUriResolver.saveVintageBackend(vintageBackend, false);
                                    wine = DatabaseHelper.getVintageDao2().load(vintageBackend.getId());
                                }
                            }
                            if (wine != null) {
                                vintageList.add(wine);
                                // The wishlist date is copied to the shown vintage's id: requested
                                // id 10 wishlisted on date D and answered with vintage 12 gives
                                // wishlistedAt[12] = D, so a lookup by the shown id finds it.
                                wishlistedAt.put(wine.getId(), wishlistedAt.get(id));
                            }
                        }
                    }
                }
                DatabaseHelper.setTransactionSuccessful();
            } finally {
                DatabaseHelper.endTransaction();
            }

        }

        if (vintageList.size() < 2) {
            callback.onError();
            return;
        }


        Collections.sort(vintageList, new SortComparator2(this, 2));

        // Keeps the first 50 after sorting; clearing the subList removes the tail from vintageList
        // itself, so 73 wines become 50.
        if (vintageList.size() > 50) {
            vintageList.subList(50, vintageList.size()).clear();
        }

        ReviewRepository.fetchBestReviewsForVintagesSync(vintageList);

        PerfectBottleAdapter adapter = new PerfectBottleAdapter(activity, Analytics.AnalyticsEvent.MARKET_ACTION_BAND, AnalyticsScreen.MARKET_FROM_YOUR_WISHLIST, false, getBandType());
        adapter.searchQuery = getBandName();
        if (adapter.vintages != null) {
            adapter.vintages.addAll(vintageList);
            adapter.notifyDataSetChanged();
        }
        adapter.showAll = true;
        adapter.selectedPosition = getCountSafely();
        callback.onProgress(new BandHolder(adapter));
    }

    @Override
    public int getProfileImageRes() {
        return 0;
    }

    @Override
    public String getBandName() {
        return "From your wishlist";
    }

    @Override
    public BubblesTextureView.Scheme getScheme() {
        return BubblesTextureView.Scheme.CASETTA;
    }

    @Override
    public int getSchemeVariant() {
        return R.drawable.ic_wishlist_fill_24dp;
    }

    @Override
    public String getTitle() {
        return activity.getString(titleRes);
    }

    @Override
    public Uri getProfileImageUri() {
        return null;
    }

    @SuppressWarnings("unchecked")
    @Override
    public HeaderPresenter.HeaderViewHolder onCreateViewHolder(ViewGroup viewGroup) {
        HeaderPresenter.HeaderViewHolder headerViewHolder = super.onCreateViewHolder(viewGroup);
        // Assumes the band's first item is the BandHolder from load; its adapter's item count is
        // logged as the number of wines.
        BandHolder bandHolder = (BandHolder) getItem(0);
        Analytics.getInstance().track(bandType, "Band type", "From your wishlist", "Position of the band", getCountSafely(), "Layout", "Perfect Bottles", "Number of wines", bandHolder.band.getItemCount());
        return headerViewHolder;
    }


}
