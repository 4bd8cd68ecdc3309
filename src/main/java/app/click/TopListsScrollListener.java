/*
 * Tracks whether an AbsListView has been scrolled to its last item, and clears that mark when
 * scrolling goes idle while the network is connected.
 */
package app.click;

import android.widget.AbsListView;

import com.soltator.fragments.TopListsFragment;

import settings.NetworkUtils;

public class TopListsScrollListener implements AbsListView.OnScrollListener {
    public boolean reachedEnd = false;

    public TopListsScrollListener(TopListsFragment fragment) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // With the first visible item at 20, 10 visible and 30 in total, 20 + 10 >= 30 sets the
        // mark. An empty list (0 + 0 >= 0) sets it too.
        if (firstVisibleItem + visibleItemCount >= totalItemCount) {
            reachedEnd = true;
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (!NetworkUtils.isConnected()) {
            return;
        }
        // Offline, the mark is left set.
        if (this.reachedEnd && scrollState == SCROLL_STATE_IDLE) {
            this.reachedEnd = false;
        }
    }
}
