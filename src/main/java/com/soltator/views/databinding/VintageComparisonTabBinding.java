/*
 * Binds layout vintage_comparison_tab, whose root TextView is exposed both through getRoot and as
 * text1. It has the same shape as VintageComparisonFirstTabBinding but inflates a different
 * layout.
 */
package com.soltator.views.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.soltator.views.R;

public final class VintageComparisonTabBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView text1;

  private VintageComparisonTabBinding(@NonNull TextView rootView, @NonNull TextView text1) {
    this.rootView = rootView;
    this.text1 = text1;
  }

  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static VintageComparisonTabBinding bind(@NonNull View rootView) {
    // A null root would otherwise pass both casts and yield a binding with null fields, so it is
    // rejected up front.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    TextView text1 = (TextView) rootView;

    return new VintageComparisonTabBinding((TextView) rootView, text1);
  }

  @NonNull
  public static VintageComparisonTabBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VintageComparisonTabBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToParent true, parent must be non-null or addView throws.
    View root = inflater.inflate(R.layout.vintage_comparison_tab, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
