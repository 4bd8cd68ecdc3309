/*
 * Turns the confirm-address layout into typed references for an address input, an error-field
 * container, a price-style continue control, an edit link and a heading. inflate loads the layout
 * and passes the root to bind. bind resolves the five children in a fixed order and either builds
 * the binding or throws, naming the first missing id. Callers work with the fields and getRoot,
 * which returns the ConstraintLayout root.
 */
package com.soltator.views.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.soltator.views.FancyPriceView;
import com.soltator.views.R;
import com.soltator.views.TextInputLayoutWithEditText;

import androidx.viewbinding.ViewBindings;

public final class ActivityConfirmAddressBinding implements ViewBinding {
  @NonNull
  public final TextInputLayoutWithEditText addressInfo;

  @NonNull
  public final LinearLayout containerErrorFields;

  @NonNull
  public final FancyPriceView continueWithThisAddress;

  @NonNull
  public final TextView editAddress;

  @NonNull
  public final TextView heading;

  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Private, so every instance comes from bind with all five references already checked non-null.
   */
  private ActivityConfirmAddressBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextInputLayoutWithEditText addressInfo,
      @NonNull LinearLayout containerErrorFields,
      @NonNull FancyPriceView continueWithThisAddress, @NonNull TextView editAddress,
      @NonNull TextView heading) {
    this.rootView = rootView;
    this.addressInfo = addressInfo;
    this.containerErrorFields = containerErrorFields;
    this.continueWithThisAddress = continueWithThisAddress;
    this.editAddress = editAddress;
    this.heading = heading;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityConfirmAddressBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityConfirmAddressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false during inflation so the returned view is this layout's root. It is then
    // added to parent only when asked, which needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_confirm_address, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityConfirmAddressBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; a missing one leaves the block with its id.
    int id;
    // For example, if address_info and container_error_fields are found but
    // continue_with_this_address is missing, the block exits with id equal to
    // R.id.continue_with_this_address. edit_address and heading are then never looked up.
    missingId: {
      id = R.id.address_info;
      // The cast to the custom TextInputLayoutWithEditText type throws ClassCastException if a
      // view of another type carries this id.
      TextInputLayoutWithEditText addressInfo = (TextInputLayoutWithEditText) ViewBindings.findChildViewById(rootView, id);
      if (addressInfo == null) {
        break missingId;
      }

      id = R.id.container_error_fields;
      LinearLayout containerErrorFields = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (containerErrorFields == null) {
        break missingId;
      }

      id = R.id.continue_with_this_address;
      FancyPriceView continueWithThisAddress = (FancyPriceView) ViewBindings.findChildViewById(rootView, id);
      if (continueWithThisAddress == null) {
        break missingId;
      }

      id = R.id.edit_address;
      TextView editAddress = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (editAddress == null) {
        break missingId;
      }

      id = R.id.heading;
      TextView heading = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (heading == null) {
        break missingId;
      }

      // Casting the root to ConstraintLayout requires the layout's outermost element to be one;
      // otherwise ClassCastException is thrown here.
      return new ActivityConfirmAddressBinding((ConstraintLayout) rootView, addressInfo,
          containerErrorFields, continueWithThisAddress, editAddress, heading);
    }
    // The numeric id becomes a package:type/entry resource name so the NullPointerException
    // message names the view that was missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
