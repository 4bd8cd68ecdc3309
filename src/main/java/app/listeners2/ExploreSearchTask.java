package app.listeners2;

import com.soltator.activities.ExploreResultsActivity;
import com.soltator.databasemanager.othermodels.WineType;
import com.soltator.databasemanager.vivinomodels.GarvoDexSearch;
import com.soltator.databasemanager.vivinomodels.Vintage;
import com.soltator.restmanager.vivinomodels.ExploreResult;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import app.feed.ExploreUtils;
import app.feed.PriceUtils;
import retrofit2.Response;

/**
 * Loads one page of the explore results (ExploreResultsActivity.loadNextPage runs it off the main
 * thread): the activity's request with the filters of its "we_search" extra, in the adapter's sort
 * order. The vintages and their prices are stored, then appended to the list on the main thread.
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
        GarvoDexSearch search = (GarvoDexSearch) activity.getIntent().getSerializableExtra("we_search");
        int pageSize = activity.pagingHelper.getPageSize();
        ExploreResult result = null;
        try {
            Response<ExploreResult> response = ExploreUtils.exploreWines((int) offset, pageSize, activity.exploreRequest,
                    listOrEmpty(search != null ? search.getWine_style_ids() : null),
                    listOrEmpty(search != null ? search.getRegion_ids() : null),
                    search != null && search.getWine_types() != null ? search.getWine_types().stream().map(WineType::number).collect(Collectors.toList()) : Collections.emptyList(),
                    listOrEmpty(search != null ? search.getCountry_codes() : null),
                    listOrEmpty(search != null ? search.getGrape_ids() : null),
                    listOrEmpty(search != null ? search.getFood_pairing_ids() : null),
                    listOrEmpty(search != null ? search.getWine_years() : null),
                    search != null ? search.getWsa() : null,
                    search != null ? search.getWsa_year() : null,
                    search != null ? search.getNatural() : null,
                    listOrEmpty(search != null ? search.getBottle_size_ids() : null),
                    activity.adapter.sortData);
            if (response.isSuccessful()) {
                result = response.body();
            }
        } catch (Exception e) {
            result = null;
        }
        final ExploreResult page = result;
        final PriceUtils.PriceResult priced = page != null ? PriceUtils.collectVintages(page, true) : null;
        activity.runOnUiThread(() -> {
            if (activity.isFinishing()) {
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
            activity.adapter.facets = page.facets;
            activity.adapter.setPriceAvailabilities(priced.prices);
            activity.adapter.appendVintages(new ArrayList<Vintage>(priced.vintages));
            activity.pagingHelper.setAdded(priced.vintages.size());
            activity.updateSubtitle();
        });
    }

    public static <T> List<T> listOrEmpty(List<T> list) {
        return list != null ? list : Collections.<T>emptyList();
    }
}
