/*
 * Binds the reviews_fragment layout, a CardView containing a TabLayout and a WrappingViewPager.
 * inflate creates the tree and calls bind, which looks up tabs and then view_pager, throwing a
 * NullPointerException that names the first one missing. Otherwise it returns both views with the
 * root in the binding. The binding only holds the two views and does not link the tabs to the
 * pager.
 */
package com.soltator.views.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.tabs.TabLayout;
import com.soltator.views.R;
import com.soltator.views.WrappingViewPager;

import androidx.viewbinding.ViewBindings;

public final class ReviewsFragmentBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final TabLayout tabs;

  @NonNull
  public final WrappingViewPager viewPager;

  private ReviewsFragmentBinding(@NonNull CardView rootView, @NonNull TabLayout tabs,
      @NonNull WrappingViewPager viewPager) {
    this.rootView = rootView;
    this.tabs = tabs;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ReviewsFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ReviewsFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached and added by hand only when attachToParent is true, so parent must be
    // non-null in that case.
    View root = inflater.inflate(R.layout.reviews_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ReviewsFragmentBinding bind(@NonNull View rootView) {
    // id keeps the last looked-up view id so a missing view can be reported by name.
    int id;
    // If tabs is found but view_pager is not, id holds R.id.view_pager when the break runs, so
    // that id is reported.
    missingId: {
      id = R.id.tabs;
      TabLayout tabs = ViewBindings.findChildViewById(rootView, id);
      if (tabs == null) {
        break missingId;
      }

      id = R.id.view_pager;
      WrappingViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // The cast requires the root to be a CardView; any other root type throws a
      // ClassCastException.
      return new ReviewsFragmentBinding((CardView) rootView, tabs, viewPager);
    }
    // getResourceName turns the failing id into its package:type/entry name for the exception
    // text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
