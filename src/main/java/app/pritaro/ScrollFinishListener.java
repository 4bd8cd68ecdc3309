/*
 * Reacts to every scroll change of the Pritaro activity's scroll view. Depending on the scroll
 * position, it either finishes the screen as canceled or raises the pager and indicator, or the
 * scroll view, to the front.
 */
package app.pritaro;

import android.app.Activity;
import android.view.ViewTreeObserver;

import androidx.viewpager.widget.ViewPager;

import com.viewpagerindicator.CirclePageIndicator;
import com.soltator.wine_adventure.activities.PritaroActivity;

public final class ScrollFinishListener implements ViewTreeObserver.OnScrollChangedListener {

    public final PritaroActivity activity;
    public final ViewPager viewPager;
    public final CirclePageIndicator pageIndicator;

    public ScrollFinishListener(
        final PritaroActivity activity,
        final ViewPager viewPager,
        final CirclePageIndicator pageIndicator
    ) {
        this.activity = activity;
        this.viewPager = viewPager;
        this.pageIndicator = pageIndicator;
    }

    @Override
    public final void onScrollChanged() {
        // A scroll offset equal to the top padding counts as a dismiss. The result is set to
        // canceled before the transition-aware finish.
        if (activity.scrollView.getPaddingTop() == activity.scrollView.getScrollY()) {
            activity.setResult(Activity.RESULT_CANCELED);
            activity.supportFinishAfterTransition();
        } else if (activity.selectedIndex != 0 && activity.scrollView.getScrollY() > activity.selectedIndex) {
            activity.setResult(Activity.RESULT_CANCELED);
            activity.supportFinishAfterTransition();
        } else if (activity.scrollView.getScrollY() == 0) {
            viewPager.bringToFront();
            pageIndicator.bringToFront();
        } else {
            activity.scrollView.bringToFront();
        }
    }
}
