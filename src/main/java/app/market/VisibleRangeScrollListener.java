/*
 * Scroll listener that reacts each time a RecyclerView comes to rest. It reads the first and last
 * visible positions from the LinearLayoutManager and passes them, together with the optional
 * priceCache, to the binder's loadPricesForRange. Other layout managers are ignored, and any
 * exception from the lookup or the load is logged rather than thrown.
 */
package app.market;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.soltator.CoreApplication;
import com.soltator.restmanager.jsonModels.PriceAvailabilityResponse;

import androidx.collection.LongSparseArray;

public class VisibleRangeScrollListener extends RecyclerView.OnScrollListener {

    public final MarketBinder binder;
    /**
     * May be null, as attachScrollListener passes; loadPricesForRange then uses each vintage's own
     * price data.
     */
    public final LongSparseArray<PriceAvailabilityResponse.Price> priceCache;

    public VisibleRangeScrollListener(MarketBinder binder, LongSparseArray<PriceAvailabilityResponse.Price> priceCache) {
        this.binder = binder;
        this.priceCache = priceCache;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        // Nothing loads during a drag or a fling.
        if (recyclerView.getAdapter() != null && newState == RecyclerView.SCROLL_STATE_IDLE) {
            try {
                if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
                    LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                    int firstVisibleItemPosition = linearLayoutManager.findFirstVisibleItemPosition();
                    int lastVisibleItemPosition = linearLayoutManager.findLastVisibleItemPosition();
                    binder.loadPricesForRange(firstVisibleItemPosition, lastVisibleItemPosition, priceCache);
                }
            } catch (Exception e) {
                CoreApplication.instance.logException(e);
            }
        }
    }
}
