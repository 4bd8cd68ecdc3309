package ru.tinkoff.scrollingpagerindicator;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * Stand-in for the ScrollingPagerIndicator library's page-dots view (ru.tinkoff.scroll, not served
 * by a registry here): only the members the app calls; it is attached to its pager and draws no
 * dots.
 */
public class ScrollingPagerIndicator extends View {

    public interface PagerAttacher<T> {
        void attachToPager(ScrollingPagerIndicator indicator, T pager);
    }

    public ScrollingPagerIndicator(Context context) {
        super(context);
    }

    public ScrollingPagerIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public <T> void attachToPager(T pager, PagerAttacher<T> attacher) {
        attacher.attachToPager(this, pager);
    }
}
