/*
 * Timer task that reads the preference carousel's current page and posts a ViewPagerAdvanceTask
 * built from that page and the value 1 to the UI thread.
 */
package app.market.handlers;

import com.soltator.elbevik.activities.UserPreferenceActivity;

import java.util.TimerTask;

import app.listeners2.ViewPagerAdvanceTask;

public class CarouselAutoScrollTask extends TimerTask
{
    public final UserPreferenceActivity activity;

    public CarouselAutoScrollTask(UserPreferenceActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void run()
    {
        // Read on the timer thread when the task fires, before the UI-thread work runs.
        int currentPage = activity.binding.viewPager.getCurrentItem();

        this.activity.runOnUiThread(
                new ViewPagerAdvanceTask(
                        this,
                        currentPage,
                        1
                )
        );

    }
}
