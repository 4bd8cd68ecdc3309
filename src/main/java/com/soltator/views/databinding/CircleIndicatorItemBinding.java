/*
 * Wraps the circle_indicator_item layout, which binds no child views: the binding carries only the
 * inflated root, which getRoot returns as a plain View.
 */
package com.soltator.views.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.soltator.views.R;

public final class CircleIndicatorItemBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  private CircleIndicatorItemBinding(@NonNull View rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static CircleIndicatorItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CircleIndicatorItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToParent true, parent must be non-null, since the root is added to it by addView
    // rather than by the inflater.
    View root = inflater.inflate(R.layout.circle_indicator_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CircleIndicatorItemBinding bind(@NonNull View rootView) {
    // No ids are looked up, so this explicit null test is the only check; a root of any view class
    // is accepted.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new CircleIndicatorItemBinding(rootView);
  }
}
