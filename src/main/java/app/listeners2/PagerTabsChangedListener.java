package app.listeners2;

import android.view.ViewGroup;

import androidx.fragment.app.BackStackRecord;
import androidx.fragment.app.Fragment;

import app.tabs.TabsController;
import app.wine.list.MainPagerAdapter;
import com.soltator.views.CustomViewPager;

/**
 * Rebuilds the main pager when the tab set changes.
 */
public final class PagerTabsChangedListener implements TabsController.TabsChangedListener {
    public final HomeActivity owner;

    public PagerTabsChangedListener(HomeActivity owner) {
        this.owner = owner;
    }

    @Override
    public final void onTabsChanged() {
        MainPagerAdapter adapter = this.owner.pagerAdapter;
        ViewGroup viewPager = (CustomViewPager) this.owner.binding.pager;
        // Tag of the pager's fragment for item 0.
        Fragment fragment = adapter.fragmentManager.findFragmentByTag("android:switcher:" + viewPager.getId() + ":" + 0L);
        if (fragment != null) {
            BackStackRecord transaction = new BackStackRecord(adapter.fragmentManager);
            transaction.j(fragment);
            transaction.g();
        }
        // The adapter is set only after the removal is queued, then tabs and title are refreshed
        // to match.
        this.owner.setPagerAdapter();
        this.owner.refreshTabsAndTitle();
    }
}
