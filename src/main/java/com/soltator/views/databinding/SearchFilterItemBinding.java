/*
 * Wraps the search_filter_item layout, whose root view is itself a SpannableTextView, so the same
 * object is exposed by getRoot() and as title. Both inflate overloads build the hierarchy and hand
 * it to bind, which does no child lookup: it rejects null and casts the root.
 */
package com.soltator.views.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.soltator.views.R;
import com.soltator.views.SpannableTextView;

public final class SearchFilterItemBinding implements ViewBinding {
  @NonNull
  private final SpannableTextView rootView;

  @NonNull
  public final SpannableTextView title;

  private SearchFilterItemBinding(@NonNull SpannableTextView rootView, @NonNull SpannableTextView title) {
    this.rootView = rootView;
    this.title = title;
  }

  @Override
  @NonNull
  public SpannableTextView getRoot() {
    return rootView;
  }

  @NonNull
  public static SearchFilterItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SearchFilterItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent without attaching it lets the inflater give the root layout params suited
    // to that parent. A true attachToParent then needs a non-null parent for addView.
    View root = inflater.inflate(R.layout.search_filter_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SearchFilterItemBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root is the title view, so a layout whose root is not a SpannableTextView fails here
    // with a ClassCastException.
    SpannableTextView title = (SpannableTextView) rootView;

    return new SearchFilterItemBinding((SpannableTextView) rootView, title);
  }
}
