/*
 * Lets quick-compare rows be swiped away but never dragged, and keeps the fragment's progress
 * callback and busy flag in step with the adapter. When a swipe leaves one row or none, that row
 * goes too, progress drops to 0 and the fragment closes once the adapter is empty.
 */
package app.click;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.soltator.fragments.QuickCompareFragment;

public class QuickCompareSwipeCallback extends ItemTouchHelper.SimpleCallback {
    public final QuickCompareFragment fragment;

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        return false;
    }

    public QuickCompareSwipeCallback(QuickCompareFragment quickCompareFragment, int dragDirs, int swipeDirs) {
        super(dragDirs, swipeDirs);
        this.fragment = quickCompareFragment;
    }

    /**
     * With 4 rows, position 3 gets no swipe directions; positions 0 to 2 use the constructor's
     * swipeDirs.
     */
    @Override
    public int getSwipeDirs(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // The last item cannot be swiped away.
        return viewHolder.getLayoutPosition() == this.fragment.adapter.getItemCount() - 1 ? 0 : super.getSwipeDirs(recyclerView, viewHolder);
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        int layoutPosition = viewHolder.getLayoutPosition();
        this.fragment.adapter.removeItem(layoutPosition);
        // A full rebind is posted 400 ms later on the RecyclerView's queue.
        this.fragment.recyclerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                QuickCompareSwipeCallback.this.fragment.adapter.notifyDataSetChanged();
            }
        }, 400);
        int itemCount = this.fragment.adapter.getItemCount();
        // Progress excludes the last row: 3 rows left report 2.
        if (itemCount > 1) {
            this.fragment.callback.onProgress(itemCount - 1);
        } else {
            this.fragment.adapter.removeItem(0);
            this.fragment.callback.onProgress(0);
        }
        if (this.fragment.adapter.getItemCount() == 0) {
            QuickCompareFragment quickCompareFragment = this.fragment;
            quickCompareFragment.busy = false;
            quickCompareFragment.callback.onClose();
        }
    }
}
