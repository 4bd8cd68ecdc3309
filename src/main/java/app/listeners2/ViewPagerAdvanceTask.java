/*
 * Runnable that advances a view pager chosen by type. Type 0 does nothing. Any other type treats
 * target as a CarouselAutoScrollTask and moves the preference screen's ViewPager2 forward one
 * page, wrapping to the first.
 */
package app.listeners2;

import androidx.viewpager2.widget.ViewPager2;

import app.market.handlers.CarouselAutoScrollTask;
/* import com.soltator.activities.ActivityConstants; (case 0, kept in a comment) */
import com.soltator.elbevik.activities.UserPreferenceActivity;

public final class ViewPagerAdvanceTask implements Runnable {
    public final int type;
    public final Object target;
    public final int position;

    public ViewPagerAdvanceTask(Object target, int position, int type) {
        super();
        this.type = type;
        this.target = target;
        this.position = position;
    }

    @Override
    public final void run() {
        switch (this.type) {
            case 0:
                // The screen this kind names exists nowhere in the app; no app code creates this kind.
                /*
                Object object = this.target;
                ((ActivityConstants)object).selectPosition(this.position);
                */
                break;
            default:
                // A non-zero type must be paired with a CarouselAutoScrollTask target, or this
                // cast throws ClassCastException.
                CarouselAutoScrollTask task = (CarouselAutoScrollTask)this.target;
                int position = this.position;
                UserPreferenceActivity ctx = task.activity;
                int nextPosition = position + 1;
                ViewPager2 pager2 = ctx.binding.viewPager;
                int pagerReset;
                // Wraps around: with 4 pages and position 3, nextPosition 4 is out of range, so
                // page 0 is shown; position 1 goes to page 2.
                if (nextPosition >= pager2.getAdapter().getItemCount()) {
                    pagerReset = 0;
                } else {
                    pagerReset = nextPosition;
                }
                // Passing true makes the pager scroll smoothly to the new page.
                pager2.setCurrentItem(pagerReset, true);
        }
    }
}
