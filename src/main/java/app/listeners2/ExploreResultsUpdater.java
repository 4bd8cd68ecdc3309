package app.listeners2;

import com.soltator.activities.ExploreResultsActivity;
import com.soltator.databasemanager.vivinomodels.Vintage;
import com.soltator.restmanager.jsonModels.MarketBackend;

import java.util.List;

import androidx.collection.LongSparseArray;

/**
 * Runnable that applies one loaded page of explore results to the activity's adapter.
 */
public final class ExploreResultsUpdater implements Runnable {
    public final ExploreResultsActivity activity;
    public final MarketBackend market;
    public final List vintages;
    public final LongSparseArray filter;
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
        MarketBackend m = market;
        List v = vintages;
        LongSparseArray f = filter;
        long p = page;

        if (m != null) {
            activity.adapter.currency = m.currency;
        }

        // Vintages are appended, so pages must arrive in order.
        activity.adapter.appendVintages(v);
        activity.adapter.setPriceAvailabilities(f);
        activity.updateSubtitle();
        // Only the first non-empty page reports deals. The loop only breaks and decides nothing,
        // so reportVisibleDeals(1, 1) is always called.
        if (p == 0 && !v.isEmpty()) {

            for (Vintage vintage : (List<Vintage>) v) {
                if (vintage.getPriceAvailability() != null && vintage.getPriceAvailability().getMarketPrice() != null && vintage.getPriceAvailability().getMarketPrice().getDiscounted_from() > 0.0F) {
                    break;
                }
            }

            activity.reportVisibleDeals(1, 1);
        }

        activity.adapter.facets = activity.facets;
        activity.adapter.updateAllTabAlphas();
    }
}
