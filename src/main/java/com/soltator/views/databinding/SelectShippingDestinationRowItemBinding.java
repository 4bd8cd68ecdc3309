/*
 * Wraps the select_shipping_destination_row_item layout: a RelativeLayout root with a divider and
 * two text views for a state code and state name. inflate builds the views, and bind looks up the
 * three children in order. It throws a NullPointerException naming the first missing ID.
 */
package com.soltator.views.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.soltator.views.R;

import androidx.viewbinding.ViewBindings;

public final class SelectShippingDestinationRowItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final View divider;

  @NonNull
  public final TextView stateCode;

  @NonNull
  public final TextView stateName;

  private SelectShippingDestinationRowItemBinding(@NonNull RelativeLayout rootView,
      @NonNull View divider, @NonNull TextView stateCode, @NonNull TextView stateName) {
    this.rootView = rootView;
    this.divider = divider;
    this.stateCode = stateCode;
    this.stateName = stateName;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SelectShippingDestinationRowItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SelectShippingDestinationRowItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent while not attaching lets the inflater give the root layout params for
    // that parent. A true attachToParent requires a non-null parent for the addView call.
    View root = inflater.inflate(R.layout.select_shipping_destination_row_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SelectShippingDestinationRowItemBinding bind(@NonNull View rootView) {
    // The divider is kept as a plain View with no cast, so a view of any type under this ID
    // satisfies the binding.
    View divider = ViewBindings.findChildViewById(rootView, R.id.divider);
    if (divider == null) {
      String missingId = rootView.getResources().getResourceName(R.id.divider);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    TextView stateCode = (TextView) ViewBindings.findChildViewById(rootView, R.id.state_code);
    if (stateCode == null) {
      String missingId = rootView.getResources().getResourceName(R.id.state_code);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    TextView stateName = (TextView) ViewBindings.findChildViewById(rootView, R.id.state_name);
    if (stateName == null) {
      String missingId = rootView.getResources().getResourceName(R.id.state_name);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // The root is cast to RelativeLayout only after all three lookups succeed, so a missing child
    // is reported before a wrong root type.
    return new SelectShippingDestinationRowItemBinding((RelativeLayout) rootView, divider, stateCode,
        stateName);
  }
}
