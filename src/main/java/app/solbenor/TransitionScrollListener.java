/*
 * Animates layout changes in a container once a RecyclerView stops scrolling.
 */
package app.solbenor;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.transition.TransitionManager;

public class TransitionScrollListener extends RecyclerView.OnScrollListener {
    public final ViewGroup container;

    public TransitionScrollListener(WineSummaryAdapter adapter, ViewGroup container) {
        this.container = container;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            recyclerView.requestLayout();
            // With a null transition, beginDelayedTransition uses the default AutoTransition. It
            // records the current layout now, and the layout requested just above runs on the next
            // frame, so the resulting changes are animated.
            TransitionManager.beginDelayedTransition(container, null);
        }
    }
}
