package com.soltator.views.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.soltator.views.CustomViewPager;
import com.soltator.views.R;

/**
 * View holder for activity_main, the main screen: app bar with the banner container, the tab
 * pager in the content frame, and the tabs.
 */
public final class ActivityMainBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final FrameLayout bannerContainer;

  @NonNull
  public final FrameLayout contentFrame;

  @NonNull
  public final CustomViewPager pager;

  @NonNull
  public final TabLayout mainTabs;

  private ActivityMainBinding(@NonNull LinearLayout rootView, @NonNull AppBarLayout appBarLayout,
      @NonNull FrameLayout bannerContainer, @NonNull FrameLayout contentFrame,
      @NonNull CustomViewPager pager, @NonNull TabLayout mainTabs) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.bannerContainer = bannerContainer;
    this.contentFrame = contentFrame;
    this.pager = pager;
    this.mainTabs = mainTabs;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    return bind(inflater.inflate(R.layout.activity_main, null, false));
  }

  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    return new ActivityMainBinding((LinearLayout) rootView,
        (AppBarLayout) rootView.findViewById(R.id.app_bar_layout),
        (FrameLayout) rootView.findViewById(R.id.banner_container),
        (FrameLayout) rootView.findViewById(R.id.content_frame),
        (CustomViewPager) rootView.findViewById(R.id.pager),
        (TabLayout) rootView.findViewById(R.id.main_tabs));
  }
}
