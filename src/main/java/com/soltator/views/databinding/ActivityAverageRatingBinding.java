/*
 * Turns the average-rating layout into typed fields for a close icon, a page indicator, a custom
 * view pager and the popup container. inflate loads the layout and hands its root to bind. bind
 * checks three children in order and treats the root itself as the popup. It throws on the first
 * missing id, and otherwise creates an instance through the private constructor.
 */
package com.soltator.views.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.viewpagerindicator.CirclePageIndicator;
import com.soltator.views.MyAverageViewPager;
import com.soltator.views.R;

import androidx.viewbinding.ViewBindings;

public final class ActivityAverageRatingBinding implements ViewBinding {
  @NonNull
  public final ImageView close;

  @NonNull
  public final CirclePageIndicator indicator;

  @NonNull
  public final RelativeLayout popup;

  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final MyAverageViewPager viewPager;

  private ActivityAverageRatingBinding(@NonNull RelativeLayout rootView, @NonNull ImageView close,
      @NonNull CirclePageIndicator indicator, @NonNull RelativeLayout popup,
      @NonNull MyAverageViewPager viewPager) {
    this.rootView = rootView;
    this.close = close;
    this.indicator = indicator;
    this.popup = popup;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAverageRatingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAverageRatingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false means bind gets the layout root, not parent. Attaching is done
    // by addView, which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_average_rating, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAverageRatingBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; a missing one leaves the block with its id.
    int id;
    // The lookups run close, indicator, viewPager. The first null one leaves id set to its value,
    // so only that id appears in the exception.
    missingId: {
      id = R.id.close;
      ImageView close = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (close == null) {
        break missingId;
      }

      id = R.id.indicator;
      // A view of another type under this id fails the cast with ClassCastException, not with the
      // missing-view exception.
      CirclePageIndicator indicator = (CirclePageIndicator) ViewBindings.findChildViewById(rootView, id);
      if (indicator == null) {
        break missingId;
      }

      // popup is the root view itself, not a child lookup. So it has no id check, can never be
      // missing, and is the same object getRoot returns.
      RelativeLayout popup = (RelativeLayout) rootView;

      id = R.id.viewPager;
      MyAverageViewPager viewPager = (MyAverageViewPager) ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      return new ActivityAverageRatingBinding((RelativeLayout) rootView, close, indicator, popup,
          viewPager);
    }
    // Reached only through a break, so id is always the first child that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
