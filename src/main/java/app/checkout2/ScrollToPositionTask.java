/*
 * Runnable that calls IxdaTixHelper.animateSelectionTo with the stored list, item view and
 * position, together with the counter's value at the moment it runs.
 */
package app.checkout2;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.concurrent.atomic.AtomicInteger;

public final class ScrollToPositionTask implements Runnable {

    public final RecyclerView recyclerView;
    public final View itemView;
    public final int position;
    public final AtomicInteger counter;

    public ScrollToPositionTask(RecyclerView recyclerView, View itemView, int position, AtomicInteger counter) {
        this.recyclerView = recyclerView;
        this.itemView = itemView;
        this.position = position;
        this.counter = counter;
    }

    @Override
    public final void run() {
        // The counter is read when the task runs, not when it is built, so any change made in
        // between is seen.
        IxdaTixHelper.animateSelectionTo(this.recyclerView, this.itemView, this.position, this.counter.get());
    }
}
