package ru.tinkoff.scrollingpagerindicator;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Stand-in for the ScrollingPagerIndicator library's RecyclerView attacher (see
 * ScrollingPagerIndicator): attaches the indicator to a RecyclerView pager.
 */
public class RecyclerViewAttacher implements ScrollingPagerIndicator.PagerAttacher<RecyclerView> {

    @Override
    public void attachToPager(ScrollingPagerIndicator indicator, RecyclerView pager) {
    }
}
