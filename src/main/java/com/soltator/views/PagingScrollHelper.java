package com.soltator.views;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Endless scrolling for a RecyclerView: once the list is scrolled near its end, the next page
 * (0, 1, 2, ...) is asked of the Callbacks. A page with fewer items than the page size is the
 * last one; a failed page is asked again on the next scroll (setRetry).
 */
public class PagingScrollHelper extends RecyclerView.OnScrollListener {
    public static final String STATE_PAGE = "paging_scroll_helper_page";
    public static final String STATE_HAS_MORE = "paging_scroll_helper_has_more";
    /** How many items before the end the next page is asked for. */
    public static final int THRESHOLD = 5;

    public interface Callbacks {
        void loadNextPage(long page);
    }

    public final Callbacks callbacks;
    public int pageSize = 20;
    public long nextPage;
    public boolean loading;
    public boolean hasMore = true;

    public PagingScrollHelper(Callbacks callbacks, Bundle savedInstanceState) {
        this.callbacks = callbacks;
        if (savedInstanceState != null) {
            nextPage = savedInstanceState.getLong(STATE_PAGE, 0L);
            hasMore = savedInstanceState.getBoolean(STATE_HAS_MORE, true);
        }
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    /** Starts again from the first page. */
    public void reset() {
        nextPage = 0;
        loading = false;
        hasMore = true;
    }

    /** A page arrived with this many items. */
    public void setAdded(int count) {
        loading = false;
        nextPage++;
        hasMore = count >= pageSize;
    }

    /** The page could not be loaded: the next scroll asks for it again. */
    public void setRetry() {
        loading = false;
    }

    public void onSaveInstanceState(Bundle outState) {
        outState.putLong(STATE_PAGE, nextPage);
        outState.putBoolean(STATE_HAS_MORE, hasMore);
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        if (loading || !hasMore || !(recyclerView.getLayoutManager() instanceof LinearLayoutManager)) {
            return;
        }
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        if (layoutManager.findLastVisibleItemPosition() >= layoutManager.getItemCount() - THRESHOLD) {
            loading = true;
            callbacks.loadNextPage(nextPage);
        }
    }
}
