/*
 * Binds a layout whose root is a CheckedTextView that also serves as the year field, so both
 * references name one view and nothing is looked up by id.
 */
package com.soltator.views.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.soltator.views.R;

import java.util.Objects;

public final class EditWineYearBinding implements ViewBinding {
  @NonNull
  private final CheckedTextView rootView;

  @NonNull
  public final CheckedTextView year;

  private EditWineYearBinding(@NonNull CheckedTextView rootView, @NonNull CheckedTextView year) {
    this.rootView = rootView;
    this.year = year;
  }

  @Override
  @NonNull
  public CheckedTextView getRoot() {
    return rootView;
  }

  @NonNull
  public static EditWineYearBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EditWineYearBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent gives layout params only. addView below runs only when attachToParent is true, and
    // then needs a non-null parent.
    View root = inflater.inflate(R.layout.edit_wine_year, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EditWineYearBinding bind(@NonNull View rootView) {
    Objects.requireNonNull(rootView, "rootView");

    // A root that is not a CheckedTextView throws ClassCastException here, after the null check
    // above.
    CheckedTextView year = (CheckedTextView) rootView;
    return new EditWineYearBinding((CheckedTextView) rootView, year);
  }
}
