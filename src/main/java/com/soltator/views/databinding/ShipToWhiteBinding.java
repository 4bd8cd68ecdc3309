/*
 * Wraps the ship_to_white layout: a RelativeLayout root with a flag ImageView and a
 * SpannableTextView child, each required. bind searches for the two children by ID and throws a
 * NullPointerException naming the first absent one. The root itself becomes shipToContainer, so it
 * is reachable both from getRoot() and from that field.
 */
package com.soltator.views.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.soltator.views.R;
import com.soltator.views.SpannableTextView;

import androidx.viewbinding.ViewBindings;

public final class ShipToWhiteBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView flag;

  @NonNull
  public final SpannableTextView shipTo;

  /**
   * bind sets this to the cast root view, not to a child found by ID.
   */
  @NonNull
  public final RelativeLayout shipToContainer;

  private ShipToWhiteBinding(@NonNull RelativeLayout rootView, @NonNull ImageView flag,
      @NonNull SpannableTextView shipTo, @NonNull RelativeLayout shipToContainer) {
    this.rootView = rootView;
    this.flag = flag;
    this.shipTo = shipTo;
    this.shipToContainer = shipToContainer;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ShipToWhiteBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShipToWhiteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Supplying the parent with attachToRoot false lets the inflater generate matching layout
    // params. A true attachToParent needs a non-null parent for the addView below.
    View root = inflater.inflate(R.layout.ship_to_white, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShipToWhiteBinding bind(@NonNull View rootView) {
    ImageView flag = (ImageView) ViewBindings.findChildViewById(rootView, R.id.flag);
    if (flag == null) {
      String missingId = rootView.getResources().getResourceName(R.id.flag);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    // The cast is to the custom SpannableTextView, so the view under ship_to must be that class or
    // a subclass.
    SpannableTextView shipTo = (SpannableTextView) ViewBindings.findChildViewById(rootView, R.id.ship_to);
    if (shipTo == null) {
      String missingId = rootView.getResources().getResourceName(R.id.ship_to);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    RelativeLayout shipToContainer = (RelativeLayout) rootView;

    return new ShipToWhiteBinding(shipToContainer, flag, shipTo, shipToContainer);
  }
}
