/*
 * Binds the input_zip_code_bottom_sheet_dialog_fragment layout: a FrameLayout root holding heading
 * and sub-heading text, an ok text view, a zip entry field with its TextInputLayout, and a
 * progress-bar container. Both inflate overloads funnel into bind, which fetches the six children
 * by id in a fixed order and stops at the first one missing. The progress-bar container is not
 * kept as a plain view. It is wrapped in its own ProgressBarFullscreenBinding, so its inner views
 * are reached through that nested holder rather than through this class.
 */
package com.soltator.views.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.soltator.views.R;

import androidx.viewbinding.ViewBindings;

public final class InputZipCodeBottomSheetDialogFragmentBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView heading;

  @NonNull
  public final TextView ok;

  @NonNull
  public final ProgressBarFullscreenBinding progressBarContainer;

  @NonNull
  public final TextView subHeading;

  @NonNull
  public final TextInputEditText zip;

  @NonNull
  public final TextInputLayout zipTil;

  private InputZipCodeBottomSheetDialogFragmentBinding(@NonNull FrameLayout rootView,
      @NonNull TextView heading, @NonNull TextView ok,
      @NonNull ProgressBarFullscreenBinding progressBarContainer, @NonNull TextView subHeading,
      @NonNull TextInputEditText zip, @NonNull TextInputLayout zipTil) {
    this.rootView = rootView;
    this.heading = heading;
    this.ok = ok;
    this.progressBarContainer = progressBarContainer;
    this.subHeading = subHeading;
    this.zip = zip;
    this.zipTil = zipTil;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static InputZipCodeBottomSheetDialogFragmentBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static InputZipCodeBottomSheetDialogFragmentBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachment off and adding the view by hand keeps the returned root the
    // FrameLayout of this layout, even when a parent is given.
    View root = inflater.inflate(R.layout.input_zip_code_bottom_sheet_dialog_fragment, parent, false);
    if (attachToParent) {
      // A true attachToParent with a null parent throws here, before any binding happens.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static InputZipCodeBottomSheetDialogFragmentBinding bind(@NonNull View rootView) {
    // id always holds the view being looked up, so a failed lookup can be reported by name.
    int id;
    // All six lookups share this labelled block, so any one of them can jump straight to the
    // single error path below.
    missingId: {
      id = R.id.heading;
      TextView heading = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (heading == null) {
        break missingId;
      }

      id = R.id.ok;
      TextView ok = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (ok == null) {
        break missingId;
      }

      id = R.id.progress_bar_container;
      // Fetched as a plain View rather than cast, because it is handed to
      // ProgressBarFullscreenBinding.bind. The null check has to come first so a missing container
      // is reported by its id here.
      View progressBarContainer = ViewBindings.findChildViewById(rootView, id);
      if (progressBarContainer == null) {
        break missingId;
      }
      // An exception thrown inside the nested bind propagates as is and does not go through the
      // missing-id message below.
      ProgressBarFullscreenBinding binding_progressBarContainer = ProgressBarFullscreenBinding.bind(progressBarContainer);

      id = R.id.sub_heading;
      TextView subHeading = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (subHeading == null) {
        break missingId;
      }

      id = R.id.zip;
      TextInputEditText zip = (TextInputEditText) ViewBindings.findChildViewById(rootView, id);
      if (zip == null) {
        break missingId;
      }

      id = R.id.zip_til;
      TextInputLayout zipTil = (TextInputLayout) ViewBindings.findChildViewById(rootView, id);
      if (zipTil == null) {
        break missingId;
      }

      // The root cast assumes the layout's top element is a FrameLayout; any other type raises
      // ClassCastException here.
      return new InputZipCodeBottomSheetDialogFragmentBinding((FrameLayout) rootView, heading, ok,
          binding_progressBarContainer, subHeading, zip, zipTil);
    }
    // Resolves the id of the first missing child to its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
