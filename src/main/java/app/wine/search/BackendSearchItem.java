/*
 * Adapts one Algolia hit, a wine plus its highlighted tags, to the SearchItem2 interface and reads
 * it through the query that produced it. Vintage-specific values come from getMatchingVintage,
 * which picks the wine's vintage whose year equals the year read from the query, or else its first
 * yearless vintage; when neither exists, ids fall back to the wine. fetchPriceAvailability uses
 * that same id to get vintage details stored locally, branching on the kind of SearchTargetImpl
 * passed as target.
 */
package app.wine.search;

import android.net.Uri;
import android.text.TextUtils;

import com.soltator.CoreApplication;
import com.soltator.databasemanager.vivinomodels.PriceAvailability;
import com.soltator.databasemanager.vivinomodels.Vintage;
import com.soltator.databasemanager.vivinomodels.Wine;
import com.soltator.databasemanager.vivinomodels.WineSearchHistory;
import com.soltator.restmanager.jsonModels.PriceAvailabilityResponse;
import com.soltator.restmanager.vivinomodels.VintageBackend;
import com.soltator.restmanager.vivinomodels.WineBackend;
import com.soltator.retrofit.TopListInclude;
import com.soltator.usercorrections.fragments.SearchVintageResultsFragment;
import com.soltator.usercorrections.fragments.VintageSearchCallback;
import com.soltator.views.AnimationUtils;

import app.click.VintageCallback;
import app.click.WineSearchFragment;

import app.feed.ImageUriResolver;

import java.util.List;
import java.util.Set;

import callbacks.SearchTargetImpl;

import app.network2.SessionManager;

import soltator.database.DatabaseHelper;

import search.SearchItem2;

/**
 * The Class BackendSearchItem.
 */
public class BackendSearchItem implements SearchItem2 {

    /**
     * The wine source.
     */
    public final AlgoliaWineSearch.SearchResult wineSource;
    /**
     * The search query.
     */
    public final String searchQuery;
    /**
     * The callback.
     */
    public final AlgoliaWineSearch.SearchTarget callback;

    /**
     * Instantiates a new backend search item.
     *
     * @param result the result
     * @param query  the query
     * @param target the target used by {@link #fetchPriceAvailability}
     */
    public BackendSearchItem(AlgoliaWineSearch.SearchResult result, String query, AlgoliaWineSearch.SearchTarget target) {
        // target may be null, in which case fetchPriceAvailability does nothing and never calls
        // its listener.
        this.wineSource = result;
        this.searchQuery = query;
        this.callback = target;
    }

    @Override
    public Integer getRatingsCount() {
        // A year in the query means the count must come from a vintage, so a wine with ratings
        // still reports null when no vintage matches; the yearless fallback vintage does count as
        // a match here.
        if (hasYearInQuery()) {
            VintageBackend matchingVintage = getMatchingVintage();
            return matchingVintage != null && matchingVintage.statistics != null
                ? matchingVintage.statistics.getRatings_count() : null;
        }
        // Without a year in the query, the wine-level count is used, and a missing statistics
        // object gives null.
        return wineSource.wine.statistics != null && wineSource.wine.statistics.getRatings_count()
            != null ? wineSource.wine.statistics.getRatings_count() : null;
    }

    @Override
    public Float getRatingsAverage() {
        // Same choice as getRatingsCount: the vintage average when the query holds a year, the
        // wine average otherwise.
        if (hasYearInQuery()) {
            VintageBackend matchingVintage = getMatchingVintage();
            return matchingVintage != null && matchingVintage.statistics != null
                ? matchingVintage.statistics.getRatings_average() : null;
        }
        return wineSource.wine.statistics != null && wineSource.wine.statistics.getRatings_average()
            != null ? wineSource.wine.statistics.getRatings_average() : null;
    }

    @Override
    public Set<String> getTags() {
        return wineSource.tags;
    }

    @Override
    public long getId() {
        // The result is a vintage id when a vintage matches and the wine id otherwise, e.g. "Rioja
        // 1998" against a wine with a 1998 vintage gives that vintage's id, and against a wine
        // with no vintages gives the wine's id.
        final Vintage matchingVintage = getMatchingVintage();

        return matchingVintage != null ? matchingVintage.getId() : wineSource.wine.getId();
    }

    @Override
    public String getRegionName() {
        final WineBackend wine = wineSource.wine;
        String regionName = null;
        // The region comes from the first source that has one, in this order: the wine's own
        // region, the light winery's region text, then the winery's region; null when none is set
        // or the wine is null.
        if (wine != null) {
            if (wine.region != null && wine.region.getName() != null) {
                regionName = wine.region.getName();
            } else if (wine.light_winery != null && !TextUtils.isEmpty(wine.light_winery.getRegion())) {
                regionName = wine.light_winery.getRegion();
            } else if (wine.winery != null && wine.winery.region != null) {
                regionName = wine.winery.region.getName();
            }
        }
        return regionName;
    }

    @Override
    public String getWineryName() {
        // Unlike the region and country lookups, this reads only the full winery, not the light
        // winery, and needs a non-null wine.
        return wineSource.wine.winery != null ? wineSource.wine.winery.getName() : null;
    }

    @Override
    public String getCountryCode() {
        final WineBackend wine = wineSource.wine;
        String country = null;
        // The country follows the same three-step order as getRegionName.
        if (wine != null) {
            if (wine.region != null && wine.region.getCountry() != null) {
                country = wine.region.getCountry();
            } else if (wine.light_winery != null && !TextUtils.isEmpty(wine.light_winery.getCountry())) {
                country = wine.light_winery.getCountry();
            } else if (wine.winery != null && wine.winery.region != null) {
                country = wine.winery.region.getCountry();
            }
        }
        return country;
    }

    @Override
    public Uri getImageUri() {
        final WineBackend wine = wineSource.wine;
        // Low-memory devices get the variation image instead of the large label; a null wine gives
        // null.
        return wine != null ? !ImageUriResolver.isLowMemory() ? ImageUriResolver.getLargeLabelUriFromBackend(wine.image)
            : ImageUriResolver.getVariationUriFromBackend(wine.image) : null;
    }

    @Override
    public Wine getWine() {
        return wineSource.wine;
    }

    @Override
    public long getWineId() {
        final Vintage matchingVintage = getMatchingVintage();

        // Mirrors getId: the matching vintage's wine id, or else the wine's own id.
        return matchingVintage != null ? matchingVintage.getWine_id() : wineSource.wine.getId();
    }

    @Override
    public PriceAvailability getPriceAvailability() {
        final Vintage matchingVintage = getMatchingVintage();
        // Reads only the local store, keyed by the matching vintage's id; nothing is fetched, and
        // no match gives null.
        return matchingVintage != null ? DatabaseHelper.getPriceAvailabilityDao2()
            .load(matchingVintage.getId()) : null;
    }

    @Override
    public void fetchPriceAvailability(Listener listener) {
        final AlgoliaWineSearch.SearchTarget target = callback;
        // Without a target nothing happens and the listener is never called.
        if (target != null) {
            final Long id = getId();
            final Vintage vintage = getMatchingVintage();
            // A matching vintage with an empty year is the yearless fallback from
            // findMatchingVintage; for it the details request is sent with one extra true
            // argument, while a dated or absent vintage uses the shorter call.
            final boolean forceUpdate = vintage != null && TextUtils.isEmpty(vintage.getYear());

            // The target implementations are dispatched by their kind.
            final SearchTargetImpl targetImpl = (SearchTargetImpl) target;
            // target must be a SearchTargetImpl or the cast above throws; kind 9 means the owner
            // is a WineSearchFragment, and every other kind treats the owner as a ResultsListener.
            switch (targetImpl.kind) {
                case 9: {
                    final WineSearchFragment fragment = (WineSearchFragment) targetImpl.owner;
                    // historySaved makes the query text go into the search history at most once
                    // per fragment, on its first price lookup.
                    if (!fragment.historySaved) {
                        fragment.historySaved = true;
                        WineSearchHistory history = new WineSearchHistory();
                        history.setText(fragment.queryText);
                        DatabaseHelper.getWineSearchHistoryDao2().insertOrReplace(history);
                    }
                    Vintage storedVintage = DatabaseHelper.getVintageDao2().load(id);
                    // Here a stored vintage only counts when it also has an image id; then the
                    // listener gets false at once and no request is made.
                    if (storedVintage != null && storedVintage.getImage_id() != null) {
                        listener.onResult(false);
                        break;
                    }
                    // Otherwise the fragment's progress view is shown and the details request is
                    // enqueued, with VintageCallback given the fragment and the listener.
                    AnimationUtils.showView(fragment.loadingProgress);
                    (forceUpdate ? fragment.restApi.getVintageDetails(String.valueOf(id), true,
                        TopListInclude.reference, true, null, null,
                        fragment.preferences.getString("pref_key_state", null), true)
                        : fragment.restApi.getVintageDetails(String.valueOf(id), true,
                        TopListInclude.reference, true, null, null,
                        fragment.preferences.getString("pref_key_state", null)))
                        .enqueue(new VintageCallback(fragment, listener));
                    break;
                }
                default: {
                    final SearchVintageResultsFragment.ResultsListener resultsListener =
                        (SearchVintageResultsFragment.ResultsListener) targetImpl.owner;
                    // In this branch any stored vintage is enough, with no image check, and the
                    // request goes through the session's shared service rather than the fragment's
                    // API.
                    if (DatabaseHelper.getVintageDao2().load(id) == null) {
                        AnimationUtils.showView(resultsListener.getOuter().progressContainer);
                        (forceUpdate ? SessionManager.getInstance().getService()
                            .getVintageDetails(String.valueOf(id), true, TopListInclude.reference, true, null,
                            null, CoreApplication.instance.getPreferences().getString("pref_key_state", null), true)
                            : SessionManager.getInstance().getService()
                            .getVintageDetails(String.valueOf(id), true, TopListInclude.reference, true, null,
                            null, CoreApplication.instance.getPreferences().getString("pref_key_state", null)))
                            .enqueue(new VintageSearchCallback(resultsListener, listener));
                        break;
                    }
                    // The vintage is already stored, so false is reported without a request.
                    listener.onResult(false);
                    break;
                }
            }
        }
    }

    @Override
    public boolean hasMatchingVintage() {
        // Stricter than getMatchingVintage: only an exact year match counts, so the yearless
        // fallback gives false, and a query without a year always gives false.
        final String year = AlgoliaWineSearch.extractVintageYear(searchQuery);
        if (year != null) {
            final List<VintageBackend> vintages = wineSource.wine.vintages;
            if (vintages != null) {
                for (Vintage vintage : vintages) {
                    if (year.equals(vintage.getYear())) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    public final VintageBackend getMatchingVintage() {
        // Recomputed on each call from the query and the wine's vintage list; a null vintage list
        // gives null.
        return AlgoliaWineSearch.findMatchingVintage(this.searchQuery, wineSource.wine.vintages);
    }

    @Override
    public PriceAvailabilityResponse.Price getPrice() {
        // Backend items hold no price, so this is always null.
        return null;
    }

    @Override
    public boolean hasYearInQuery() {
        return AlgoliaWineSearch.extractVintageYear(searchQuery) != null;
    }

    @Override
    public String getYear() {
        // The year comes from the query text, e.g. "Rioja 98" gives "1998", whether or not the
        // wine has such a vintage.
        return AlgoliaWineSearch.extractVintageYear(searchQuery);
    }
}
