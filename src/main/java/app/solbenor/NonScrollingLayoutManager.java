/*
 * A LinearLayoutManager that always says it cannot scroll horizontally, so a RecyclerView using it
 * ignores horizontal scrolling; the constructor passes its settings straight to the parent.
 */
package app.solbenor;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;

public class NonScrollingLayoutManager extends LinearLayoutManager {

    public NonScrollingLayoutManager(WineSummaryAdapter adapter, Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    @Override
    public boolean canScrollHorizontally() {
        return false;
    }
}
