/*
 * Watches a supercard's list and, each time scrolling stops, checks whether the adapter's last
 * item is visible. As the section's pagingState advances, it posts BooleanHolder events on the
 * default EventBus.
 */
package app.elbevik;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import holders2.BooleanHolder;
import org.greenrobot.eventbus.EventBus;

public class PagingScrollListener extends RecyclerView.OnScrollListener {
    public final SupercardSection section;
    public final SupercardSection.SupercardViewHolder holder;

    public PagingScrollListener(SupercardSection section, SupercardSection.SupercardViewHolder holder) {
        this.section = section;
        this.holder = holder;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            // Reads the holder's own list rather than the recyclerView argument, and casts its
            // layout manager to LinearLayoutManager.
            LinearLayoutManager layoutManager = (LinearLayoutManager) holder.recyclerView.getLayoutManager();
            // Example: with 5 items, the last item is visible when findLastVisibleItemPosition()
            // returns 4.
            boolean lastItemVisible = layoutManager.findLastVisibleItemPosition() == section.resultsAdapter.getItemCount() - 1;
            // pagingState counts consecutive idle stops at the last item
            if (lastItemVisible) {
                // The first stop at the end posts false and moves to 1, and the second posts true
                // and moves to 2. At 2, further stops post nothing until a stop away from the end
                // resets the state to 0.
                if (section.pagingState == 0) {
                    EventBus.getDefault().post(new BooleanHolder(false));
                    section.pagingState = 1;
                } else if (section.pagingState == 1) {
                    EventBus.getDefault().post(new BooleanHolder(true));
                    section.pagingState = 2;
                }
            } else {
                section.pagingState = 0;
            }
        }
    }
}
