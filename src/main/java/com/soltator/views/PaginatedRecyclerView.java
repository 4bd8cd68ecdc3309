package com.soltator.views;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A RecyclerView that asks its listeners for the next page when the user scrolls to the end of the
 * list. After a request it waits until the adapter's data changes before asking again, and it
 * stops asking once the last page is set.
 */
public class PaginatedRecyclerView extends RecyclerView {

    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    public boolean lastPage;
    public boolean loadMoreEnabled = true;

    public final AdapterDataObserver dataObserver = new AdapterDataObserver() {
        @Override
        public void onChanged() {
            loadMoreEnabled = true;
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            loadMoreEnabled = true;
        }
    };

    public PaginatedRecyclerView(@NonNull Context context) {
        super(context);
    }

    public PaginatedRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public PaginatedRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setAdapter(@Nullable Adapter adapter) {
        Adapter old = getAdapter();
        if (old != null) {
            old.unregisterAdapterDataObserver(dataObserver);
        }
        super.setAdapter(adapter);
        if (adapter != null) {
            adapter.registerAdapterDataObserver(dataObserver);
        }
    }

    public void addOnLoadMoreListener(final OnLoadMoreListener listener) {
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                if (dy > 0 && loadMoreEnabled && !lastPage && !recyclerView.canScrollVertically(1)) {
                    loadMoreEnabled = false;
                    listener.onLoadMore();
                }
            }
        });
    }

    /** No page is asked for until the adapter's data changes. */
    public void disableOnScrollListener() {
        loadMoreEnabled = false;
    }

    /** No further page is asked for. */
    public void setLastPage() {
        lastPage = true;
    }
}
