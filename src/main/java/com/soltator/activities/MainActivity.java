package com.soltator.activities;

import android.os.Bundle;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import events.TabSelectEvent;

import app.wine.list.MainPagerAdapter;

import soltator.web.app.R;

/**
 * The main screen of a signed-in user: the four tabs of MainPagerAdapter. The "show_tab" extra
 * selects the tab it opens on.
 */
public class MainActivity extends BaseActivity {
    public static final int[] TAB_TITLES = {R.string.main_tab_shop, R.string.main_tab_explore,
            R.string.main_tab_feed, R.string.main_tab_profile};

    public ViewPager pager;
    public TabLayout tabs;
    public MainPagerAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        pager = findViewById(R.id.main_pager);
        tabs = findViewById(R.id.main_tabs);
        adapter = new MainPagerAdapter(getSupportFragmentManager());
        pager.setAdapter(adapter);
        tabs.setupWithViewPager(pager);
        for (int i = 0; i < tabs.getTabCount(); i++) {
            tabs.getTabAt(i).setText(TAB_TITLES[i]);
        }
        pager.setCurrentItem(getIntent().getIntExtra("show_tab", 0));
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

    /** A card's "Show me" switches to the tab it names. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTabSelect(TabSelectEvent event) {
        pager.setCurrentItem(event.tab);
    }
}
