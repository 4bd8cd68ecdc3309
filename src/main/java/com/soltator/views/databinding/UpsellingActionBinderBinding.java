/*
 * Binds the upselling_action_binder layout, giving typed access to two custom views from this
 * package under a ConstraintLayout root. bind resolves the savings text and the checkout price
 * view by id, casting each to its custom class, and throws naming the first id missing; inflate
 * only creates the view tree before calling bind.
 */
package com.soltator.views.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.soltator.views.FancyPriceView;
import com.soltator.views.R;
import com.soltator.views.SpannableTextView;

import androidx.viewbinding.ViewBindings;

public final class UpsellingActionBinderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final SpannableTextView cartTotalSavings;

  @NonNull
  public final FancyPriceView checkout;

  private UpsellingActionBinderBinding(@NonNull ConstraintLayout rootView,
      @NonNull SpannableTextView cartTotalSavings, @NonNull FancyPriceView checkout) {
    this.rootView = rootView;
    this.cartTotalSavings = cartTotalSavings;
    this.checkout = checkout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UpsellingActionBinderBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating without a parent; the root is returned detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UpsellingActionBinderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.upselling_action_binder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UpsellingActionBinderBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.cart_total_savings;
      // The cast succeeds only if the layout declares this id with SpannableTextView or a
      // subclass; a different class fails with ClassCastException rather than the missing-id
      // error.
      SpannableTextView cartTotalSavings =
          (SpannableTextView) ViewBindings.findChildViewById(rootView, id);
      if (cartTotalSavings == null) {
        break missingId;
      }

      id = R.id.checkout;
      // Looked up after cart_total_savings, so when both are absent the message names
      // cart_total_savings.
      FancyPriceView checkout = (FancyPriceView) ViewBindings.findChildViewById(rootView, id);
      if (checkout == null) {
        break missingId;
      }

      return new UpsellingActionBinderBinding((ConstraintLayout) rootView, cartTotalSavings,
          checkout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
