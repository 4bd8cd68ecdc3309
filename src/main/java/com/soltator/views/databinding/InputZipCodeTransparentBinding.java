/*
 * Wraps the input_zip_code_transparent layout, whose root is itself a single TextView, so the root
 * and the zipCode field are the same object. Both inflate overloads end in bind, which only checks
 * for null and casts. There are no child lookups and no missing-id error path.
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

public final class InputZipCodeTransparentBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView zipCode;

  private InputZipCodeTransparentBinding(@NonNull TextView rootView, @NonNull TextView zipCode) {
    this.rootView = rootView;
    this.zipCode = zipCode;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static InputZipCodeTransparentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static InputZipCodeTransparentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is left to the branch below, so the TextView is always returned whether or not it
    // was added to parent.
    View root = inflater.inflate(R.layout.input_zip_code_transparent, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static InputZipCodeTransparentBinding bind(@NonNull View rootView) {
    // Fails fast with a NullPointerException whose message is rootView. A root that is not a
    // TextView fails at the cast that follows with ClassCastException.
    Objects.requireNonNull(rootView, "rootView");

    TextView zipCode = (TextView) rootView;

    return new InputZipCodeTransparentBinding((TextView) rootView, zipCode);
  }
}
