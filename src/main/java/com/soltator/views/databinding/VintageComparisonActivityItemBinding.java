/*
 * Wraps the vintage_comparison_activity_item layout, whose root element is itself a RecyclerView;
 * the exposed recyclerView field and getRoot return the same object, so bind performs no child
 * lookup.
 */
package com.soltator.views.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.soltator.views.R;

public final class VintageComparisonActivityItemBinding implements ViewBinding {
  @NonNull
  private final RecyclerView rootView;

  @NonNull
  public final RecyclerView recyclerView;

  private VintageComparisonActivityItemBinding(@NonNull RecyclerView rootView,
      @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public RecyclerView getRoot() {
    return rootView;
  }

  @NonNull
  public static VintageComparisonActivityItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VintageComparisonActivityItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left to the explicit addView below so the flag, not the inflater, controls it.
    View root = inflater.inflate(R.layout.vintage_comparison_activity_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VintageComparisonActivityItemBinding bind(@NonNull View rootView) {
    // Null is caught here with message rootView, since the casts below would pass it through.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Same reference as rootView; a root of any other class fails with ClassCastException.
    RecyclerView recyclerView = (RecyclerView) rootView;

    return new VintageComparisonActivityItemBinding((RecyclerView) rootView, recyclerView);
  }
}
