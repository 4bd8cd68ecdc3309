/*
 * Presents a locally stored Vintage through the SearchItem2 interface, with an optional price that
 * AlgoliaWineSearch.wrapVintagesWithPrices takes from its price cache. Values are read from the
 * vintage and its local wine and statistics. The query-related answers are fixed because these
 * items are not tied to a search query, and price lookups finish at once without a request.
 */
package app.wine.search;

import android.net.Uri;

import com.soltator.databasemanager.vivinomodels.PriceAvailability;
import com.soltator.databasemanager.vivinomodels.Vintage;
import com.soltator.databasemanager.vivinomodels.Wine;
import com.soltator.restmanager.jsonModels.PriceAvailabilityResponse;

import search.SearchItem2;
import app.feed.ImageUriResolver;

import java.util.Set;

/**
 * The Class VintageSearchItem.
 */
public class VintageSearchItem implements SearchItem2 {

    /**
     * The vintage.
     */
    public final Vintage vintage;
    /**
     * The price.
     */
    public final PriceAvailabilityResponse.Price price;

    /**
     * Instantiates a new vintage search item.
     *
     * @param vintage the vintage
     * @param price   the price
     */
    public VintageSearchItem(Vintage vintage, PriceAvailabilityResponse.Price price) {
        this.vintage = vintage;
        // price is null when no cache was given or the cache had no entry for this vintage's id.
        this.price = price;
    }

    @Override
    public Integer getRatingsCount() {
        // Uses the vintage's local statistics; null when they or their count are missing.
        return vintage.getLocal_statistics() != null && vintage.getLocal_statistics()
            .getRatings_count() != null ? vintage.getLocal_statistics().getRatings_count() : null;
    }

    @Override
    public Float getRatingsAverage() {
        return vintage.getLocal_statistics() != null && vintage.getLocal_statistics()
            .getRatings_average() != null ? vintage.getLocal_statistics().getRatings_average()
            : null;
    }

    @Override
    public Set<String> getTags() {
        // A local vintage has no search highlights, so tags are null rather than an empty set.
        return null;
    }

    @Override
    public long getId() {
        return vintage.getId();
    }

    @Override
    public String getRegionName() {
        return ImageUriResolver.getRegionName(vintage);
    }

    @Override
    public String getWineryName() {
        // Null when the vintage has no local wine or that wine has no local winery.
        return vintage.getLocal_wine() != null && vintage.getLocal_wine().getLocal_winery() != null
            ? vintage.getLocal_wine().getLocal_winery().getName() : null;
    }

    @Override
    public String getCountryCode() {
        return ImageUriResolver.getCountry(vintage);
    }

    @Override
    public String getYear() {
        return vintage.getYear();
    }

    @Override
    public Uri getImageUri() {
        return ImageUriResolver.getLabelUri(vintage);
    }

    @Override
    public Wine getWine() {
        return vintage.getLocal_wine();
    }

    @Override
    public long getWineId() {
        return vintage.getWine_id();
    }

    @Override
    public PriceAvailabilityResponse.Price getPrice() {
        return price;
    }

    @Override
    public PriceAvailability getPriceAvailability() {
        // refresh() is called on the vintage before its price availability is read, so the answer
        // follows that refresh rather than the state held when the item was built.
        vintage.refresh();
        return vintage.getPriceAvailability();
    }

    /**
     * Answers false synchronously, so callers never wait on a request for these items.
     */
    @Override
    public void fetchPriceAvailability(Listener listener) {
        // Nothing is fetched.
        listener.onResult(false);
    }

    @Override
    public boolean hasMatchingVintage() {
        // Both query answers are always false, so code that branches on a searched year treats
        // these items as having no year from a query.
        return false;
    }

    @Override
    public boolean hasYearInQuery() {
        return false;
    }
}
