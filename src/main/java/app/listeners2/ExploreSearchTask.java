package app.listeners2;

import android.os.Bundle;

import com.soltator.activities.ExploreResultsActivity;
import com.soltator.models.PairF;
import com.soltator.databasemanager.othermodels.WineType;
import com.soltator.databasemanager.vivinomodels.Vintage;
import com.soltator.restmanager.vivinomodels.ExploreResult;
import com.soltator.restmanager.vivinomodels.VintageBackend;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import org.greenrobot.eventbus.EventBus;

import app.feed.ExploreUtils;
import app.model2.FacetFilter;
import app.feed.ImageUriResolver;
import app.feed.PriceUtils;
import app.search.SearchParams;
import retrofit2.Response;

/**
 * Loads one page of the explore results (ExploreResultsActivity.loadNextPage runs it off the main
 * thread): the filters its intent's extras hold, in the adapter's sort
 * order. The vintages and their prices are stored, then ExploreResultsUpdater applies the page on the main thread.
 */
public final class ExploreSearchTask implements Runnable {
    public final ExploreResultsActivity activity;
    public final long offset;

    public ExploreSearchTask(ExploreResultsActivity activity, long offset) {
        this.activity = activity;
        this.offset = offset;
    }

    @Override
    public void run() {
        // The screen keeps its filters in its intent's extras (the filter screens and chips write
        // them there); the request carries the price range and minimum rating among them.
        Bundle extras = activity.getIntent().getExtras();
        int pageSize = activity.pagingHelper.getPageSize();
        if (activity.exploreRequest == null) {
            activity.exploreRequest = new SearchParams();
        }
        activity.exploreRequest.priceRange = extras.containsKey("price_min") || extras.containsKey("price_max")
                ? new PairF(extras.containsKey("price_min") ? extras.getFloat("price_min") : null, extras.containsKey("price_max") ? extras.getFloat("price_max") : null) : null;
        activity.exploreRequest.minRating = extras.containsKey("min_rating") ? extras.getFloat("min_rating") : null;
        // A merchant's page lists its wines, as the merchant search sends its id (explore's wine_id_list), and the words typed in its search box.
        activity.exploreRequest.wineIds = activity.merchantId != null ? Collections.singletonList(activity.merchantId) : null;
        activity.exploreRequest.query = activity.searchText;
        List<WineType> types = extra(extras, "types");
        ExploreResult result = null;
        try {
            Response<ExploreResult> response = ExploreUtils.exploreWines((int) offset, pageSize, activity.exploreRequest,
                    extra(extras, "styles"),
                    extra(extras, "regions"),
                    types.stream().map(WineType::number).collect(Collectors.toList()),
                    extra(extras, "countries"),
                    extra(extras, "grapes"),
                    extra(extras, "foods"),
                    extra(extras, "wine_years"),
                    (Boolean) extras.getSerializable("wsa"),
                    (Integer) extras.getSerializable("wsa_year"),
                    (Boolean) extras.getSerializable("natural"),
                    extra(extras, "bottle_size_ids"),
                    activity.adapter.sortData);
            if (response.isSuccessful()) {
                result = response.body();
            }
        } catch (Exception e) {
            result = null;
        }
        final ExploreResult page = result;
        final PriceUtils.PriceResult priced = page != null ? PriceUtils.collectVintages(page, true) : null;
        // The vintages are stored, as the wine cards read their wine, statistics and images from the database.
        if (priced != null) {
            for (VintageBackend vintage : priced.vintages) {
                ImageUriResolver.saveVintageBackend(vintage, false);
            }
        }
        final Thread worker = Thread.currentThread();
        activity.runOnUiThread(() -> {
            // A load that a newer one (a filter change) replaced shows nothing.
            if (activity.isFinishing() || activity.loadThread != worker) {
                return;
            }
            if (priced == null) {
                // The footer goes and the next scroll asks for the page again.
                synchronized (activity.adapter) {
                    activity.adapter.hasLoadingFooter = false;
                    activity.adapter.notifyDataSetChanged();
                }
                activity.pagingHelper.setRetry();
                return;
            }
            activity.resultCount = page.records_matched;
            activity.facets = page.facets;
            // The filter screen lists its chips once the facets of a finished load are posted.
            EventBus.getDefault().postSticky(new FacetFilter(page.facets));
            new ExploreResultsUpdater(activity, page.market, new ArrayList<Vintage>(priced.vintages), priced.prices, offset / pageSize).run();
            activity.pagingHelper.setAdded(priced.vintages.size());
        });
    }

    public static <T> List<T> listOrEmpty(List<T> list) {
        return list != null ? list : Collections.<T>emptyList();
    }

    @SuppressWarnings("unchecked")
    private static <T> List<T> extra(Bundle extras, String key) {
        return listOrEmpty((List<T>) extras.getSerializable(key));
    }
}
