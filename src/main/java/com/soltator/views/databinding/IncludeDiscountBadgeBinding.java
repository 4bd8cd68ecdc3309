/*
 * Binds include_discount_badge, a ConstraintLayout holding two SpannableTextViews, two badge
 * images and two constraint Groups. bind fetches these six children by id in a fixed order and
 * reuses the root as discountBadgeContainer. It builds the holder only when every lookup succeeds;
 * otherwise it throws naming the first missing id. inflate supplies the root to bind and
 * optionally adds it to a parent.
 */
package com.soltator.views.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;

import com.soltator.views.R;
import com.soltator.views.SpannableTextView;

import androidx.viewbinding.ViewBindings;

public final class IncludeDiscountBadgeBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final SpannableTextView dealDiscountText;

  @NonNull
  public final ConstraintLayout discountBadgeContainer;

  @NonNull
  public final ImageView offerBadge;

  /**
   * A Group is a ConstraintLayout helper whose visibility applies to the views it references, so
   * offerGroup and priceAgentGroup can toggle sets of views at once.
   */
  @NonNull
  public final Group offerGroup;

  @NonNull
  public final ImageView priceAgentBadge;

  @NonNull
  public final SpannableTextView priceAgentDiscountText;

  @NonNull
  public final Group priceAgentGroup;

  private IncludeDiscountBadgeBinding(@NonNull ConstraintLayout rootView,
      @NonNull SpannableTextView dealDiscountText,
      @NonNull ConstraintLayout discountBadgeContainer, @NonNull ImageView offerBadge,
      @NonNull Group offerGroup, @NonNull ImageView priceAgentBadge,
      @NonNull SpannableTextView priceAgentDiscountText, @NonNull Group priceAgentGroup) {
    this.rootView = rootView;
    this.dealDiscountText = dealDiscountText;
    this.discountBadgeContainer = discountBadgeContainer;
    this.offerBadge = offerBadge;
    this.offerGroup = offerGroup;
    this.priceAgentBadge = priceAgentBadge;
    this.priceAgentDiscountText = priceAgentDiscountText;
    this.priceAgentGroup = priceAgentGroup;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IncludeDiscountBadgeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IncludeDiscountBadgeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Returning the inflated root relies on attachToRoot being false; when attachToParent is true
    // the parent must be non-null for addView.
    View root = inflater.inflate(R.layout.include_discount_badge, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IncludeDiscountBadgeBinding bind(@NonNull View rootView) {
    // Each required child view is looked up in turn; the first missing one is reported by id.
    int id;
    missingId: {
      id = R.id.deal_discount_text;
      SpannableTextView dealDiscountText = (SpannableTextView) ViewBindings.findChildViewById(rootView, id);
      if (dealDiscountText == null) {
        break missingId;
      }

      // discountBadgeContainer is the root itself, so it and getRoot() are one object. id is
      // untouched and still names deal_discount_text until the next lookup.
      ConstraintLayout discountBadgeContainer = (ConstraintLayout) rootView;

      id = R.id.offer_badge;
      ImageView offerBadge = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (offerBadge == null) {
        break missingId;
      }

      id = R.id.offer_group;
      // The cast assumes offer_group is a Group; a view of another type under that id throws
      // ClassCastException rather than being reported as missing.
      Group offerGroup = (Group) ViewBindings.findChildViewById(rootView, id);
      if (offerGroup == null) {
        break missingId;
      }

      id = R.id.price_agent_badge;
      ImageView priceAgentBadge = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (priceAgentBadge == null) {
        break missingId;
      }

      id = R.id.price_agent_discount_text;
      SpannableTextView priceAgentDiscountText = (SpannableTextView) ViewBindings.findChildViewById(rootView, id);
      if (priceAgentDiscountText == null) {
        break missingId;
      }

      id = R.id.price_agent_group;
      Group priceAgentGroup = (Group) ViewBindings.findChildViewById(rootView, id);
      if (priceAgentGroup == null) {
        break missingId;
      }

      // Reached only after all six lookups returned non-null, which keeps every public field
      // non-null.
      return new IncludeDiscountBadgeBinding((ConstraintLayout) rootView, dealDiscountText,
          discountBadgeContainer, offerBadge, offerGroup, priceAgentBadge, priceAgentDiscountText,
          priceAgentGroup);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
