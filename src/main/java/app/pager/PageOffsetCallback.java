package app.pager;

import androidx.viewpager2.widget.ViewPager2;

/**
 * Stores an offset for ViewPager2 paging; nothing here reads it.
 */
public class PageOffsetCallback implements ViewPager2.i_2 {

    public final float offset;

    public PageOffsetCallback(float offset) {
        this.offset = offset;
    }
}
