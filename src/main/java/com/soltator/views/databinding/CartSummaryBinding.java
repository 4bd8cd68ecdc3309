/*
 * Holds direct references to the views of the cart_summary layout, one final field per id, so
 * callers can fill in merchant details, the cart item list, the price lines and the warning and
 * empty-cart areas without repeated lookups. The price lines are subtotal, tax, shipping, ice
 * packs, promo discount and total. Instances come only from bind, which both inflate overloads
 * reach after inflating the layout. bind resolves the ids in a fixed order and either builds the
 * binding with all of them or throws, naming the first id it could not find. The object holds
 * nothing but these references, so it stays usable for as long as the inflated view tree does.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.soltator.views.R;
import com.soltator.views.SpannableTextView;

/**
 * Implements ViewBinding, so getRoot supplies the layout root that an activity, fragment or
 * adapter attaches or returns; once bind succeeds, every public field is non-null.
 */
public final class CartSummaryBinding implements ViewBinding {
  /**
   * Kept private and reached through getRoot, whose return type is narrowed to LinearLayout
   * because bind casts the root to that class.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final View detailedCartItemsDivider;

  @NonNull
  public final RecyclerView detailedCartItemsRecyclerView;

  @NonNull
  public final LinearLayout extrasContainer;

  @NonNull
  public final LinearLayout icePacksContainer;

  @NonNull
  public final TextView icePacksLabel;

  @NonNull
  public final TextView icePacksPrice;

  @NonNull
  public final LinearLayout itemsInCart;

  @NonNull
  public final View merchantDivider;

  @NonNull
  public final ImageView merchantLogo;

  @NonNull
  public final TextView merchantName;

  @NonNull
  public final LinearLayout merchantShipsTo;

  @NonNull
  public final TextView merchantShipsToMessage;

  @NonNull
  public final View openMerchantStorefront;

  @NonNull
  public final TextView promoDiscount;

  @NonNull
  public final LinearLayout promoDiscountContainer;

  @NonNull
  public final TextView promoDiscountLabel;

  @NonNull
  public final TextView shipping;

  @NonNull
  public final LinearLayout shippingContainer;

  /**
   * shipping_label and shipping_message are typed as the project's SpannableTextView, not plain
   * TextView, so changing their class in the layout must be matched in these fields and in bind.
   */
  @NonNull
  public final SpannableTextView shippingLabel;

  @NonNull
  public final SpannableTextView shippingMessage;

  @NonNull
  public final ConstraintLayout shippingMessageContainer;

  @NonNull
  public final LinearLayout shoppingCartEmptyContainer;

  @NonNull
  public final TextView subtotal;

  @NonNull
  public final LinearLayout subtotalContainer;

  @NonNull
  public final TextView tax;

  @NonNull
  public final LinearLayout taxContainer;

  @NonNull
  public final TextView total;

  @NonNull
  public final LinearLayout totalContainer;

  @NonNull
  public final TextView totalLabel;

  @NonNull
  public final TextView warningMessage;

  @NonNull
  public final LinearLayout warningMessageContainer;

  /**
   * Private, so bind is the only way to build an instance; bind has already rejected every null
   * lookup, and the constructor stores the references without further checks.
   */
  private CartSummaryBinding(@NonNull LinearLayout rootView, @NonNull View detailedCartItemsDivider,
      @NonNull RecyclerView detailedCartItemsRecyclerView, @NonNull LinearLayout extrasContainer,
      @NonNull LinearLayout icePacksContainer, @NonNull TextView icePacksLabel,
      @NonNull TextView icePacksPrice, @NonNull LinearLayout itemsInCart,
      @NonNull View merchantDivider, @NonNull ImageView merchantLogo,
      @NonNull TextView merchantName, @NonNull LinearLayout merchantShipsTo,
      @NonNull TextView merchantShipsToMessage, @NonNull View openMerchantStorefront,
      @NonNull TextView promoDiscount, @NonNull LinearLayout promoDiscountContainer,
      @NonNull TextView promoDiscountLabel, @NonNull TextView shipping,
      @NonNull LinearLayout shippingContainer, @NonNull SpannableTextView shippingLabel,
      @NonNull SpannableTextView shippingMessage,
      @NonNull ConstraintLayout shippingMessageContainer,
      @NonNull LinearLayout shoppingCartEmptyContainer, @NonNull TextView subtotal,
      @NonNull LinearLayout subtotalContainer, @NonNull TextView tax,
      @NonNull LinearLayout taxContainer, @NonNull TextView total,
      @NonNull LinearLayout totalContainer, @NonNull TextView totalLabel,
      @NonNull TextView warningMessage, @NonNull LinearLayout warningMessageContainer) {
    this.rootView = rootView;
    this.detailedCartItemsDivider = detailedCartItemsDivider;
    this.detailedCartItemsRecyclerView = detailedCartItemsRecyclerView;
    this.extrasContainer = extrasContainer;
    this.icePacksContainer = icePacksContainer;
    this.icePacksLabel = icePacksLabel;
    this.icePacksPrice = icePacksPrice;
    this.itemsInCart = itemsInCart;
    this.merchantDivider = merchantDivider;
    this.merchantLogo = merchantLogo;
    this.merchantName = merchantName;
    this.merchantShipsTo = merchantShipsTo;
    this.merchantShipsToMessage = merchantShipsToMessage;
    this.openMerchantStorefront = openMerchantStorefront;
    this.promoDiscount = promoDiscount;
    this.promoDiscountContainer = promoDiscountContainer;
    this.promoDiscountLabel = promoDiscountLabel;
    this.shipping = shipping;
    this.shippingContainer = shippingContainer;
    this.shippingLabel = shippingLabel;
    this.shippingMessage = shippingMessage;
    this.shippingMessageContainer = shippingMessageContainer;
    this.shoppingCartEmptyContainer = shoppingCartEmptyContainer;
    this.subtotal = subtotal;
    this.subtotalContainer = subtotalContainer;
    this.tax = tax;
    this.taxContainer = taxContainer;
    this.total = total;
    this.totalContainer = totalContainer;
    this.totalLabel = totalLabel;
    this.warningMessage = warningMessage;
    this.warningMessageContainer = warningMessageContainer;
  }

  /**
   * Returns the same object on every call: the view that was passed to bind.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout parameters from a container; use the
   * three-argument overload when the parent is known.
   */
  @NonNull
  public static CartSummaryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, because addView is called on it
   * directly.
   */
  @NonNull
  public static CartSummaryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false and adding the view separately keeps the inflated root as the return
    // value; with true the inflater would return parent, and bind would search under the wrong
    // view. A non-null parent still lets the inflater build layout parameters for the root.
    View root = inflater.inflate(R.layout.cart_summary, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // If the layout lacks an id, bind throws here, by which point the root may already have been
    // added to parent.
    return bind(root);
  }

  /**
   * Accepts any view tree whose root is a LinearLayout holding all 31 ids, whether it was inflated
   * by this class or elsewhere.
   */
  @NonNull
  public static CartSummaryBinding bind(@NonNull View rootView) {
    // Assigned before each lookup, so when a lookup returns null and the block is left, id still
    // holds the resource of the view that was missing.
    int id;
    // The labeled block gives every missing view a single exit: break skips the return and jumps
    // to the error code below. Only the first missing id is reported, and later ids are never
    // looked up. Example: if merchant_logo is absent, the eight earlier lookups succeed, id equals
    // R.id.merchant_logo at the break, and the exception names that resource.
    missingId: {
      id = R.id.detailed_cart_items_divider;
      // findChildViewById searches the views beneath rootView, not rootView itself, so none of
      // these ids can be satisfied by the root.
      View detailedCartItemsDivider = ViewBindings.findChildViewById(rootView, id);
      if (detailedCartItemsDivider == null) {
        break missingId;
      }

      id = R.id.detailed_cart_items_recycler_view;
      // The lookup result is generic, and assigning it to RecyclerView inserts a cast; a view of
      // another class under this id throws ClassCastException here instead of taking the
      // missing-id path.
      RecyclerView detailedCartItemsRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (detailedCartItemsRecyclerView == null) {
        break missingId;
      }

      id = R.id.extras_container;
      LinearLayout extrasContainer = ViewBindings.findChildViewById(rootView, id);
      if (extrasContainer == null) {
        break missingId;
      }

      id = R.id.ice_packs_container;
      LinearLayout icePacksContainer = ViewBindings.findChildViewById(rootView, id);
      if (icePacksContainer == null) {
        break missingId;
      }

      id = R.id.ice_packs_label;
      TextView icePacksLabel = ViewBindings.findChildViewById(rootView, id);
      if (icePacksLabel == null) {
        break missingId;
      }

      id = R.id.ice_packs_price;
      TextView icePacksPrice = ViewBindings.findChildViewById(rootView, id);
      if (icePacksPrice == null) {
        break missingId;
      }

      id = R.id.items_in_cart;
      LinearLayout itemsInCart = ViewBindings.findChildViewById(rootView, id);
      if (itemsInCart == null) {
        break missingId;
      }

      id = R.id.merchant_divider;
      View merchantDivider = ViewBindings.findChildViewById(rootView, id);
      if (merchantDivider == null) {
        break missingId;
      }

      id = R.id.merchant_logo;
      ImageView merchantLogo = ViewBindings.findChildViewById(rootView, id);
      if (merchantLogo == null) {
        break missingId;
      }

      id = R.id.merchant_name;
      TextView merchantName = ViewBindings.findChildViewById(rootView, id);
      if (merchantName == null) {
        break missingId;
      }

      id = R.id.merchant_ships_to;
      LinearLayout merchantShipsTo = ViewBindings.findChildViewById(rootView, id);
      if (merchantShipsTo == null) {
        break missingId;
      }

      id = R.id.merchant_ships_to_message;
      TextView merchantShipsToMessage = ViewBindings.findChildViewById(rootView, id);
      if (merchantShipsToMessage == null) {
        break missingId;
      }

      id = R.id.open_merchant_storefront;
      View openMerchantStorefront = ViewBindings.findChildViewById(rootView, id);
      if (openMerchantStorefront == null) {
        break missingId;
      }

      id = R.id.promo_discount;
      TextView promoDiscount = ViewBindings.findChildViewById(rootView, id);
      if (promoDiscount == null) {
        break missingId;
      }

      id = R.id.promo_discount_container;
      LinearLayout promoDiscountContainer = ViewBindings.findChildViewById(rootView, id);
      if (promoDiscountContainer == null) {
        break missingId;
      }

      id = R.id.promo_discount_label;
      TextView promoDiscountLabel = ViewBindings.findChildViewById(rootView, id);
      if (promoDiscountLabel == null) {
        break missingId;
      }

      // shipping is a plain TextView, while shipping_label and shipping_message below must be
      // SpannableTextView or a subclass; the same cast rule applies to each.
      id = R.id.shipping;
      TextView shipping = ViewBindings.findChildViewById(rootView, id);
      if (shipping == null) {
        break missingId;
      }

      id = R.id.shipping_container;
      LinearLayout shippingContainer = ViewBindings.findChildViewById(rootView, id);
      if (shippingContainer == null) {
        break missingId;
      }

      id = R.id.shipping_label;
      SpannableTextView shippingLabel = ViewBindings.findChildViewById(rootView, id);
      if (shippingLabel == null) {
        break missingId;
      }

      id = R.id.shipping_message;
      SpannableTextView shippingMessage = ViewBindings.findChildViewById(rootView, id);
      if (shippingMessage == null) {
        break missingId;
      }

      id = R.id.shipping_message_container;
      // shipping_message_container must be a ConstraintLayout, unlike the LinearLayout containers
      // around it.
      ConstraintLayout shippingMessageContainer = ViewBindings.findChildViewById(rootView, id);
      if (shippingMessageContainer == null) {
        break missingId;
      }

      id = R.id.shopping_cart_empty_container;
      LinearLayout shoppingCartEmptyContainer = ViewBindings.findChildViewById(rootView, id);
      if (shoppingCartEmptyContainer == null) {
        break missingId;
      }

      id = R.id.subtotal;
      TextView subtotal = ViewBindings.findChildViewById(rootView, id);
      if (subtotal == null) {
        break missingId;
      }

      id = R.id.subtotal_container;
      LinearLayout subtotalContainer = ViewBindings.findChildViewById(rootView, id);
      if (subtotalContainer == null) {
        break missingId;
      }

      id = R.id.tax;
      TextView tax = ViewBindings.findChildViewById(rootView, id);
      if (tax == null) {
        break missingId;
      }

      id = R.id.tax_container;
      LinearLayout taxContainer = ViewBindings.findChildViewById(rootView, id);
      if (taxContainer == null) {
        break missingId;
      }

      id = R.id.total;
      TextView total = ViewBindings.findChildViewById(rootView, id);
      if (total == null) {
        break missingId;
      }

      id = R.id.total_container;
      LinearLayout totalContainer = ViewBindings.findChildViewById(rootView, id);
      if (totalContainer == null) {
        break missingId;
      }

      id = R.id.total_label;
      TextView totalLabel = ViewBindings.findChildViewById(rootView, id);
      if (totalLabel == null) {
        break missingId;
      }

      id = R.id.warning_message;
      TextView warningMessage = ViewBindings.findChildViewById(rootView, id);
      if (warningMessage == null) {
        break missingId;
      }

      // This is the last lookup; if it succeeds, control falls through to the constructor call, so
      // adding a view means adding both a lookup step and a constructor argument.
      id = R.id.warning_message_container;
      LinearLayout warningMessageContainer = ViewBindings.findChildViewById(rootView, id);
      if (warningMessageContainer == null) {
        break missingId;
      }

      // Reached only when all 31 lookups returned non-null. The root cast still throws
      // ClassCastException if the layout root is not a LinearLayout, even though every child was
      // found.
      return new CartSummaryBinding((LinearLayout) rootView, detailedCartItemsDivider,
          detailedCartItemsRecyclerView, extrasContainer, icePacksContainer, icePacksLabel,
          icePacksPrice, itemsInCart, merchantDivider, merchantLogo, merchantName, merchantShipsTo,
          merchantShipsToMessage, openMerchantStorefront, promoDiscount, promoDiscountContainer,
          promoDiscountLabel, shipping, shippingContainer, shippingLabel, shippingMessage,
          shippingMessageContainer, shoppingCartEmptyContainer, subtotal, subtotalContainer, tax,
          taxContainer, total, totalContainer, totalLabel, warningMessage, warningMessageContainer);
    }
    // getResourceName turns the numeric id into its full package:type/entry name, so the message
    // says which view is missing; the failure surfaces as NullPointerException, not as a custom
    // exception.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
