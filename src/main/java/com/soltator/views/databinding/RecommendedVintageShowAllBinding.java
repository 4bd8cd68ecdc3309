/*
 * Wraps the recommended_vintage_show_all layout, a CardView with no child views bound by id. bind
 * checks the root for null, casts it, and stores it as the only field, which is reachable through
 * getRoot.
 */
package com.soltator.views.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.soltator.views.R;

public final class RecommendedVintageShowAllBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  private RecommendedVintageShowAllBinding(@NonNull CardView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static RecommendedVintageShowAllBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RecommendedVintageShowAllBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Added to parent by hand only when attachToParent is true, so parent must then be non-null.
    View root = inflater.inflate(R.layout.recommended_vintage_show_all, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecommendedVintageShowAllBinding bind(@NonNull View rootView) {
    // With no child lookups, this null check and the CardView cast below are the only ways bind
    // can fail.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new RecommendedVintageShowAllBinding((CardView) rootView);
  }
}
