/*
 * Holds just the root of a childless layout: the inflate overloads create it, and bind wraps it
 * without any lookup.
 */
package com.soltator.views.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.soltator.views.R;

import java.util.Objects;

public final class DropShadowBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  private DropShadowBinding(@NonNull View rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static DropShadowBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as passing a null parent and false, so the root gets no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DropShadowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.drop_shadow, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DropShadowBinding bind(@NonNull View rootView) {
    // Throws NullPointerException with the message rootView for a null root; otherwise any View is
    // wrapped as is.
    Objects.requireNonNull(rootView, "rootView");

    return new DropShadowBinding(rootView);
  }
}
