package com.soltator.views;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;

import app.wine.sections.TitleResolver;

/**
 * Tabs for a paged, horizontal RecyclerView: one tab per item, titled by the adapter when it is a
 * {@link TitleResolver}; choosing a tab scrolls to its page and scrolling selects its tab.
 */
public class CustomTabLayout extends TabLayout {
    private RecyclerView recyclerView;
    private int selectedTabIndex;

    private final OnTabSelectedListener tabListener = new OnTabSelectedListener() {
        @Override
        public void onTabSelected(Tab tab) {
            selectedTabIndex = tab.getPosition();
            if (recyclerView != null) {
                recyclerView.smoothScrollToPosition(selectedTabIndex);
            }
        }

        @Override
        public void onTabUnselected(Tab tab) {
        }

        @Override
        public void onTabReselected(Tab tab) {
        }
    };

    private final RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(@NonNull RecyclerView view, int newState) {
            if (newState == RecyclerView.SCROLL_STATE_IDLE && view.getLayoutManager() instanceof LinearLayoutManager) {
                int position = ((LinearLayoutManager) view.getLayoutManager()).findFirstCompletelyVisibleItemPosition();
                if (position != RecyclerView.NO_POSITION && position != getSelectedTabPosition()) {
                    Tab tab = getTabAt(position);
                    if (tab != null) {
                        tab.select();
                    }
                }
            }
        }
    };

    public CustomTabLayout(Context context) {
        this(context, null);
    }

    public CustomTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSelectedTabIndex(int index) {
        selectedTabIndex = index;
        Tab tab = getTabAt(index);
        if (tab != null) {
            tab.select();
        }
    }

    /** Makes the tabs from the recycler's adapter and keeps tabs and pages in step. */
    public void setRecyclerView(RecyclerView recyclerView) {
        if (this.recyclerView != null) {
            this.recyclerView.removeOnScrollListener(scrollListener);
        }
        this.recyclerView = recyclerView;
        removeOnTabSelectedListener(tabListener);
        removeAllTabs();
        RecyclerView.Adapter<?> adapter = recyclerView.getAdapter();
        int count = adapter != null ? adapter.getItemCount() : 0;
        for (int i = 0; i < count; i++) {
            Tab tab = newTab();
            if (adapter instanceof TitleResolver) {
                int title = ((TitleResolver) adapter).getTitleRes(i);
                if (title != Integer.MIN_VALUE) {
                    tab.setText(title);
                }
            }
            addTab(tab, false);
        }
        addOnTabSelectedListener(tabListener);
        recyclerView.addOnScrollListener(scrollListener);
        if (count > 0) {
            int index = Math.min(selectedTabIndex, count - 1);
            getTabAt(index).select();
            recyclerView.scrollToPosition(index);
        }
    }
}
