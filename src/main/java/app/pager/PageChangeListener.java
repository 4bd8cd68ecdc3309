/*
 * Page-change listener that keeps every no-op callback of SimpleOnPageChangeListener unchanged.
 */
package app.pager;

import androidx.viewpager.widget.ViewPager;

public class PageChangeListener
    extends ViewPager.SimpleOnPageChangeListener
{
}
