/*
 * Binds the view_price layout, four text views under a ConstraintLayout root. inflate builds the
 * tree and calls bind, which finds price, symbol_left, symbol_right and text in that order and
 * either returns a binding holding all four or throws a NullPointerException naming the first
 * absent id.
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

public final class ViewPriceBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView price;

  /**
   * Both symbol views are required: bind fails if either id is absent, whichever one the caller
   * uses.
   */
  @NonNull
  public final TextView symbolLeft;

  @NonNull
  public final TextView symbolRight;

  @NonNull
  public final TextView text;

  private ViewPriceBinding(@NonNull ConstraintLayout rootView, @NonNull TextView price,
      @NonNull TextView symbolLeft, @NonNull TextView symbolRight, @NonNull TextView text) {
    this.rootView = rootView;
    this.price = price;
    this.symbolLeft = symbolLeft;
    this.symbolRight = symbolRight;
    this.text = text;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewPriceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewPriceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_price, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewPriceBinding bind(@NonNull View rootView) {
    int id;
    // The block is left early by break; id then still names the failed child, so a layout lacking
    // symbol_right reports R.id.symbol_right's resource name after price and symbol_left were
    // found.
    missingId: {
      id = R.id.price;
      TextView price = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (price == null) {
        break missingId;
      }

      id = R.id.symbol_left;
      TextView symbolLeft = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (symbolLeft == null) {
        break missingId;
      }

      id = R.id.symbol_right;
      TextView symbolRight = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (symbolRight == null) {
        break missingId;
      }

      id = R.id.text;
      TextView text = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      // All lookups succeeded here, so every field of the new binding is non-null.
      return new ViewPriceBinding((ConstraintLayout) rootView, price, symbolLeft, symbolRight,
          text);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
