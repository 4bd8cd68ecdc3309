// Stand-in for JakeWharton's ViewPagerIndicator PageIndicator, which no registry here serves: an
// indicator that follows the pages of a ViewPager.
package com.viewpagerindicator;

import androidx.viewpager.widget.ViewPager;

public interface PageIndicator extends ViewPager.OnPageChangeListener {
    void setViewPager(ViewPager viewPager);
}
