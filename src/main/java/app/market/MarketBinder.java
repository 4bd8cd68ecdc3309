/*
 * Common base for market bands in a sectioned list. It holds the band's PerfectBottleAdapter, the
 * Request flags that subclasses' enqueue relies on, and the ids of vintages already in the cart.
 * loadPricesForRange runs once scrolling stops and splits the visible vintages into those with a
 * deal price id and those without. Deals missing from the cache are fetched through
 * DealsLoadCallback, and the other vintages go to ReviewRepository. notifySuccess and notifyError
 * forward to the callback a subclass stored, unless cancel was called.
 */
package app.market;

import android.util.Log;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.soltator.CoreApplication;
import com.soltator.databasemanager.othermodels.PriceAvailabilityType;
import com.soltator.databasemanager.vivinomodels.PriceAvailability;
import com.soltator.databasemanager.vivinomodels.Vintage;
import com.soltator.restmanager.jsonModels.PriceAvailabilityResponse;
import com.soltator.restmanager.vivinomodels.CartBackend;
import com.soltator.restmanager.vivinomodels.CartItemBackend;

import analytics.Analytics.AnalyticsEvent;
import app.network2.SessionManager;
import androidx.collection.LongSparseArray;
import androidx.collection.SparseArrayCompat;
import app.feed.AnalyticsScreen;
import app.repository.ReviewRepository;
import network.callbacks.Request;
import network.callbacks.ResponseCallback;
import sections.SectionAdapter;
import sections.SectionHost;
import app.listeners2.VintageListAdapter;
import app.wine.list.PerfectBottleAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public abstract class MarketBinder<T extends RecyclerView.ViewHolder> extends SectionAdapter<T> implements Request {
    /**
     * Page type passed to the host when asking for this band's global position.
     */
    public static final int DEFAULT_PAGE_TYPE = 0;
    public ResponseCallback callback;
    public final SectionHost context;
    public PerfectBottleAdapter dataSource;
    public boolean active;
    public boolean canceled;
    public FragmentActivity activity;
    public FragmentManager fragmentManager;
    /**
     * Ids collected by markInCart; removeCanceledVintages drops vintages with these ids from
     * lists.
     */
    public Set<Long> cartVintageIds = new HashSet<>();

    public MarketBinder(SectionHost context) {
        super(context);
        this.context = context;
    }

    /**
     * Both ends of the range are inclusive and index into dataSource's vintage list; positions
     * past its end are skipped, and a null dataSource means nothing is priced or loaded.
     */
    public void loadPricesForRange(int firstVisibleItemPosition, int lastVisibleItemPosition, LongSparseArray<PriceAvailabilityResponse.Price> priceCache) {
        List<Vintage> vintages;
        if (dataSource != null) {
            vintages = dataSource.getVintages();
        } else {
            vintages = Collections.emptyList();
        }

        // Sized to the range; for example, positions 3 to 7 give a capacity of 5.
        List<Vintage> nonCached = new ArrayList<>(lastVisibleItemPosition - firstVisibleItemPosition + 1);
        SparseArrayCompat<Long> indexToPriceId = new SparseArrayCompat<>(lastVisibleItemPosition - firstVisibleItemPosition + 1);

        for (int i = firstVisibleItemPosition; i <= lastVisibleItemPosition; i++) {
            if (vintages.size() > i) {
                Vintage v = vintages.get(i);
                PriceAvailability pa = v.getPriceAvailability();

                // With a non-null priceCache the vintage's own price data is never used, and a
                // cache miss sends the vintage to the repository load.
                if (priceCache != null && priceCache.containsKey(v.getId()) && priceCache.get(v.getId()) != null && PriceAvailabilityType.xdo == priceCache.get(v.getId()).type) {
                    indexToPriceId.put(i, priceCache.get(v.getId()).id);
                } else if (priceCache == null && pa != null && pa.getMarketPrice() != null && PriceAvailabilityType.xdo == pa.getMarketPrice().getType()) {
                    indexToPriceId.put(i, pa.getMarket_price_id());
                } else {
                    nonCached.add(v);
                }
            }
        }

        PerfectBottleAdapter recyclerAdapter = dataSource;
        String countryCode = CoreApplication.instance.getPreferences().getString("pref_key_country", "");
        List<Integer> indexNeedingLoad = new ArrayList<>();
        List<Long> priceIdsToLoad = new ArrayList<>();

        // Every priced position is rebound later, but only price ids missing from dealCache are
        // requested. For example, positions 3 and 5 with ids 40 and 41, where 40 is cached,
        // request just 41 yet still rebind both rows.
        for (int i = 0; i < indexToPriceId.size(); i++) {
            indexNeedingLoad.add(indexToPriceId.keyAt(i));
            if (!VintageListAdapter.dealCache.containsKey(indexToPriceId.valueAt(i))) {
                priceIdsToLoad.add(indexToPriceId.valueAt(i));
            }
        }

        // No request is sent when every deal is already cached or there is no adapter to rebind.
        if (!priceIdsToLoad.isEmpty() && recyclerAdapter != null) {
            // The state preference is sent only when the stored country is "us"; otherwise null is
            // passed.
            SessionManager
                    .getInstance()
                    .getApi()
                    .getDeals(countryCode, "us".equals(countryCode) ? CoreApplication.instance.getPreferences().getString("pref_key_state", null) : null, 0, priceIdsToLoad)
                    .enqueue(new DealsLoadCallback(this, indexNeedingLoad, recyclerAdapter));
        }

        if (dataSource != null) {
            // The adapter is flagged as loading before the review fetch starts, even when no
            // vintage lacks a deal price id.
            dataSource.isLoading = true;
            ReviewRepository.fetchBestReviewsForVintages(dataSource, nonCached);
        }
    }

    public String getListTitle(VintageListAdapter adapter) {
        return adapter instanceof PerfectBottleAdapter ? "Perfect Bottles" : "Labels";
    }

    public int getBandPosition() {
        return context.getGlobalPosition(this, DEFAULT_PAGE_TYPE);
    }


    /**
     * Removes, in place, every vintage whose id is in cartVintageIds and returns the same list.
     * After a removal, i and size both step back so that the element shifted into slot i is
     * checked as well. For example, with cart ids at indexes 1 and 2, both are removed.
     */
    public List<Vintage> removeCanceledVintages(List<Vintage> vintage) {
        if (vintage != null && !vintage.isEmpty() && !cartVintageIds.isEmpty()) {
            int size = vintage.size();
            for (int i = 0; i < size; i++) {
                if (cartVintageIds.contains(vintage.get(i).getId())) {
                    vintage.remove(i);
                    i--;
                    size--;
                }
            }
        }
        return vintage;
    }

    public void notifyError() {
        // callback is set by a subclass's enqueue; after cancel the result is only logged.
        if (!canceled) {
            callback.onError();
        } else {
            Log.w("m", "Can't call onError as binder has been canceled");
        }
    }

    public void notifySuccess() {
        if (!canceled) {
            callback.onSuccess();
        } else {
            Log.w("m", "Can't call onSuccess as binder has been canceled");
        }
    }

    public void markInCart(CartBackend cartBackend) {
        if (cartBackend != null && cartBackend.items != null) {
            for (CartItemBackend item : cartBackend.items) {
                // Each cart item must have a vintage; ids build up across calls and are never
                // removed here.
                cartVintageIds.add(item.vintage.getId());
            }
        }
    }

    /**
     * The Request Interface
     */
    @Override
    public void start() {
        // start makes getItemCount report one row, and pause makes it report none.
        active = true;
    }

    @Override
    public void pause() {
        active = false;
    }

    @Override
    public void cancel() {
        canceled = true;
    }

    @Override
    public void setRetryCount(int retryCount) {
        // Market bands keep no retry count.
    }

    /**
     * Lifecycle of the hosting list (LazyLoadingListFragment): bands that hold players or
     * listeners override these; a plain band has nothing to pause, resume or release.
     */
    public void onPause() {
    }

    public void onResume() {
    }

    public void onDestroy() {
    }

    @Override
    public int getItemCount() {
        // The row count follows active alone: 1 after start, 0 before it or after pause; cancel
        // does not change it.
        int count = active ? 1 : 0;
        return count != 0 ? count : 0;
    }

    /**
     * Attach a listener to the recycler view, which handles events when scroll visibility stops.
     */
    public void attachScrollListener(RecyclerView recyclerView) {
        recyclerView.addOnScrollListener(new VisibleRangeScrollListener(this, null));
    }

    /**
     * Builds a new adapter on each call, replacing the previous one, then copies the given
     * vintages in and refreshes it; the copy is skipped if the new adapter has no vintage list.
     */
    public void setupBinder(List<Vintage> vintages, FragmentActivity activity, FragmentManager fragmentManager, AnalyticsEvent eventKey, AnalyticsScreen eventScreen) {
        dataSource = new PerfectBottleAdapter(activity, eventKey, eventScreen, false, fragmentManager, null);
        if (dataSource.vintages != null) {
            dataSource.vintages.addAll(vintages);
            dataSource.refreshVintages();
        }
    }
}
