/*
 * Reacts to scrolling in the club presentation list in two ways. It hides the Ken Burns button
 * once the last item is visible and trackable, and it reports each visible trackable position to
 * the activity once, keeping reported positions in the activity's trackedPositions collection.
 */
package app.market.handlers;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.soltator.elbevik.activities.IxdaTixPresentationActivity;

public class IxdaTixScrollListener extends RecyclerView.OnScrollListener {

    public final IxdaTixPresentationActivity activity;
    /**
     * Used only for the button check; the tracking below reads the recycler view's own layout
     * manager.
     */
    public final LinearLayoutManager layoutManager;

    @Override
    public void onScrolled(final RecyclerView recyclerView, final int dx, final int dy) {
        final int lastVisiblePosition = this.layoutManager.findLastVisibleItemPosition();
        // The button hides only when the last adapter item is visible and trackable.
        if (lastVisiblePosition == this.activity.adapter.getItemCount() - 1 && this.activity.isPositionTrackable(lastVisiblePosition)) {
            // GONE also frees the button's space, and nothing here shows it again when scrolling
            // back up.
            this.activity.binding.kenBurnsButton.setVisibility(View.GONE);
        }
        final IxdaTixPresentationActivity activity = this.activity;
        final LinearLayoutManager listLayoutManager = (LinearLayoutManager) activity.binding.recyclerView.getLayoutManager();
        final int firstVisiblePosition = listLayoutManager.findFirstVisibleItemPosition();
        final int lastVisibleInList = listLayoutManager.findLastVisibleItemPosition();
        // -1 means no item is laid out; if the last visible item is already tracked the whole pass
        // is skipped, even when earlier visible positions are not.
        if (firstVisiblePosition < 0 || activity.trackedPositions.contains(lastVisibleInList)) {
            return;
        }
        // Example: first 2, last 5, tracked {2, 3}: positions 4 and 5 are reported if trackable,
        // and later passes skip them.
        for (int i = firstVisiblePosition; i <= lastVisibleInList; ++i) {
            if (!activity.trackedPositions.contains(i) && activity.isPositionTrackable(i)) {
                activity.trackPosition(i);
                activity.trackedPositions.add(i);
            }
        }
    }

    public IxdaTixScrollListener(final IxdaTixPresentationActivity activity, final LinearLayoutManager layoutManager) {
        super();
        this.activity = activity;
        this.layoutManager = layoutManager;
    }
}
