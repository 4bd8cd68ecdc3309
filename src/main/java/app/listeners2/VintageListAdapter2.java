/*
 * Adapts a cached list of vintages through PerfectBottleAdapter and fixes most of the parent's
 * constructor arguments to null or false. A click on a vintage opens it unless an action is
 * already pending.
 */
package app.listeners2;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.soltator.databasemanager.vivinomodels.Vintage;

import java.util.List;

import app.explore.SuperCardType;
import app.feed.AnalyticsScreen;
import app.wine.list.PerfectBottleAdapter;

public class VintageListAdapter2 extends PerfectBottleAdapter {
    public VintageListAdapter2(FragmentActivity activity, List<Vintage> cache, AnalyticsScreen analyticsScreen, FragmentManager manager, SuperCardType sortState) {
        // The shorter constructor turns addToCart on by default.
        this(activity, cache, analyticsScreen, manager, true, sortState);
    }

    public VintageListAdapter2(FragmentActivity activity, List<Vintage> cache, AnalyticsScreen analyticsScreen, FragmentManager manager, boolean addToCart, SuperCardType sortState) {
        super(activity, null, analyticsScreen, false, manager, null, null, cache, addToCart, sortState);
    }

    @Override
    public synchronized void onVintageClicked(final WineItemViewHolder holder, final Vintage vintage) {
        // While an action is pending, further clicks are dropped; the method is synchronized on
        // the adapter, so checks from concurrent callers do not interleave.
        if (pendingAction != null) {
            return;
        }
        openVintage(holder, vintage, false, true);
    }
}
