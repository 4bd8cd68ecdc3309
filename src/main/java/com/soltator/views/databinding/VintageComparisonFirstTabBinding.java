/*
 * Gives typed access to layout vintage_comparison_first_tab, whose root is a single TextView
 * exposed both as the root and as text1. inflate builds the tree and bind wraps it.
 */
package com.soltator.views.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.soltator.views.R;

public final class VintageComparisonFirstTabBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView text1;

  private VintageComparisonFirstTabBinding(@NonNull TextView rootView, @NonNull TextView text1) {
    this.rootView = rootView;
    this.text1 = text1;
  }

  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static VintageComparisonFirstTabBinding bind(@NonNull View rootView) {
    // Without this check a null root would pass the casts, since casting null succeeds, and
    // produce a binding with null fields.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    TextView text1 = (TextView) rootView;

    return new VintageComparisonFirstTabBinding((TextView) rootView, text1);
  }

  @NonNull
  public static VintageComparisonFirstTabBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VintageComparisonFirstTabBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false still lets the inflater use parent for layout parameters. Attaching is done by
    // addView below, which throws when attachToParent is true and parent is null.
    View root = inflater.inflate(R.layout.vintage_comparison_first_tab, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
