/*
 * Runs when a RecyclerView's scroll state changes. Once scrolling stops, it refreshes the list's
 * current adapter (unless the adapter given at construction is a FriendsVintageSection), forces a
 * relayout, and starts a delayed transition on the container so that layout changes animate.
 */
package app.solbenor;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.transition.TransitionManager;

public class AdapterScrollListener extends RecyclerView.OnScrollListener{
    /**
     * Used only for the type check; the data refresh goes to whatever adapter the RecyclerView
     * holds at that moment.
     */
    private final TabbedListAdapter adapter;

    private final ViewGroup container;

    public AdapterScrollListener(TabbedListAdapter adapter, ViewGroup container) {
        this.adapter = adapter;
        this.container = container;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            // Skips the full refresh for that section type, but the relayout and transition still
            // run.
            if (!(adapter instanceof FriendsVintageSection)) {
                recyclerView.getAdapter().notifyDataSetChanged();
            }
            recyclerView.requestLayout();
            TransitionManager.beginDelayedTransition(container, null);
        }
    }

}
