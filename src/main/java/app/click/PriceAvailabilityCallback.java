/*
 * Refreshes the rows of one page of search results once price availability for that page arrives.
 * The page index and the page's items are captured when the request is made. The response content
 * is not read; the response only triggers the redraw.
 */
package app.click;

import com.soltator.restmanager.jsonModels.PriceAvailabilityResponse;

import sections.AdapterContext;
import app.feed.PriceUtils;

import java.util.List;

public final class PriceAvailabilityCallback implements PriceUtils.ResponseCallback {
    public final WineSearchFragment fragment;
    public final long pageIndex;
    public final List items;

    @Override
    public final void onResponse(final PriceAvailabilityResponse priceAvailabilityResponse) {
        WineSearchFragment wineSearchFragment = this.fragment;
        long pageIndex = this.pageIndex;
        List list = this.items;
        AdapterContext adapterContext = wineSearchFragment.adapter;
        // Refresh the page's rows only while the adapter still holds them
        if (adapterContext != null && adapterContext.getItemCount() >= wineSearchFragment.pagingHelper.getPageSize() * pageIndex + list.size()) {
            // With page size 20, page index 2 and 20 items, rows 40 to 59 are redrawn, and the
            // check above requires at least 60 rows.
            wineSearchFragment.adapter.notifyItemRangeChanged((int) (pageIndex * wineSearchFragment.pagingHelper.getPageSize()), list.size());
        }
    }

    public PriceAvailabilityCallback(final WineSearchFragment fragment, final long pageIndex, final List items) {
        this.fragment = fragment;
        this.pageIndex = pageIndex;
        this.items = items;
    }
}
