/*
 * Supplies the fragments and tab titles of the my-wines pager. The page count depends on whether a
 * merchant was given and on the profile_modified preference. getItem creates each page's fragment,
 * while instantiateItem and destroyItem keep a map of the fragments currently attached, which
 * getFragmentAt reads so callers can reach a page as a QueryChangeListener.
 */
package app.wine.list;

import android.content.Context;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import app.callbacks.QueryChangeListener;
import app.click.FindFriendsFragment2;
import app.click.MyWinesFragment;
import com.soltator.CoreApplication;
import com.soltator.activities.MyWinesActivity;
import com.soltator.databasemanager.vivinomodels.Merchant;
import com.soltator.fragments.BaseWineListFragment;
import com.soltator.fragments.FindFriendsFragment;
import com.soltator.fragments.SearchAllSoltatorFragment;

import soltator.web.app.R;

public class MyWinesPagerAdapter extends androidx.fragment.app.FragmentStatePagerAdapter {
    public final Context context;
    /**
     * Holds only live fragments, added when the pager instantiates a page and removed when it
     * destroys one.
     */
    public final SparseArray<Fragment> fragments = new SparseArray<>();
    public final Merchant merchant;

    public MyWinesPagerAdapter(FragmentManager fm, Context context, Merchant merchant) {
        super(fm, 0);
        this.context = context;
        this.merchant = merchant;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The base class returns an existing fragment when it has one and calls getItem only
        // otherwise, so recording here covers both cases.
        Fragment fragment = (Fragment) super.instantiateItem(container, position);

        fragments.put(position, fragment);
        return fragment;
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment = null;

        switch (position) {
            // The default branch serves position 0 and any position other than 1 or 2, so a
            // merchant's single page is the search page.
            default:
                // search fragment
                fragment = new SearchAllSoltatorFragment();
                break;
            case 1:
                // My wines
                String orderByClause = MyWinesActivity.orderByClause;
                int defaultPosition = MyWinesFragment.defaultPosition;
                Bundle bundle = new Bundle();
                // The sort order is read from the static MyWinesActivity.orderByClause when the
                // fragment is created, so a later change reaches only newly created list
                // fragments.
                bundle.putString("order_by", orderByClause);

                fragment = new BaseWineListFragment();
                fragment.setArguments(bundle);

                break;
            case 2:
                // Find friends
                int defaultMode = FindFriendsFragment2.DEFAULT_MODE;
                Bundle filter = new Bundle();
                FindFriendsFragment find = new FindFriendsFragment();
                find.setArguments(filter);
                fragment = find;
                break;
        }
        return fragment;
    }

    public QueryChangeListener getFragmentAt(int position) {
        // This bound compares against the page count. A page whose fragment is not live returns
        // null.
        if (position >= 0 && position < getCount()) {
            // The cast requires the fragment at this position to implement QueryChangeListener.
            return (QueryChangeListener) fragments.get(position);
        } else {
            return null;
        }
    }

    @Override
    public int getCount() {
        // With a merchant only one page exists; otherwise the preference decides, false giving 2
        // pages and true adding the people page as a third.
        if (merchant != null) {
            return 1;
        } else {
            boolean profileModified = CoreApplication.instance.getPreferences().getBoolean("profile_modified", false);
            return profileModified ? 3 : 2;
        }
    }

    @Override
    public CharSequence getPageTitle(int position) {
        switch (position) {
            case 0:
                return context.getString(R.string.all_wines);
            case 1:
                return context.getString(R.string.my_wines);
            case 2:
                return context.getString(R.string.people);
            default:
                return context.getString(R.string.all_wines);
        }
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        fragments.remove(position);
        super.destroyItem(container, position, object);
    }
}
