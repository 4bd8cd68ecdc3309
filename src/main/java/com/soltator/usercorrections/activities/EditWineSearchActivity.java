/*
 * Lets the user search for a replacement wine for one stored user vintage and passes the chosen
 * vintage on to a confirmation screen. onCreate loads the user vintage by the id in the intent and
 * finishes at once if none is found. When the vintage has a server id, it refreshes it behind a
 * progress dialog, then builds a pager with one or two result tabs. Text typed in the search view
 * is posted on the EventBus as NamedFlag events, which the results fragments in the pager receive.
 * Row clicks come back through onItemClicked. The activity listens for UserIdHolder events only
 * between onStart and onStop.
 */
package com.soltator.usercorrections.activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.vintage.VintageBoxAdapter;

import analytics.Analytics;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import callbacks.UserVintageCallback;

import com.google.android.material.tabs.TabLayout;
import com.lapism.searchview.SearchView;
import com.soltator.activities.BaseActivity;
import com.soltator.databasemanager.othermodels.WineryReviewStatus;
import com.soltator.databasemanager.vivinomodels.UserVintage;
import com.soltator.databasemanager.vivinomodels.Wine;
import com.soltator.usercorrections.R;
import com.soltator.usercorrections.fragments.SearchVintageResultsFragment;
import com.soltator.usercorrections.fragments.WinerySearchVintageResultsFragment;

import soltator.database.DatabaseHelper;


import app.network2.SessionManager;

import org.greenrobot.eventbus.ThreadMode;

import flags.NamedFlag;

import search.SearchItem2;

import app.model2.UserIdHolder;

public class EditWineSearchActivity extends BaseActivity implements VintageBoxAdapter.ClickListener {

    public static final int DEFAULT_VALUE = 0;
    public UserVintage userVintage;
    public long userVintageId;
    public ViewPager viewPager;
    public SearchTabsAdapter tabsAdapter;
    public Long wineryId;

    public SearchView searchView;
    public ProgressDialog progressDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A missing extra yields DEFAULT_VALUE (0), and that id is then passed to the DAO lookup.
        userVintageId = getIntent().getLongExtra("LOCAL_USER_VINTAGE_ID", DEFAULT_VALUE);

        userVintage = DatabaseHelper.getUserVintageDao2().load(userVintageId);

        // -1 when absent; SearchTabsAdapter.getItem uses this id only when it is positive and
        // otherwise falls back to the stored wine's winery.
        wineryId = getIntent().getLongExtra("arg_winery_id", -1L);

        // Returning before setContentView leaves the activity without views, and everything below
        // dereferences userVintage, so this exit must come first.
        if(userVintage == null) {
            supportFinishAfterTransition();
            return;
        }

        // Only vintages with a server id (non-null getId) are refreshed; a purely local vintage
        // skips the network call and the dialog.
        if (userVintage.getId() != null) {
            // Refresh this user vintage from the server while a progress dialog is shown
            if (progressDialog == null || !progressDialog.isShowing()) {
                if(progressDialog != null) {
                    progressDialog.dismiss();
                    progressDialog = null;
                }
                progressDialog = new ProgressDialog(this);
                progressDialog.setMessage(getString(R.string.loading));
                progressDialog.show();
            }

            // The callback is given this activity, so its result is applied to this screen.
            SessionManager.getInstance().getApi().getUserVintage(userVintage.getId(), true)
                    .enqueue(new UserVintageCallback(this));
        }

        setContentView(R.layout.activity_edit_wine_search);
        viewPager = (ViewPager) findViewById(R.id.pager);
        searchView = (SearchView) findViewById(R.id.searchView);
        // In the two-tab layout, page 0 is the winery tab: its hint is set and the suggestion
        // adapter is cleared. Any other page gets the global hint and closes an open search with
        // animation.
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if(position == 0) {
                    searchView.setHint(getString(R.string.search_this_winery));
                    searchView.setAdapter(null);
                } else {
                    searchView.setHint(getString(R.string.search_all_soltator));
                    if(searchView.isSearchOpen()) {
                        searchView.close(true);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        // Must come after searchView is looked up, because the adapter's constructor sets
        // searchView's hint and picks the tab count.
        tabsAdapter = new SearchTabsAdapter(getSupportFragmentManager());
        viewPager.setAdapter(tabsAdapter);

        TabLayout tabLayout = (TabLayout) findViewById(R.id.tabs);
        tabLayout.setupWithViewPager(viewPager);

        // Hidden by default; a single "all of Soltator" tab needs no tab strip.
        tabLayout.setVisibility(View.GONE);

        // Two tabs exist only when the stored wine and its local winery are both present. Only
        // then is the tab strip shown, and each tab gets the custom tab layout.
        if (tabsAdapter.tabCount == 2) {
            tabLayout.setVisibility(View.VISIBLE);
            for (int i = 0; i < tabLayout.getTabCount(); i++) {
                final TabLayout.Tab tab = tabLayout.getTabAt(i);
                if (tab != null) {
                    tab.setCustomView(R.layout.winery_search_tab);
                }
            }
        }

        // Tapping the input field opens the search view with animation.
        searchView.findViewById(R.id.editText_input).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                searchView.open(true);
            }
        });

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // A submitted query is posted with the active flag set to true. The keyboard is
                // hidden only if the search is open.
                EventBus.getDefault().post(new NamedFlag(query, true));
                if (searchView.isSearchOpen()) {
                    searchView.hideKeyboard();
                }
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // While typing, the flag is true only when the text ends with a space, e.g. "pinot
                // " posts true and "pinot" posts false.
                EventBus.getDefault().post(new NamedFlag(newText, newText.endsWith(" ")));
                return true;
            }
        });

        searchView.setVoice(false);
        searchView.setOnMenuClickListener(new SearchView.OnMenuClickListener() {
            @Override
            public void onMenuClick() {
                // The menu button acts as back only while the search is closed.
                if (!searchView.isSearchOpen()) {
                    onBackPressed();
                }
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(UserIdHolder userIdHolder) {
        // Only events carrying this vintage's local id trigger notifyDataSetChanged on the tab
        // adapter.
        if(userIdHolder.id == userVintage.getLocal_id()) {
            tabsAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Static, taking the activity explicitly. Both dismissing the dialog and pressing OK finish
     * the activity, so the screen closes either way the dialog ends.
     */
    public static void showDownloadError(EditWineSearchActivity activity) {
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(activity);
        builder.setTitle(R.string.error);
        builder.setMessage(R.string.unable_to_download_all_wine_data);
        builder.setOnDismissListener(dialog -> activity.supportFinishAfterTransition());
        builder.setPositiveButton(android.R.string.ok, (dialog, which) -> activity.supportFinishAfterTransition());
        builder.show();
    }

    @Override
    public void onItemClicked(SearchItem2 searchItem, int listLength) {
        // May be null; the analytics check below treats a null wine as coming from the
        // all-Soltator search.
        Wine local_wine = userVintage.getLocal_vintage().getLocal_wine();

        // Reports which tab the choice came from by whether the chosen wine shares the current
        // wine's winery id; a null on either side counts as "All of Soltator".
        Analytics.getInstance().track(Analytics.AnalyticsEvent.WINE_EDIT_CHOSEN_WINE,
                "From", local_wine != null && local_wine.getWinery_id() != null && local_wine.getWinery_id().equals(searchItem.getWine() == null ? null : searchItem.getWine().getWinery_id())
                        ? "This winery search" : "All of Soltator Search",
                "Previous vintage id", userVintage.getVintage_id(),
                "New Vintage id", searchItem.getId(),
                "List length", listLength);

        // The confirmation screen receives the current vintage's local id, the picked vintage's
        // id, and a flag marking that the choice came from search.
        Intent intent = new Intent(this, ChangeWineConfirmationActivity.class);
        intent.putExtra("LOCAL_USER_VINTAGE_ID", userVintage.getLocal_id());
        intent.putExtra("arg_new_vintage_id", searchItem.getId());
        intent.putExtra("FROM_SEARCH", true);
        startActivity(intent);
    }

    @Override
    public void onAddClicked() {
        // Adding a new wine opens the edit screen in add mode and finishes this screen.
        Intent intent = new Intent(EditWineSearchActivity.this, EditWineActivity.class);
        intent.putExtra("arg_add_wine", true);
        startActivity(intent);
        supportFinishAfterTransition();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Paired with the unregister in onStop, so bus events reach the activity only while it is
        // started.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Inner class that reads the activity's userVintage, wineryId and searchView. tabCount is
     * fixed to 1 or 2 in the constructor, and getItem and getPageTitle rely on that value.
     */
    public class SearchTabsAdapter extends FragmentPagerAdapter {

        public int tabCount;

        public SearchTabsAdapter(FragmentManager fm) {
            super(fm);

            if (userVintage.getLocal_vintage().getLocal_wine() != null && userVintage.getLocal_vintage().getLocal_wine().getLocal_winery() != null) {
                searchView.setHint(getString(R.string.search_this_winery));
                tabCount = 2;
            } else {
                searchView.setHint(getString(R.string.search_all_soltator));
                tabCount = 1;
            }
        }

        @Override
        public Fragment getItem(int position) {
            // With two tabs, position 0 builds the winery fragment. For example, when
            // arg_winery_id was absent (-1), the id comes from the stored wine's local winery.
            if (position == 0 && tabCount == 2) {
                long id;
                if(wineryId > 0) {
                    id = wineryId;
                } else {
                    id = userVintage.getLocal_vintage().getLocal_wine().getLocal_winery().getId();
                }
                Fragment fragment = new WinerySearchVintageResultsFragment();
                Bundle args = new Bundle();
                // Wineries with a completed review are shown as a two-column grid
                if (DatabaseHelper.getWineryDao2().load(id).getReview_status() == WineryReviewStatus.Completed) {
                    args.putInt("column-count", 2);
                } else {
                    args.putInt("column-count", 1);
                }
                // The winery fragment gets both the winery to search and the user vintage whose
                // label-scan state it checks.
                args.putLong("arg_winery_id", id);
                args.putLong("arg_user_vintage_id", userVintage.getLocal_id());
                fragment.setArguments(args);
                return fragment;
            }
            // Every other position, and the single tab when tabCount is 1, shows the all-Soltator
            // search as a one-column list.
            Fragment fragment = new SearchVintageResultsFragment();
            Bundle args = new Bundle();
            args.putInt("column-count", 1);
            args.putLong("arg_user_vintage_id", userVintage.getLocal_id());
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public int getCount() {
            return tabCount;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            String title;
            // Titles follow the same position and tab-count rule as getItem, so each title matches
            // the fragment built for that position.
            if (position == 0 && tabCount == 2) {
                title = getString(R.string.this_winery);
            } else {
                title = getString(R.string.all_of_soltator);
            }
            return title;
        }
    }
}
