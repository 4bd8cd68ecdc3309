package com.soltator.views;

import android.content.Context;
import android.util.SparseIntArray;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A vertical LinearLayoutManager whose scroll offset is the real distance scrolled in a list of
 * rows of different heights: the heights of the rows laid out so far are kept by position, and
 * the offset is the sum of the rows above the first visible one plus the part of it scrolled out.
 */
public class LinearLayoutManagerOffset extends LinearLayoutManager {
    public final SparseIntArray childHeights = new SparseIntArray();

    public LinearLayoutManagerOffset(Context context) {
        super(context);
    }

    @Override
    public void onLayoutCompleted(RecyclerView.State state) {
        super.onLayoutCompleted(state);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            childHeights.put(getPosition(child), child.getHeight());
        }
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int scrolled = super.scrollVerticallyBy(dy, recycler, state);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            childHeights.put(getPosition(child), child.getHeight());
        }
        return scrolled;
    }

    @Override
    public int computeVerticalScrollOffset(RecyclerView.State state) {
        if (getChildCount() == 0) {
            return 0;
        }
        View first = getChildAt(0);
        int firstPosition = getPosition(first);
        int offset = -(int) first.getY();
        for (int position = 0; position < firstPosition; position++) {
            offset += childHeights.get(position, 0);
        }
        return offset;
    }
}
