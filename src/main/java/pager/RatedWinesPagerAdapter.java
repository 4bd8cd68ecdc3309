package pager;

import android.content.res.Resources;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.soltator.profile.LatestFragment;
import com.soltator.profile.TopRatedFragment;

import winelist.WineListFragment;

import soltator.web.app.R;

/**
 * The pages of a user's rated wines: the latest ratings, then the top rated.
 */
public class RatedWinesPagerAdapter extends FragmentPagerAdapter {
    public final Resources resources;
    public final long userId;
    public final String userSeo;
    public final WineListFragment[] fragments = new WineListFragment[2];

    public RatedWinesPagerAdapter(Resources resources, FragmentManager fragmentManager, long userId, String userSeo) {
        super(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.resources = resources;
        this.userId = userId;
        this.userSeo = userSeo;
    }

    @Override
    public Fragment getItem(int position) {
        WineListFragment fragment = position == 0 ? new LatestFragment() : new TopRatedFragment();
        Bundle arguments = new Bundle();
        arguments.putLong("arg_user_id", userId);
        arguments.putString("arg_user_seo", userSeo);
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public Object instantiateItem(android.view.ViewGroup container, int position) {
        WineListFragment fragment = (WineListFragment) super.instantiateItem(container, position);
        fragments[position] = fragment;
        return fragment;
    }

    @Override
    public int getCount() {
        return 2;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return resources.getString(position == 0 ? R.string.latest : R.string.top_rated);
    }

    /** The page at this position, once the pager has made it. */
    public Fragment getFragment(int position) {
        return fragments[position];
    }

    /** Reloads the pages that are shown. */
    public void refresh() {
        for (WineListFragment fragment : fragments) {
            if (fragment != null) {
                fragment.refresh();
            }
        }
    }
}
