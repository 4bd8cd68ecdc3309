/*
 * Binds one cart-summary row from the item_in_cart_summary layout: a ConstraintLayout root holding
 * the wine name, the item total and a discounted-from text. Both inflate overloads produce the
 * view tree and pass it to bind, which checks the three children in order and builds the holder
 * only when all exist. Any absent child ends the call with an exception naming it.
 */
package com.soltator.views.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.soltator.views.R;

import androidx.viewbinding.ViewBindings;

public final class ItemInCartSummaryBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView itemDiscountedFrom;

  @NonNull
  public final TextView itemTotal;

  @NonNull
  public final TextView wineName;

  private ItemInCartSummaryBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView itemDiscountedFrom, @NonNull TextView itemTotal,
      @NonNull TextView wineName) {
    this.rootView = rootView;
    this.itemDiscountedFrom = itemDiscountedFrom;
    this.itemTotal = itemTotal;
    this.wineName = wineName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemInCartSummaryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemInCartSummaryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment stays off during inflation so that the row root, not the parent, is passed on to
    // bind.
    View root = inflater.inflate(R.layout.item_in_cart_summary, parent, false);
    if (attachToParent) {
      // Needs a non-null parent when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemInCartSummaryBinding bind(@NonNull View rootView) {
    // id always holds the view being looked up, so a failed lookup can be reported by name.
    int id;
    // The three lookups share this labelled block, and any null result jumps to the error handling
    // after it.
    missingId: {
      id = R.id.item_discounted_from;
      TextView itemDiscountedFrom = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (itemDiscountedFrom == null) {
        break missingId;
      }

      id = R.id.item_total;
      TextView itemTotal = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (itemTotal == null) {
        break missingId;
      }

      // The bottle item layout uses this same wine_name id. The lookup is scoped to rootView, so
      // only the view inside this row is returned.
      id = R.id.wine_name;
      TextView wineName = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (wineName == null) {
        break missingId;
      }

      // Reached only when all three children were found; the root must be a ConstraintLayout for
      // the cast to succeed.
      return new ItemInCartSummaryBinding((ConstraintLayout) rootView, itemDiscountedFrom, itemTotal,
          wineName);
    }
    // Reports the first missing child by resource name rather than by its numeric id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
