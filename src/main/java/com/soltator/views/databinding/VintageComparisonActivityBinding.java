/*
 * Binds the vintage_comparison_activity layout, pairing a RelativeLayout root with its list and a
 * CustomTabLayout from this package. inflate creates the views and delegates to bind, which
 * resolves the recycler view, then the tab layout, and throws naming whichever is missing first.
 */
package com.soltator.views.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.soltator.views.CustomTabLayout;
import com.soltator.views.R;

import androidx.viewbinding.ViewBindings;

public final class VintageComparisonActivityBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * Typed as the package's CustomTabLayout, so the layout must declare that class, or a subclass,
   * for this id.
   */
  @NonNull
  public final CustomTabLayout tabLayout;

  private VintageComparisonActivityBinding(@NonNull RelativeLayout rootView,
      @NonNull RecyclerView recyclerView, @NonNull CustomTabLayout tabLayout) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
    this.tabLayout = tabLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VintageComparisonActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VintageComparisonActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only supplies layout params; attachment happens in the next step and
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.vintage_comparison_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VintageComparisonActivityBinding bind(@NonNull View rootView) {
    int id;
    // If the recycler view is missing the tab layout is never looked up, and the message names
    // R.id.recycler_view.
    missingId: {
      id = R.id.recycler_view;
      RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.tab_layout;
      CustomTabLayout tabLayout = (CustomTabLayout) ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      return new VintageComparisonActivityBinding((RelativeLayout) rootView, recyclerView,
          tabLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
