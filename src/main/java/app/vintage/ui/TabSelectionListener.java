/*
 * Forwards tab events from a TabLayout to TasteProfileSearchFragment.onTabChanged, passing along
 * the activity and cart backend given at construction.
 */
package app.vintage.ui;

import androidx.fragment.app.FragmentActivity;

import com.google.android.material.tabs.TabLayout;
import com.soltator.restmanager.vivinomodels.CartBackend;

public class TabSelectionListener implements TabLayout.OnTabSelectedListener {
    public final FragmentActivity activity;
    public final CartBackend backend;

    public TabSelectionListener(FragmentActivity context, CartBackend backend) {
        this.activity = context;
        this.backend = backend;
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        TasteProfileSearchFragment.onTabChanged(this.activity, this.backend, tab);
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
        // Reselecting the current tab runs the same handler as selecting it, so tapping an already
        // selected tab repeats the tab change; unselection does nothing.
        TasteProfileSearchFragment.onTabChanged(this.activity, this.backend, tab);
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
    }
}
