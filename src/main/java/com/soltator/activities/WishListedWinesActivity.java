/*
 * Shows one user's wishlist as a single WishlistFragment inside a ViewPager. onCreate reads the
 * user id and SEO name from the intent and finishes when neither is present; otherwise the pager
 * adapter builds the fragment with the same two arguments. The adapter keeps the last fragment it
 * created, so onResume can refresh that fragment's list, and the home button closes the activity
 * with its exit transition.
 */
package com.soltator.activities;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.soltator.profile.WishlistFragment;
import com.soltator.views.ViewUtils;

import soltator.web.app.R;

/**
 *  An acitivity for showing a user's wish-list.
 */
public class WishListedWinesActivity extends BaseActivity {
    public WishlistPagerAdapter pagerAdapter;
    public String userSeo;
    public long userId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_wishlisted_wines);

        ViewPager viewPager = ((ViewPager)findViewById(R.id.view_pager));

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
            ViewUtils.setActionBarTypeface(this);
        }

        if (getIntent() != null) {
            // 0 is the default when the extra is absent, and it is treated as "no id" in the check
            // below.
            userId = getIntent().getLongExtra("arg_user_id", 0);
            userSeo = getIntent().getStringExtra("arg_user_seo");
        }

        // At least one of the two identifiers must be present to build the fragment's arguments.
        if (userId == 0 && TextUtils.isEmpty(userSeo)) {
            supportFinishAfterTransition();
            return;
        }

        pagerAdapter = new WishlistPagerAdapter(getSupportFragmentManager());

        viewPager.setAdapter(pagerAdapter);
    }

    @Override
    public void onResume() {
        super.onResume();

        // wishlistFragment is null until getItem has run, and its adapter may not be set yet,
        // which is why both are checked.
        if (pagerAdapter.wishlistFragment != null &&
                pagerAdapter.wishlistFragment.adapter != null) {
            pagerAdapter.wishlistFragment.adapter.notifyDataSetChanged();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch(item.getItemId()) {
            case android.R.id.home:
                supportFinishAfterTransition();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     *  Pager adapter for the view pager.
     */
    public class WishlistPagerAdapter extends FragmentStatePagerAdapter {
        public WishlistFragment wishlistFragment;

        public WishlistPagerAdapter(FragmentManager fragmentManager) {
            // Behaviour flag 0 is FragmentStatePagerAdapter's BEHAVIOR_SET_USER_VISIBLE_HINT.
            super(fragmentManager, 0);
        }

        @Override
        public Fragment getItem(int position) {
            Bundle bundle = new Bundle();
            bundle.putLong("arg_user_id", userId);
            bundle.putString("arg_user_seo", userSeo);
            // Each call replaces the stored reference, so onResume refreshes the most recently
            // created fragment.
            wishlistFragment = new WishlistFragment();
            wishlistFragment.setArguments(bundle);
            return wishlistFragment;
        }

        @Override
        public int getCount() {
            return 1;
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager treat the page as removed on every pager
            // notifyDataSetChanged, so the page is rebuilt through getItem.
            return POSITION_NONE;
        }
    }
}
