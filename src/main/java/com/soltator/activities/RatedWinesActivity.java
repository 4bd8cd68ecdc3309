/*
 * Shows one user's rated wines as a tabbed pager, where the user is picked by an id or an SEO
 * string from the launching intent, and closes at once when neither is given. The pager adapter
 * supplies the fragments, and each page selection logs an analytics event naming the tab and the
 * user's ratings count from the local database. The activity listens on EventBus only between
 * onStart and onStop. An IdErrorResult event may show its error message, then reloads the adapter,
 * and onResume reloads it too.
 */
package com.soltator.activities;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import analytics.Analytics;

import com.google.android.material.tabs.TabLayout;
import com.soltator.databasemanager.vivinomodels.User;
import com.soltator.profile.LatestFragment;
import com.soltator.views.ViewUtils;

import soltator.database.DatabaseHelper;

import app.model2.IdErrorResult;

import app.feed.MessageHelper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pager.RatedWinesPagerAdapter;

import soltator.web.app.R;

public class RatedWinesActivity extends BaseActivity {
  public long userId;
  public String userSeo;
  public String initialTab;

  public RatedWinesPagerAdapter pagerAdapter;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_rated_wines);

    TabLayout tabLayout = findViewById(R.id.tab_layout);
    final ViewPager viewPager = findViewById(R.id.view_pager);

    if (getSupportActionBar() != null) {
      getSupportActionBar().setDisplayHomeAsUpEnabled(true);
      getSupportActionBar().setHomeButtonEnabled(true);
      ViewUtils.setActionBarTypeface(this);
    }

    if (getIntent() != null) {
      // A missing extra leaves the id at 0, which the guard below treats as no id.
      userId = getIntent().getLongExtra("arg_user_id", 0);
      userSeo = getIntent().getStringExtra("arg_user_seo");
      initialTab = getIntent().getStringExtra("TAB");
    }

    // Either identifier is enough: id 0 with seo "abc" goes on, and only id 0 with a null or empty
    // seo closes the screen.
    if (userId == 0 && TextUtils.isEmpty(userSeo)) {
      supportFinishAfterTransition();
      return;
    }

    pagerAdapter = new RatedWinesPagerAdapter(getResources(), getSupportFragmentManager(), userId, userSeo);
    viewPager.setAdapter(pagerAdapter);
    // Loaded once here and captured by the listener, so the logged ratings count is the value
    // stored when the screen opened; a null user or null statistics logs an empty string.
    final User user = DatabaseHelper.getUserDao2().load(userId);
    viewPager.addOnPageChangeListener(
        new ViewPager.OnPageChangeListener() {
          @Override
          public void onPageScrollStateChanged(int state) {
          }

          @Override
          public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
          }

          @Override
          public void onPageSelected(int position) {
            Fragment fragment = pagerAdapter.getFragment(position);
            String source = "User reviews - ";
            // The fragment type picks the label: a LatestFragment gives "User reviews - Latest",
            // and any other fragment, including null, gives "User reviews - Top rated".
            if (fragment instanceof LatestFragment) source += "Latest";
            else source += "Top rated";
            analyticsTracker.trackEvent(Analytics.AnalyticsEvent.WINE_LIST_SCREEN_SHOW,
                "List", source, "Number of wines", user == null ||
                    user.getUserStatistics() == null ? "" : user.getUserStatistics().getRatings_count());
          }
        });
    tabLayout.setupWithViewPager(viewPager);
    // setupWithViewPager creates the tabs from the adapter, so the custom tab views can only be
    // set after it.
    for (int i = 0; i < tabLayout.getTabCount(); i++)
      tabLayout.getTabAt(i).setCustomView(R.layout.rating_tab_view);

    // Only the exact value "top" opens the second page (index 1) with a smooth scroll; any other
    // value keeps the first page.
    if (!TextUtils.isEmpty(initialTab) && "top".equals(initialTab))
      viewPager.setCurrentItem(1, true);
  }

  @Override
  public void onResume() {
    super.onResume();
    // Reloads the pager on every return to the screen, so new or changed ratings show up.
    pagerAdapter.refresh();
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

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    if (item.getItemId() == android.R.id.home) {
      this.supportFinishAfterTransition();
      return true;
    }
    return super.onOptionsItemSelected(item);
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEventMainThread(final IdErrorResult idErrorResult) {
    // The snackbar shows only when the error carries a non-empty message, but the adapter is
    // reloaded for every IdErrorResult.
    if (idErrorResult.error != null && !TextUtils.isEmpty(idErrorResult.error.getMessage()))
      MessageHelper.showSnackbarText(this, idErrorResult.error.message);
    pagerAdapter.refresh();
  }
}
