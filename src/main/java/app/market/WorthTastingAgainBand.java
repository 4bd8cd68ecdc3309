/*
 * Builds a band of the user's top-rated vintages that currently have a visible price. enqueue
 * reads the top-rated user vintages and records their ratings. It then fetches price availability
 * for those with a local vintage, saves each result inside one transaction and keeps the vintages
 * whose price type is visible. With at least two such vintages it sets up the data source, loads
 * reviews on the same thread and calls notifySuccess; otherwise it calls notifyError.
 * onCreateViewHolder attaches the scroll listener, requests prices for the first rows when a data
 * source exists, and tracks the band being shown.
 */
package app.market;

import sections.SectionHost;
import sections.SectionAdapter;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.soltator.UserVintageQueries;
import com.soltator.databasemanager.vivinomodels.UserVintage;
import com.soltator.databasemanager.vivinomodels.Vintage;
import com.soltator.elbevik.R;
import com.soltator.restmanager.jsonModels.PriceAvailabilityBackend;
import com.soltator.restmanager.jsonModels.PriceAvailabilityResponse;
import com.soltator.views.BubblesTextureView;

import analytics.Analytics;
import app.feed.AnalyticsScreen;
import app.feed.PriceUtils;
import app.repository.ReviewRepository;
import app.vintage.ui.HeaderPresenter;
import network.callbacks.ResponseCallback;
import soltator.database.DatabaseHelper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class WorthTastingAgainBand extends SimpleMarketBinder {
    /**
     * Maps vintage id to the user's own rating, in the order returned by the top-rated query, with
     * 0 when there is no local review. It is handed to the data source as its average ratings.
     */
    public LinkedHashMap<Long, Float> userRatings = new LinkedHashMap<>();
    public int titleRes = R.string.worth_tasting_again;
    public Analytics.AnalyticsEvent shownBandType = Analytics.AnalyticsEvent.MARKET_SHOW_BAND;
    public Analytics.AnalyticsEvent actionBandType = Analytics.AnalyticsEvent.MARKET_ACTION_BAND;
    public AnalyticsScreen worthTastingType = AnalyticsScreen.MARKET_WORTH_TASTING_AGAIN;

    /**
     * Number of vintages kept after the cut to 50. It is still 0 if the band is shown before
     * enqueue succeeds.
     */
    public int wineCount;

    @Override
    public BubblesTextureView.Scheme getScheme() {
        return BubblesTextureView.Scheme.CASH;
    }

    @Override
    public int getProfileImageRes() {
        return 0;
    }

    @Override
    public String getTitle() {
        return activity.getString(titleRes);
    }

    public WorthTastingAgainBand(SectionHost host, FragmentActivity fragmentActivity, FragmentManager fragmentManager) {
        super(host);
        activity = fragmentActivity;
        this.fragmentManager = fragmentManager;
    }

    @Override
    public HeaderPresenter.HeaderViewHolder onCreateViewHolder(ViewGroup parent) {
        HeaderPresenter.HeaderViewHolder holder = super.onCreateViewHolder(parent);
        attachScrollListener(holder.recyclerView);
        if (dataSource != null) {
            // Skipped while there is no data source, so no price load runs before data exists.
            loadPricesForRange(0, 3, null);
        }

        Analytics.getInstance().track(shownBandType,
                        "Band type", "Worth tasting again",
                        "Position of the band", getBandPosition(),
                        "Layout", getListTitle(dataSource),
                        "Number of wines", wineCount
        );
        return holder;
    }

    @Override
    public synchronized void enqueue(ResponseCallback responseCallback) throws IOException {
        // The callback is stored before any work. Every path out of this method ends in
        // notifySuccess or notifyError.
        canceled = false;
        this.callback = responseCallback;
        List<UserVintage> userVintages = UserVintageQueries.getTopRatedUserVintages();
        List<Vintage> vintages = new ArrayList<>();

        // Cleared so that a repeated enqueue does not keep ratings from an earlier run.
        userRatings.clear();

        if (!userVintages.isEmpty()) {
            // Only the first 500 user vintages get a rating entry. The availability ids below come
            // from the whole list.
            for (int i = 0; i < userVintages.size() && i < 500; i++) {
                userRatings.put(userVintages.get(i).getVintage_id(), userVintages.get(i).getLocal_review() != null ? userVintages.get(i).getLocal_review().getRating() : 0.0F);
            }

            List<Long> availabilityIds = new ArrayList<>();
            for (UserVintage userVintage : userVintages) {
                // A user vintage is priced only if it has both an id and a local vintage.
                if (userVintage.getVintage_id() != null && userVintage.getLocal_vintage() != null) {
                    availabilityIds.add(userVintage.getVintage_id());
                }
            }

            PriceAvailabilityResponse priceAvailabilityResponse = PriceUtils.fetchPriceAvailabilities(availabilityIds);
            if (priceAvailabilityResponse != null && priceAvailabilityResponse.vintages != null) {
                // All saves share one transaction. endTransaction in finally closes it even if a
                // save throws, and it is marked successful only when the loop completes.
                DatabaseHelper.beginNonExclusiveTransaction();
                try {
                    for (long vintageId : priceAvailabilityResponse.vintages.keySet()) {
                        // Response entries with no stored vintage are neither saved nor shown.
                        Vintage vintage = DatabaseHelper.getVintageDao2().load(vintageId);
                        if (vintage != null) {
                            PriceAvailabilityBackend marketPrice = priceAvailabilityResponse.vintages.get(vintageId);
                            PriceUtils.savePriceAvailability(vintageId, marketPrice, priceAvailabilityResponse.market);
                            if (marketPrice != null && marketPrice.price != null) {
                                // The availability is saved whatever its type, but only vintages
                                // whose price type is in the visible set join the band.
                                if (PriceUtils.visibleTypes.contains(marketPrice.price.type)) {
                                    vintages.add(vintage);
                                }
                            }
                        }
                    }
                    DatabaseHelper.setTransactionSuccessful();
                } finally {
                    DatabaseHelper.endTransaction();
                }

                // Fewer than two priced vintages means no band, which leads to notifyError below.
                // More than 50 are cut to the first 50 in the order of the response's keys.
                if (vintages.size() >= 2) {
                    if (vintages.size() > 50) {
                        vintages.subList(50, vintages.size()).clear();
                    }

                    setupBinder(vintages, activity, fragmentManager, actionBandType, worthTastingType);
                    dataSource.searchQuery = "Worth tasting again";
                    // Years are cached from all the user vintages, not only the ones shown.
                    dataSource.cacheVintageYears(userVintages);
                    dataSource.averageRatings = userRatings;
                    dataSource.hasRating = true;
                    dataSource.hideTitle = true;
                    dataSource.hideWinery = true;
                    // Reviews are fetched on this thread before notifySuccess, so the band shows
                    // with them already present.
                    ReviewRepository.fetchBestReviewsForVintagesSync(vintages);
                    wineCount = vintages.size();
                    notifySuccess();
                    return;
                }
            }
            // Reached when the price fetch gives no usable response or fewer than two vintages.
            notifyError();
            return;
        }

        // Reached when the user has no top-rated vintages.
        notifyError();
    }
}
