/*
 * Scroll listener that, each time the list comes to rest, asks the results adapter to load prices
 * for the items then on screen. This way prices are fetched only for visible rows and not on every
 * scrolled frame.
 */
package adapters;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import crash.CrashReporter;

public class PagingScrollListener extends RecyclerView.OnScrollListener {
    public final ExploreResultsAdapter adapter;

    public PagingScrollListener(ExploreResultsAdapter scrollCallback) {
        this.adapter = scrollCallback;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        if (recyclerView.getAdapter() != null) {
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                try {
                    // Other layout managers are ignored because the visible range lookups come
                    // from LinearLayoutManager.
                    if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
                        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();

                        // With no laid-out children, both values can be RecyclerView.NO_POSITION
                        // and are passed on unchanged.
                        int firstItemVisible = linearLayoutManager.findFirstVisibleItemPosition();
                        int lastItemVisible = linearLayoutManager.findLastVisibleItemPosition();

                        adapter.loadPricesForRange(firstItemVisible, lastItemVisible);
                    }
                } catch (Exception e) {
                    // Failures are logged rather than thrown, so a loading error does not
                    // propagate out of the scroll callback.
                    CrashReporter.getInstance().logException(e);
                }
            }
        }
    }
}
