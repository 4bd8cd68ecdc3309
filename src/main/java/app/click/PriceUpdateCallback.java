/*
 * Receives the price availability reply requested by LoadFeedItemsTask and rebinds the feed rows
 * that task appended, itemCount rows from itemStart. The reply's contents are not read here.
 */
package app.click;

import com.soltator.restmanager.jsonModels.PriceAvailabilityResponse;

import app.feed.PriceUtils;

public final class PriceUpdateCallback implements PriceUtils.ResponseCallback {
    public final ActivityFeedFragment.LoadFeedItemsTask loadTask;
    public final int itemStart;
    public final int itemCount;

    public PriceUpdateCallback(ActivityFeedFragment.LoadFeedItemsTask loadTask, int itemStart, int itemCount) {
        this.loadTask = loadTask;
        this.itemStart = itemStart;
        this.itemCount = itemCount;
    }

    @Override
    public final void onResponse(PriceAvailabilityResponse priceAvailabilityResponse) {
        loadTask.adapter.notifyItemRangeChanged(itemStart, itemCount);
    }
}
