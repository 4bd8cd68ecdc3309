/*
 * Wraps the input_zip_code_white layout, whose only view is a TextView serving both as root and as
 * zipCode. Both inflate overloads lead to bind, which needs no id lookups: it validates the
 * argument and casts it once for each field.
 */
package com.soltator.views.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.soltator.views.R;

import java.util.Objects;

public final class InputZipCodeWhiteBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView zipCode;

  private InputZipCodeWhiteBinding(@NonNull TextView rootView, @NonNull TextView zipCode) {
    this.rootView = rootView;
    this.zipCode = zipCode;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static InputZipCodeWhiteBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static InputZipCodeWhiteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.input_zip_code_white, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static InputZipCodeWhiteBinding bind(@NonNull View rootView) {
    // A null root stops here with a message naming rootView, instead of failing later inside the
    // constructor.
    Objects.requireNonNull(rootView, "rootView");

    // zipCode is the root itself, so text or listeners set through either field affect one view.
    TextView zipCode = (TextView) rootView;

    return new InputZipCodeWhiteBinding((TextView) rootView, zipCode);
  }
}
