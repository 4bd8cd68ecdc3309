/*
 * Builds a market band of the user's top-rated wines that have a visible price. load takes the
 * list from UserVintageQueries.getTopRatedUserVintages, maps vintage ids to the user's local
 * rating, and requests price availability for ids that have a local vintage. In one transaction it
 * saves every returned price while keeping the locally stored vintages whose price type is
 * visible. With two or more it builds a PerfectBottleAdapter that shows those ratings and hides
 * title and winery, otherwise it calls onError. This load never sets the inherited lastVintage, so
 * the inherited profile image, background and click listener stay null.
 */
package market.bands;

import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;

import com.soltator.UserVintageQueries;
import com.soltator.databasemanager.vivinomodels.UserVintage;
import com.soltator.databasemanager.vivinomodels.Vintage;
import com.soltator.elbevik.R;
import com.soltator.restmanager.jsonModels.PriceAvailabilityBackend;
import com.soltator.restmanager.jsonModels.PriceAvailabilityResponse;
import com.soltator.views.BubblesTextureView;

import analytics.Analytics;
import app.explore.SuperCardType;
import app.feed.AnalyticsScreen;
import app.feed.PriceUtils;
import app.repository.ReviewRepository;
import app.vintage.ui.HeaderPresenter;
import app.wine.list.PerfectBottleAdapter;
import sections.AdapterContext;
import network.callbacks.TaskCallback;
import soltator.database.DatabaseHelper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class WorthTastingAgainBand extends LastScannedBand {

    /**
     * Mutable; getTitle and onCreateViewHolder read whatever value these fields hold at call time.
     */
    public int titleRes = R.string.restock_your_favorites;
    public Analytics.AnalyticsEvent bandType = Analytics.AnalyticsEvent.MARKET_SHOW_BAND;

    public WorthTastingAgainBand(AdapterContext adapterContext, FragmentActivity activity) {
        super(adapterContext, activity);
    }

    @Override
    public SuperCardType getBandType() {
        return SuperCardType.WORTH_TASTING_AGAIN;
    }

    @Override
    public synchronized void load(final TaskCallback callback) throws IOException {
        List<UserVintage> userVintages = UserVintageQueries.getTopRatedUserVintages();
        List<Vintage> vintages = new ArrayList<>();
        LinkedHashMap<Long, Float> priceMap = new LinkedHashMap<>();
        priceMap.clear();

        if (!userVintages.isEmpty()) {
            // Only the first 500 rows enter the map, in the order returned; a missing local review
            // maps to 0, and a repeated vintage id keeps the later rating.
            for (int i = 0; i < userVintages.size() && i < 500; i++) {
                priceMap.put(userVintages.get(i).getVintage_id(), userVintages.get(i).getLocal_review() != null ? userVintages.get(i).getLocal_review().getRating() : 0f);
            }

            final ArrayList<Long> vintageIds = new ArrayList<>();
            for (UserVintage vintage : userVintages) {
                // Rows lacking a vintage id or a local vintage are left out of the price request.
                if (vintage.getVintage_id() != null && vintage.getLocal_vintage() != null) {
                    vintageIds.add(vintage.getVintage_id());
                }
            }

            final PriceAvailabilityResponse response = PriceUtils.fetchPriceAvailabilities(vintageIds);
            if (response != null && response.vintages != null) {
                // Store the price and availability of the vintages
                DatabaseHelper.beginNonExclusiveTransaction();
                try {
                    // Wines are kept in the order the response map yields its keys; no sort is
                    // applied here, unlike the wishlist band.
                    for (long id : response.vintages.keySet()) {
                        Vintage vintage = DatabaseHelper.getVintageDao2().load(id);
                        if (vintage != null) {
                            PriceAvailabilityBackend priceAvailabilityBackend = response.vintages.get(id);
                            PriceUtils.savePriceAvailability(id, priceAvailabilityBackend, response.market);

                            if (priceAvailabilityBackend != null && priceAvailabilityBackend.price != null && PriceUtils.visibleTypes.contains(priceAvailabilityBackend.price.type)) {
                                // The requested vintage itself is shown, and ids not stored
                                // locally are skipped.
                                vintages.add(vintage);
                            }
                        }
                    }
                    DatabaseHelper.setTransactionSuccessful();
                } finally {
                    DatabaseHelper.endTransaction();
                }

                // Needs at least two priced wines; a smaller set, such as from an empty top-rated
                // list or a null response, falls through to onError.
                if (vintages.size() >= 2) {
                    if (vintages.size() > 50) {
                        vintages.subList(50, vintages.size()).clear();
                    }

                    ReviewRepository.fetchBestReviewsForVintagesSync(vintages);

                    PerfectBottleAdapter adapter = new PerfectBottleAdapter(activity, Analytics.AnalyticsEvent.MARKET_ACTION_BAND, AnalyticsScreen.MARKET_WORTH_TASTING_AGAIN, false, SuperCardType.WORTH_TASTING_AGAIN);
                    if (adapter.vintages != null) {
                        adapter.vintages.addAll(vintages);
                        adapter.notifyDataSetChanged();
                    }
                    adapter.searchQuery = getBandName();
                    // Years are cached from the full user list, not only from the wines shown.
                    adapter.cacheVintageYears(userVintages);
                    // The adapter receives the rating map built above, covering up to 500 ids even
                    // though at most 50 wines are shown.
                    adapter.averageRatings = priceMap;
                    adapter.showAll = true;
                    adapter.hideTitle = true;
                    adapter.hideWinery = true;
                    adapter.selectedPosition = getCountSafely();
                    callback.onProgress(new LastScannedBand.BandHolder(adapter));
                    return;
                }
            }
        }
        callback.onError();
    }

    @SuppressWarnings("unchecked")
    @Override
    public HeaderPresenter.HeaderViewHolder onCreateViewHolder(ViewGroup viewGroup) {
        HeaderPresenter.HeaderViewHolder headerViewHolder = super.onCreateViewHolder(viewGroup);
        // Relies on the BandHolder that load delivered as the first item; its wine count goes into
        // the tracking event.
        LastScannedBand.BandHolder bandHolder = (LastScannedBand.BandHolder) getItem(0);
        Analytics.getInstance().track(bandType, "Band type", "Worth tasting again", "Position of the band", getCountSafely(), "Layout", "Perfect Bottles", "Number of wines", bandHolder.band.getItemCount());
        return headerViewHolder;
    }

    @Override
    public String getTitle() {
        return activity.getString(titleRes);
    }

    @Override
    public BubblesTextureView.Scheme getScheme() {
        return BubblesTextureView.Scheme.CASH;
    }

    @Override
    public int getProfileImageRes() {
        return 0;
    }

    @Override
    public String getBandName() {
        return "Worth tasting again";
    }
}
