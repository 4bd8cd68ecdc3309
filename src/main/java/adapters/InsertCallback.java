/*
 * Task callback that inserts a progress result into an ElbeVikAdapter at a fixed position by
 * posting an InsertItemTask to its recycler view, so the change runs on the view's thread.
 */
package adapters;

import app.market.MarketBandAdapter;
import network.callbacks.TaskCallback;

public class InsertCallback implements TaskCallback {

    public final ElbeVikAdapter fragment;

    public final int position;

    public final MarketBandAdapter band;

    public InsertCallback(ElbeVikAdapter elbeVikAdapter, int position, MarketBandAdapter marketBandAdapter) {
        this.fragment = elbeVikAdapter;
        this.position = position;
        this.band = marketBandAdapter;
    }

    @Override
    public void onProgress(final Object... params) {
        // Without a recycler view the result is dropped.
        if (this.fragment.recyclerView != null) {
            this.fragment.recyclerView.post(new InsertItemTask(this, this.position, this.band, params));
        }
    }

    @Override
    public void onError() {
    }
}
