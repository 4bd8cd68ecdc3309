/*
 * Binds the activity_pritaro layout to a confetti FrameLayout, a ViewPager, a CirclePageIndicator,
 * a ScrollView and a static page view under a ConstraintLayout root. inflate creates the tree and
 * passes its root to bind. bind looks up the five ids in a fixed order and builds the binding only
 * if all are present; otherwise it throws a NullPointerException naming the first missing id. The
 * binding only holds references, so paging and indicator setup are left to the caller.
 */
package com.soltator.views.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager.widget.ViewPager;

import com.viewpagerindicator.CirclePageIndicator;
import com.soltator.views.R;

import androidx.viewbinding.ViewBindings;

/**
 * Binding for activity_pritaro. staticPage is kept as a plain View, so any view type satisfies that
 * id.
 */
public final class ActivityPritaroBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout confettiContainer;

  /**
   * The pager and the indicator are found separately; nothing here links the indicator to the
   * pager.
   */
  @NonNull
  public final ViewPager pritaroViewPager;

  @NonNull
  public final CirclePageIndicator indicator;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final View staticPage;

  /**
   * Private, so bind is the only way to create a binding and every field is set.
   */
  private ActivityPritaroBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout confettiContainer, @NonNull ViewPager pritaroViewPager,
      @NonNull CirclePageIndicator indicator, @NonNull ScrollView scrollView,
      @NonNull View staticPage) {
    this.rootView = rootView;
    this.confettiContainer = confettiContainer;
    this.pritaroViewPager = pritaroViewPager;
    this.indicator = indicator;
    this.scrollView = scrollView;
    this.staticPage = staticPage;
  }

  @NonNull
  public View getRoot() {
    return getRootLayout();
  }

  @NonNull
  public ConstraintLayout getRootLayout() {
    return rootView;
  }

  @NonNull
  public static ActivityPritaroBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPritaroBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflated root as the returned view; a non-null parent only shapes its layout
    // params.
    View root = inflater.inflate(R.layout.activity_pritaro, parent, false);
    // addView on a null parent throws NullPointerException, so attachToParent set to true needs a
    // parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The ViewPager is looked up before the indicator, so if both are missing, only
   * pritaro_view_pager is reported.
   */
  @NonNull
  public static ActivityPritaroBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.confetti_container;
      FrameLayout confettiContainer = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (confettiContainer == null) {
        break missingId;
      }

      id = R.id.pritaro_view_pager;
      ViewPager pritaroViewPager = (ViewPager) ViewBindings.findChildViewById(rootView, id);
      if (pritaroViewPager == null) {
        break missingId;
      }

      id = R.id.indicator;
      CirclePageIndicator indicator = (CirclePageIndicator) ViewBindings.findChildViewById(rootView, id);
      if (indicator == null) {
        break missingId;
      }

      id = R.id.scroll_view;
      ScrollView scrollView = (ScrollView) ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.static_page;
      View staticPage = ViewBindings.findChildViewById(rootView, id);
      if (staticPage == null) {
        break missingId;
      }

      return new ActivityPritaroBinding((ConstraintLayout) rootView, confettiContainer,
          pritaroViewPager, indicator, scrollView, staticPage);
    }
    // id is the resource that ended the search; getResourceName turns it into a readable name for
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
