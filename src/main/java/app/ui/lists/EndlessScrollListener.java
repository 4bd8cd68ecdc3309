/*
 * Scroll listener that calls OnLoadMoreListener once when the user scrolls forward to within
 * threshold items of the end, then turns itself off. The caller sets enabled back to true to allow
 * the next call.
 */
package app.ui.lists;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class EndlessScrollListener extends ScrollPositionTracker {

    public final LinearLayoutManager layoutManager;

    public int threshold;
    public OnLoadMoreListener listener;

    public boolean enabled = true;

    public EndlessScrollListener(LinearLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        if (listener == null || !enabled) {
            return;
        }


        boolean scrollingForward;
        if (layoutManager.canScrollVertically()) {
            // The forward direction follows the layout orientation: dy for vertical lists, dx for
            // horizontal ones.
            scrollingForward = dy > 0;
        } else {
            scrollingForward = dx > 0;
        }

        // Counts one past the last visible position. For example, with 50 items and threshold 5
        // the limit is 44; a first visible position of 40 with 6 children gives 46, which triggers
        // a load.
        int lastShownItem = layoutManager.findFirstVisibleItemPosition() + recyclerView.getChildCount();
        int thresholdLimit = layoutManager.getItemCount() - 1 - threshold;

        if (!scrollingForward || lastShownItem <= thresholdLimit) {
            return;
        }

        listener.onLoadMore();
        // Disabled right after firing, so further scroll events do not call the listener again.
        enabled = false;
    }

    public interface OnLoadMoreListener {

        void onLoadMore();
    }

}
