/*
 * Binds field_error_item_view, a layout whose root is a single TextView with no children. bind
 * wraps that root, and getTypedRoot returns it as a TextView so callers can set its text directly.
 */
package com.soltator.views.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.soltator.views.R;

public final class FieldErrorItemViewBinding {
  @NonNull
  private final TextView rootView;

  private FieldErrorItemViewBinding(@NonNull TextView rootView) {
    this.rootView = rootView;
  }

  @NonNull
  public View getRoot() {
    return getTypedRoot();
  }

  @NonNull
  public TextView getTypedRoot() {
    return rootView;
  }

  @NonNull
  public static FieldErrorItemViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FieldErrorItemViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.field_error_item_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FieldErrorItemViewBinding bind(@NonNull View rootView) {
    // The annotation alone does not stop a null, so this check reports it by name instead of
    // failing later.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The cast throws ClassCastException if the layout root is not a TextView.
    return new FieldErrorItemViewBinding((TextView) rootView);
  }
}
