package com.soltator.activities;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import events.TabSelectEvent;
import app.model2.CensusSegment2;

import com.soltator.jsonModels.Banner;
import com.soltator.models.TakeoverBanner;
import com.soltator.fragments.CensusDialogFragment;
import com.soltator.viewModels.MainViewModel;
import com.soltator.views.PicassoHelper;
import com.soltator.views.databinding.ActivityMainBinding;

import app.feed.ProfileUtils;
import app.network2.SessionManager;

import app.wine.list.MainPagerAdapter;

import soltator.web.app.R;

/**
 * The main screen of a signed-in user: the four tabs of MainPagerAdapter. The "show_tab" extra
 * selects the tab it opens on.
 */
public class MainActivity extends BaseActivity implements PicassoHelper.BlurCallback {
    public static final int[] TAB_TITLES = {R.string.main_tab_shop, R.string.main_tab_explore,
            R.string.main_tab_feed, R.string.main_tab_profile};

    /** Set once the main screen has been created in this process. */
    public static boolean initialized;

    public ActivityMainBinding binding;
    public ViewPager pager;
    public TabLayout tabs;
    public MainPagerAdapter pagerAdapter;
    public MainViewModel mainViewModel;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Signed out (LogoutActivity): the app starts anew, as for a user who never signed in.
        if (getIntent().getBooleanExtra("logout", false)) {
            ProfileUtils.openSplash(this);
            finish();
            return;
        }
        binding = ActivityMainBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        pager = binding.pager;
        tabs = binding.mainTabs;
        mainViewModel = new ViewModelProvider(this, new ViewModelProvider.Factory() {
            @NonNull
            @Override
            public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
                return modelClass.cast(new MainViewModel(SessionManager.getInstance().getApi(), preferences, sessionStore));
            }
        }).get(MainViewModel.class);
        setPagerAdapter();
        tabs.setupWithViewPager(pager);
        // The title follows the tab shown.
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                refreshTabsAndTitle();
            }
        });
        refreshTabsAndTitle();
        pager.setCurrentItem(getIntent().getIntExtra("show_tab", 0));
        initialized = true;
    }

    /** A new adapter for the tabs (after the market settings changed, the shop tab is rebuilt). */
    public void setPagerAdapter() {
        pagerAdapter = new MainPagerAdapter(getSupportFragmentManager());
        pager.setAdapter(pagerAdapter);
    }

    public void refreshTabsAndTitle() {
        for (int i = 0; i < tabs.getTabCount(); i++) {
            tabs.getTabAt(i).setText(TAB_TITLES[i]);
        }
        setTitle(TAB_TITLES[pager.getCurrentItem()]);
    }

    /** Shows a takeover banner (loaded by TakeoverBannerCallback) on its own screen. */
    public static void openTakeover(MainActivity activity, TakeoverBanner takeover, Banner banner) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        Intent intent = new Intent(activity, TakeoverActivity.class);
        intent.putExtra("takeover_banner", takeover);
        intent.putExtra("server_banner", banner);
        activity.startActivity(intent);
    }

    /** The profile's "add friends": the find friends screen. */
    public void openAddFriends() {
        startActivity(new Intent(this, FindFriendsActivity.class));
    }

    @Override
    public void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    /** The census survey CensusSurveyManager picked for this user (posted sticky): asked once. */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onCensus(CensusSegment2 event) {
        EventBus.getDefault().removeStickyEvent(event);
        CensusDialogFragment.newInstance(event.config, event.segment).show(getSupportFragmentManager(), "census");
    }

    /** A card's "Show me" switches to the tab it names. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTabSelect(TabSelectEvent event) {
        pager.setCurrentItem(event.tab);
    }
}
