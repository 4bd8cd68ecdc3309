/*
 * Wraps a layout made of a single view with no children to bind, so the binding holds only that
 * root.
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

public final class Divider1dpFullWidthBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  private Divider1dpFullWidthBinding(@NonNull View rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static Divider1dpFullWidthBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static Divider1dpFullWidthBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout params only; attaching is left to the check below.
    View root = inflater.inflate(R.layout.divider_1dp_full_width, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static Divider1dpFullWidthBinding bind(@NonNull View rootView) {
    // The only check bind makes is that rootView is not null; any View type is accepted, since no
    // cast follows.
    Objects.requireNonNull(rootView, "rootView");

    return new Divider1dpFullWidthBinding(rootView);
  }
}
