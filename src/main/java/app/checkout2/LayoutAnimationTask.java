/*
 * Holds every argument for one call to IxdaTixHelper.layoutSelectedPriceIndicator and, when run,
 * makes that call with the offset raised by one. The counter is shared by reference, so all tasks
 * built with the same AtomicInteger see the same value.
 */
package app.checkout2;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 *
 * Runnable that calls IxdaTixHelper.layoutSelectedPriceIndicator(...) again with the next "offset".
 *
 */

public final class LayoutAnimationTask implements Runnable{

    public final List items;
    public final int index;

    public final AtomicInteger counter;
    public final RecyclerView recyclerView;
    public final View firstView;
    public final View secondView;
    public final int offset;

    public LayoutAnimationTask(List jsonModels, int index, AtomicInteger counter, RecyclerView recyclerView, View firstView, View secondView, int offset) {
        this.items = jsonModels;
        this.index = index;
        this.counter = counter;
        this.recyclerView = recyclerView;
        this.firstView = firstView;
        this.secondView = secondView;
        this.offset = offset;
    }
    @Override
    public void run() {
        // Only the offset changes between the captured and passed values, so a task built with
        // offset 3 calls the helper with 4.
        IxdaTixHelper.layoutSelectedPriceIndicator(items, index, counter, recyclerView, firstView, secondView, offset + 1);
    }
}
