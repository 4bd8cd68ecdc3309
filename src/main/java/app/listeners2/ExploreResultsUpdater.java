/*
 * Applies one loaded page of explore results to ExploreResultsActivity's adapter in order:
 * currency, vintages, price availabilities, subtitle, facets and tab alphas. A first page with at
 * least one vintage also reports visible deals.
 */
package app.listeners2;

import com.soltator.activities.ExploreResultsActivity;
import com.soltator.databasemanager.vivinomodels.Vintage;
import com.soltator.restmanager.jsonModels.MarketBackend;

import java.util.List;

import androidx.collection.LongSparseArray;

public final class ExploreResultsUpdater implements Runnable {
    public final ExploreResultsActivity activity;
    public final MarketBackend market;
    public final List vintages;
    public final LongSparseArray filter;
    /**
     * Zero marks the first page.
     */
    public final long page;

    public ExploreResultsUpdater(ExploreResultsActivity activity, MarketBackend market, List vintages, LongSparseArray filter, long page) {
        this.activity = activity;
        this.market = market;
        this.vintages = vintages;
        this.filter = filter;
        this.page = page;
    }


    @Override
    public void run() {
        ExploreResultsActivity activity = this.activity;

        // A null market keeps the adapter's previous currency.
        if (market != null) {
            activity.adapter.currency = market.currency;
        }

        activity.adapter.appendVintages(vintages);
        activity.adapter.setPriceAvailabilities(filter);
        activity.updateSubtitle();
        if (page == 0 && !vintages.isEmpty()) {

            for (Vintage vintage : (List<Vintage>) vintages) {
                if (vintage.getPriceAvailability() != null && vintage.getPriceAvailability().getMarketPrice() != null && vintage.getPriceAvailability().getMarketPrice().getDiscounted_from() > 0.0F) {
                    break;
                }
            }

            // Called with 1, 1 for any non-empty first page; later pages and empty pages skip it.
            activity.reportVisibleDeals(1, 1);
        }

        // Facets are copied from the activity after the vintages are appended, and then tab alphas
        // are recomputed.
        activity.adapter.facets = activity.facets;
        activity.adapter.updateAllTabAlphas();
    }
}
