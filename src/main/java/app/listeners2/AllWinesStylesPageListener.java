/*
 * Listens for ViewPager page changes; the constructor keeps no reference to the activity, and the
 * scroll-state override has an empty body.
 */
package app.listeners2;

import androidx.viewpager.widget.ViewPager;

import com.soltator.activities.AllWinesStylesActivity;

public class AllWinesStylesPageListener extends ViewPager.SimpleOnPageChangeListener {
    public AllWinesStylesPageListener(AllWinesStylesActivity activity) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
