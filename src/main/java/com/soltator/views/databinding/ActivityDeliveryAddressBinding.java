/*
 * Turns the delivery-address layout into typed references for its shipping container, continue
 * area and control, delivery-instructions input, two text blurbs, a loading container and a nested
 * scroll view. inflate loads the layout and hands the root to bind. bind resolves all eight
 * children in a fixed order before calling the private constructor. Any missing child ends the
 * lookup and raises an exception naming its id, so a successful binding guarantees every field is
 * non-null.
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
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;

import com.soltator.views.FancyPriceView;
import com.soltator.views.R;
import com.soltator.views.TextInputLayoutWithEditText;

import androidx.viewbinding.ViewBindings;

public final class ActivityDeliveryAddressBinding implements ViewBinding {
  @NonNull
  public final LinearLayout containerShipping;

  @NonNull
  public final ConstraintLayout continueContainer;

  @NonNull
  public final FancyPriceView continueView;

  @NonNull
  public final TextInputLayoutWithEditText deliveryInstructions;

  @NonNull
  public final TextView legalBlurp;

  @NonNull
  public final ConstraintLayout loadingContainer;

  @NonNull
  public final NestedScrollView nestedScrollView;

  @NonNull
  public final TextView recipientAddressBlurp;

  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Private and reached only from bind, which passes eight children already checked non-null
   * together with the root.
   */
  private ActivityDeliveryAddressBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout containerShipping, @NonNull ConstraintLayout continueContainer,
      @NonNull FancyPriceView continueView,
      @NonNull TextInputLayoutWithEditText deliveryInstructions, @NonNull TextView legalBlurp,
      @NonNull ConstraintLayout loadingContainer, @NonNull NestedScrollView nestedScrollView,
      @NonNull TextView recipientAddressBlurp) {
    this.rootView = rootView;
    this.containerShipping = containerShipping;
    this.continueContainer = continueContainer;
    this.continueView = continueView;
    this.deliveryInstructions = deliveryInstructions;
    this.legalBlurp = legalBlurp;
    this.loadingContainer = loadingContainer;
    this.nestedScrollView = nestedScrollView;
    this.recipientAddressBlurp = recipientAddressBlurp;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDeliveryAddressBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDeliveryAddressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The attach flag passed to inflate is always false, so the return value is this layout's root
    // even when a parent is given. A true attachToParent with a null parent throws from addView.
    View root = inflater.inflate(R.layout.activity_delivery_address, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDeliveryAddressBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; a missing one leaves the block with its id.
    int id;
    // Eight lookups share one id variable. For instance, if the first five succeed and
    // loading_container is absent, id is R.id.loading_container at the break, and
    // nested_scroll_view and recipient_address_blurp are never checked.
    missingId: {
      id = R.id.container_shipping;
      LinearLayout containerShipping = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (containerShipping == null) {
        break missingId;
      }

      id = R.id.continue_container;
      // This child is cast to ConstraintLayout just like the root, so both must be of that type
      // for the binding to succeed.
      ConstraintLayout continueContainer = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (continueContainer == null) {
        break missingId;
      }

      id = R.id.continue_view;
      FancyPriceView continueView = (FancyPriceView) ViewBindings.findChildViewById(rootView, id);
      if (continueView == null) {
        break missingId;
      }

      id = R.id.delivery_instructions;
      TextInputLayoutWithEditText deliveryInstructions = (TextInputLayoutWithEditText) ViewBindings.findChildViewById(rootView, id);
      if (deliveryInstructions == null) {
        break missingId;
      }

      id = R.id.legal_blurp;
      TextView legalBlurp = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (legalBlurp == null) {
        break missingId;
      }

      id = R.id.loading_container;
      ConstraintLayout loadingContainer = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (loadingContainer == null) {
        break missingId;
      }

      id = R.id.nested_scroll_view;
      // NestedScrollView here is the androidx.core class. A view of a different class under this
      // id fails the cast with ClassCastException instead of the missing-view exception.
      NestedScrollView nestedScrollView = (NestedScrollView) ViewBindings.findChildViewById(rootView, id);
      if (nestedScrollView == null) {
        break missingId;
      }

      id = R.id.recipient_address_blurp;
      TextView recipientAddressBlurp = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (recipientAddressBlurp == null) {
        break missingId;
      }

      // The root cast is the last check. A root of another type throws ClassCastException only
      // after all eight children have been found.
      return new ActivityDeliveryAddressBinding((ConstraintLayout) rootView, containerShipping,
          continueContainer, continueView, deliveryInstructions, legalBlurp, loadingContainer,
          nestedScrollView, recipientAddressBlurp);
    }
    // Only a break reaches here, so id names the first missing child in lookup order.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
