/*
 * Supplies the four pages of the main pager and keeps a handle on each page fragment while it
 * exists. Page 0 is a merchandizing page carrying topShopItem when the market settings report VC
 * or deals, otherwise a top-lists page. Pages 1 to 3 are GarvoDex, the home feed and the profile
 * for CoreApplication's user id. instantiateItem and destroyItem keep fragmentArray in step with
 * the pages the pager holds. refreshFragments removes existing page fragments so the next
 * instantiation calls getItem again.
 */
package app.wine.list;

import android.os.Bundle;
import android.util.SparseArray;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.FragmentTransaction;

import com.soltator.CoreApplication;
import com.soltator.databasemanager.vivinomodels.MarketSettings;
import com.soltator.fragments.HomeFeedFragment;
import com.soltator.fragments.TopListsFragment;
import com.soltator.elbevik.MerchandizingFragment;
import com.soltator.garvodex.fragments.GarvoDexFragment;

import app.click.UserProfileFragment;
import app.vintage.ui.CacheReset;

import market.MarketFragment;

public class MainPagerAdapter extends FragmentPagerAdapter {

    public MarketFragment.TopShopItem topShopItem = null;
    public final FragmentManager fragmentManager;
    public final SparseArray<Fragment> fragmentArray = new SparseArray<>();

    public MainPagerAdapter(FragmentManager fm) {
        super(fm);
        this.fragmentManager = fm;
    }

    /**
     * Loads the market settings on every call, so page 0's choice follows whatever the cache holds
     * at the moment the page is built.
     */
    public static boolean hasVcOrDeals() {
        MarketSettings marketSettings = CacheReset.loadMarketSettings();
        return marketSettings.getHas_vc() || marketSettings.getHas_deals();
    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                if (hasVcOrDeals()) {
                    // topShopItem is read only when the fragment is built. FragmentPagerAdapter
                    // reuses an existing fragment for a position, so a later change reaches the
                    // page only after refreshFragments removed it.
                    MarketFragment.TopShopItem item = topShopItem;
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("top_shop_item", item);
                    Fragment fragment = new MerchandizingFragment();
                    fragment.setArguments(bundle);
                    return fragment;
                }else{
                    return new TopListsFragment();
                }
            case 1:
                return new GarvoDexFragment();
            case 2:
                return new HomeFeedFragment();
            case 3:
                return UserProfileFragment.newInstance(CoreApplication.getUserId(), null, false, false);
            // Any position other than 0 to 3 builds the same page as position 0.
            default:
                if (hasVcOrDeals()) {
                    MarketFragment.TopShopItem item = topShopItem;
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("top_shop_item", item);
                    Fragment fragment = new MerchandizingFragment();
                    fragment.setArguments(bundle);
                    return fragment;
                }
                return new TopListsFragment();
        }
    }

    @Override
    public int getCount() {
        // Show 4 total pages.
        return 4;
    }

    public void refreshFragments(ViewGroup container) {
        for (int index = 0; index < getCount(); index++) {
            // The tag follows FragmentPagerAdapter's own naming by container id and item id.
            // getItemId is not overridden, so the item id is the position: container 42 and index
            // 2 give android:switcher:42:2.
            String name = "android:switcher:" + container.getId() + ":" + index;
            Fragment f = fragmentManager.findFragmentByTag(name);
            if (f != null) {
                // Each found fragment is removed in its own transaction, and commit schedules the
                // removal rather than running it at once.
                FragmentTransaction mCurTransaction = fragmentManager.beginTransaction();
                mCurTransaction.remove(f);
                mCurTransaction.commit();
            }
        }
    }

    public Fragment getFragment(int position) {
        // Returns null for a position whose fragment has not been instantiated yet or has been
        // destroyed.
        return fragmentArray.get(position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Drops the handle before the superclass detaches the fragment, so getFragment no longer
        // returns it.
        fragmentArray.remove(position);
        super.destroyItem(container, position, object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        fragmentArray.put(position, fragment);
        return fragment;
    }
}
