/*
 * When market settings change, drops the cached fragment for the main pager's first page. It then
 * sets a new pager adapter and refreshes the tabs and title, so the page is rebuilt.
 */
package app.listeners2;

import com.soltator.activities.MainActivity;

import android.view.ViewGroup;

import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.Fragment;

import app.vintage.ui.CacheReset;
import app.wine.list.MainPagerAdapter;

public final class PagerTabsChangedListener implements CacheReset.TabsChangedListener {
    public final MainActivity owner;

    public PagerTabsChangedListener(MainActivity owner) {
        this.owner = owner;
    }

    @Override
    public final void onMarketSettingsChanged() {
        MainPagerAdapter adapter = this.owner.pagerAdapter;
        ViewGroup viewPager = this.owner.binding.pager;
        // Tag of the pager's fragment for item 0.
        Fragment fragment = adapter.fragmentManager.findFragmentByTag("android:switcher:" + viewPager.getId() + ":" + 0L);
        if (fragment != null) {
            FragmentTransaction transaction = adapter.fragmentManager.beginTransaction();
            transaction.remove(fragment);
            // commit schedules the removal rather than running it at once.
            transaction.commit();
        }
        this.owner.setPagerAdapter();
        this.owner.refreshTabsAndTitle();
    }
}
