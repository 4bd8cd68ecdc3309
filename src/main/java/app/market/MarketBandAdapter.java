/*
 * Base for market bands: a section adapter backed by an item list, with helpers to inflate rows,
 * record card displays and band impressions, and request prices or reviews for the rows on screen.
 * Subclasses supply the band name and type. The type keys both the impression tracking and the
 * card-display event. By default load fails at once through onError. BandScrollListener calls
 * applyPriceAvailability when scrolling stops.
 */
package app.market;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.soltator.CoreApplication;
import com.soltator.databasemanager.othermodels.PriceAvailabilityType;
import com.soltator.databasemanager.vivinomodels.PriceAvailability;
import com.soltator.databasemanager.vivinomodels.Vintage;
import com.soltator.restmanager.jsonModels.PriceAvailabilityResponse;

import androidx.collection.LongSparseArray;
import androidx.collection.SparseArrayCompat;

import app.contract.SourceProvider;
import app.explore.SuperCardType;
import app.feed.AppPreferences;
import app.feed.SmartOrderHelper;
import app.repository.ReviewRepository;
import app.vintage.ui.DealPrefetcher;
import analytics.Analytics;
import locator.ServiceLocator;
import network.callbacks.TaskCallback;
import sections.SectionAdapter;
import sections.SectionHost;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

public abstract class MarketBandAdapter<T, K extends RecyclerView.ViewHolder> extends SectionAdapter<K> {

    public SectionHost host;
    /**
     * Read under this adapter's lock by getItemCount and getItem. The capacity of 50 only presizes
     * the list.
     */
    public final List<T> items = new ArrayList<>(50);
    /**
     * Impression keys already sent by this instance, built in trackBandShown.
     */
    public final Set<Integer> shownBands = new HashSet<>();
    public AppPreferences bandService;


    public MarketBandAdapter(SectionHost adapterContext) {
        super(adapterContext);
        host = adapterContext;
        // Resolved once through the service locator when the band is built.
        bandService = ServiceLocator.get(CoreApplication.instance, SourceProvider.class).getSource();
    }

    public abstract String getBandName();

    public abstract SuperCardType getBandType();

    @Override
    public synchronized int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(K holder, int position) {
    }

    /**
     * Returns the global position of the band's first row, or 0 if the host lookup throws.
     */
    public int getCountSafely() {
        int count = 0;
        try {
            count = host.getGlobalPosition(this, 0);
        } catch (Exception e) {
        }
        return count;
    }

    /**
     * The list position of the band's first row.
     */
    public int getPositionInSection() {
        return host.getGlobalPosition(this, 0);
    }

    public View inflate(int layout, ViewGroup parent) {
        return LayoutInflater.from(parent.getContext()).inflate(layout, parent, false);
    }

    public synchronized T getItem(int position) {
        return items.get(position);
    }

    public View createCardView(int layout, ViewGroup parent) {
        // Every call records a card-displayed event for this band's type before inflating.
        SmartOrderHelper.SmartOrderEvent.CARD_DISPLAYED.record(getBandType());
        View convertView = LayoutInflater.from(parent.getContext()).inflate(layout, parent, false);
        Locale locale = CoreApplication.locale;
        return convertView;
    }

    public void load(TaskCallback callback) throws IOException {
        // The default reports failure right away without doing any work.
        callback.onError();
    }

    public synchronized void trackBandShown(int position, Serializable... extraData) {
        // The key combines type and position so each position is tracked at most once per
        // instance. For example, type ordinal 3 at position 7 gives 307.
        int uniqueID = getBandType().ordinal() * 100 + position;
        if (shownBands.contains(uniqueID)) {
            return;
        }
        shownBands.add(uniqueID);

        Analytics.getInstance().trackWithExtras(
                Analytics.AnalyticsEvent.MARKET_SHOW_BAND, extraData, "Band type", getBandName(), "Position of the band", position);
    }

    /**
     * Splits the visible rows into two groups. Rows whose price type is xdo have their price id
     * queued for deal prefetch, keyed by row position. Every other row is sent for review
     * fetching. When a cache is given, only the cached entry decides. The vintage's stored market
     * price is checked only when the cache is null.
     */
    public void applyPriceAvailability(int firstVisibleItem, int lastVisibleItem, RecyclerView.Adapter adapter, List<Vintage> vintages, LongSparseArray<PriceAvailabilityResponse.Price> cache) {
        // Example: positions 4 to 9 give a capacity of 6 for both collections.
        int visibleItemCount = (lastVisibleItem - firstVisibleItem) + 1;
        List<Vintage> availabilities = new ArrayList<>(visibleItemCount);
        SparseArrayCompat<Long> dealPrefetchList = new SparseArrayCompat<>(visibleItemCount);
        for (int position = firstVisibleItem; position <= lastVisibleItem; ++position) {
            // Positions beyond the end of the list are skipped, so a visible range larger than the
            // data does not read past it.
            if (vintages.size() <= position) {
                continue;
            }
            Vintage vintage = vintages.get(position);

            PriceAvailability marketPrice = vintage.getPriceAvailability();
            // With a cache present but no xdo entry for the vintage, the row goes to the review
            // group even if its stored market price is xdo.
            if (cache != null && cache.containsKey(vintage.getId()) && cache.get(vintage.getId()) != null && PriceAvailabilityType.xdo == cache.get(vintage.getId()).type) {
                dealPrefetchList.put(position, cache.get(vintage.getId()).id);
            } else if (cache == null && marketPrice != null && marketPrice.getMarketPrice() != null && PriceAvailabilityType.xdo == marketPrice.getMarketPrice().getType()) {
                dealPrefetchList.put(position, marketPrice.getMarket_price_id());
            } else {
                availabilities.add(vintage);
            }
        }
        // Both calls run even when their group is empty.
        DealPrefetcher.prefetchDeals(adapter, dealPrefetchList);
        ReviewRepository.fetchBestReviewsForVintages(adapter, availabilities);
    }
}
