/*
 * Binds layout vintage_comparison_wine_page_item, whose root LinearLayout is the only view
 * referenced. It is returned by getRoot and also exposed as container, and no child lookups take
 * place.
 */
package com.soltator.views.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.soltator.views.R;

public final class VintageComparisonSolbeNorItemBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout container;

  private VintageComparisonSolbeNorItemBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout container) {
    this.rootView = rootView;
    this.container = container;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VintageComparisonSolbeNorItemBinding bind(@NonNull View rootView) {
    // The explicit check catches a null root, which the cast below would let through, and names
    // the argument in the message.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not a LinearLayout fails here with ClassCastException.
    LinearLayout container = (LinearLayout) rootView;

    return new VintageComparisonSolbeNorItemBinding((LinearLayout) rootView, container);
  }

  @NonNull
  public static VintageComparisonSolbeNorItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VintageComparisonSolbeNorItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.vintage_comparison_wine_page_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
