/*
 * Wraps the shipping_information_include layout: a CardView root holding three LinearLayout
 * containers, four text views and a credit card type ImageView. inflate creates the views from the
 * layout. bind then looks up the eight required children by ID in declaration order and raises a
 * NullPointerException that names the first missing one. The root CardView is kept twice, as
 * rootView behind getRoot() and as shippingInformationLayout. Every field is final and set once in
 * the private constructor, so a binding refers to one fixed view tree.
 */
package com.soltator.views.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.soltator.views.R;

import androidx.viewbinding.ViewBindings;

public final class ShippingInformationIncludeBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final LinearLayout cardInformationContainer;

  @NonNull
  public final LinearLayout containerPaymentAddress;

  @NonNull
  public final TextView creditCard;

  @NonNull
  public final ImageView creditCardType;

  @NonNull
  public final TextView nameAndAddress;

  @NonNull
  public final TextView paymentAddress;

  @NonNull
  public final LinearLayout paymentInformationContainer;

  @NonNull
  public final TextView shippingAddressHeading;

  /**
   * Holds the root CardView itself, so it is the same object getRoot() returns.
   */
  @NonNull
  public final CardView shippingInformationLayout;

  /**
   * The argument order must match the field list. bind passes the root CardView first and again
   * last.
   */
  private ShippingInformationIncludeBinding(@NonNull CardView rootView,
      @NonNull LinearLayout cardInformationContainer,
      @NonNull LinearLayout containerPaymentAddress, @NonNull TextView creditCard,
      @NonNull ImageView creditCardType, @NonNull TextView nameAndAddress,
      @NonNull TextView paymentAddress, @NonNull LinearLayout paymentInformationContainer,
      @NonNull TextView shippingAddressHeading, @NonNull CardView shippingInformationLayout) {
    this.rootView = rootView;
    this.cardInformationContainer = cardInformationContainer;
    this.containerPaymentAddress = containerPaymentAddress;
    this.creditCard = creditCard;
    this.creditCardType = creditCardType;
    this.nameAndAddress = nameAndAddress;
    this.paymentAddress = paymentAddress;
    this.paymentInformationContainer = paymentInformationContainer;
    this.shippingAddressHeading = shippingAddressHeading;
    this.shippingInformationLayout = shippingInformationLayout;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ShippingInformationIncludeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShippingInformationIncludeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attachToRoot false gives the card layout params suited to that
    // parent without attaching it. With attachToParent true the parent must not be null, since
    // addView is called on it.
    View root = inflater.inflate(R.layout.shipping_information_include, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShippingInformationIncludeBinding bind(@NonNull View rootView) {
    // Each lookup has its own null check that runs before the next lookup. For a layout lacking
    // both card_information_container and credit_card, the message names only
    // card_information_container, the first one checked.
    LinearLayout cardInformationContainer = (LinearLayout) ViewBindings.findChildViewById(rootView, R.id.card_information_container);
    if (cardInformationContainer == null) {
      String missingId = rootView.getResources().getResourceName(R.id.card_information_container);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    LinearLayout containerPaymentAddress = (LinearLayout) ViewBindings.findChildViewById(rootView, R.id.container_payment_address);
    if (containerPaymentAddress == null) {
      String missingId = rootView.getResources().getResourceName(R.id.container_payment_address);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    TextView creditCard = (TextView) ViewBindings.findChildViewById(rootView, R.id.credit_card);
    if (creditCard == null) {
      String missingId = rootView.getResources().getResourceName(R.id.credit_card);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    // The view under credit_card_type is cast to ImageView, so a view of another class under that
    // ID fails with a ClassCastException.
    ImageView creditCardType = (ImageView) ViewBindings.findChildViewById(rootView, R.id.credit_card_type);
    if (creditCardType == null) {
      String missingId = rootView.getResources().getResourceName(R.id.credit_card_type);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    TextView nameAndAddress = (TextView) ViewBindings.findChildViewById(rootView, R.id.nameAndAddress);
    if (nameAndAddress == null) {
      String missingId = rootView.getResources().getResourceName(R.id.nameAndAddress);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    TextView paymentAddress = (TextView) ViewBindings.findChildViewById(rootView, R.id.payment_address);
    if (paymentAddress == null) {
      String missingId = rootView.getResources().getResourceName(R.id.payment_address);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    LinearLayout paymentInformationContainer = (LinearLayout) ViewBindings.findChildViewById(rootView, R.id.payment_information_container);
    if (paymentInformationContainer == null) {
      String missingId = rootView.getResources().getResourceName(R.id.payment_information_container);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    TextView shippingAddressHeading = (TextView) ViewBindings.findChildViewById(rootView, R.id.shipping_address_heading);
    if (shippingAddressHeading == null) {
      String missingId = rootView.getResources().getResourceName(R.id.shipping_address_heading);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    // The root is cast only after all eight children are found, so its type is checked last.
    CardView shippingInformationLayout = (CardView) rootView;

    // shippingInformationLayout is passed twice, filling the rootView and
    // shippingInformationLayout slots, and the middle arguments follow the field order.
    return new ShippingInformationIncludeBinding(shippingInformationLayout, cardInformationContainer,
        containerPaymentAddress, creditCard, creditCardType, nameAndAddress, paymentAddress,
        paymentInformationContainer, shippingAddressHeading, shippingInformationLayout);
  }
}
