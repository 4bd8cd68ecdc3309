/*
 * Each time a list stops scrolling, passes the range of visible item positions to the band's
 * applyPriceAvailability, along with the adapter, vintage list and price cache given at
 * construction.
 */
package app.market;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.soltator.CoreApplication;

import java.util.List;

import androidx.collection.LongSparseArray;

public class BandScrollListener extends RecyclerView.OnScrollListener {
    public final MarketBandAdapter band;
    public final RecyclerView.Adapter adapter;
    public final List vintages;
    public final LongSparseArray priceCache;

    public BandScrollListener(MarketBandAdapter band, RecyclerView.Adapter adapter, List vintages, LongSparseArray priceCache) {
        this.band = band;
        this.adapter = adapter;
        this.vintages = vintages;
        this.priceCache = priceCache;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        if (recyclerView.getAdapter() == null) {
            return;
        }
        // Only the idle state triggers the call, so dragging and settling do not start any
        // requests and one scroll gesture leads to at most one call.
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            try {
                // Visible positions are read only from a LinearLayoutManager, so lists using
                // another layout manager get no price update.
                if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
                    LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                    int firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
                    int lastVisibleItem = layoutManager.findLastVisibleItemPosition();
                    band.applyPriceAvailability(firstVisibleItem, lastVisibleItem, adapter, vintages, priceCache);
                }
            } catch (Exception e) {
                // Any exception from reading positions or applying prices is logged here and does
                // not leave the scroll callback.
                CoreApplication.instance.logException(e);
            }
        }
    }
}
