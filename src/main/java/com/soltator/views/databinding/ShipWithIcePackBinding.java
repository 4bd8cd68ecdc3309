/*
 * Wraps the ship_with_ice_pack layout: a LinearLayout root holding a text view for the ice pack
 * amount, a SwitchCompat toggle and a subtext view. inflate builds the hierarchy, and bind
 * resolves the three children by ID. It throws a NullPointerException that names the first missing
 * one. The root is cast and stored twice, behind getRoot() and as shipWithIcePackContainer, so
 * both refer to one object.
 */
package com.soltator.views.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;

import com.soltator.views.R;

import androidx.viewbinding.ViewBindings;

public final class ShipWithIcePackBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView icePackAmount;

  @NonNull
  public final SwitchCompat icePackSwitchCompat;

  /**
   * Points at the root LinearLayout, not at a child, because bind casts the root into this field.
   */
  @NonNull
  public final LinearLayout shipWithIcePackContainer;

  @NonNull
  public final TextView subtext;

  private ShipWithIcePackBinding(@NonNull LinearLayout rootView, @NonNull TextView icePackAmount,
      @NonNull SwitchCompat icePackSwitchCompat,
      @NonNull LinearLayout shipWithIcePackContainer, @NonNull TextView subtext) {
    this.rootView = rootView;
    this.icePackAmount = icePackAmount;
    this.icePackSwitchCompat = icePackSwitchCompat;
    this.shipWithIcePackContainer = shipWithIcePackContainer;
    this.subtext = subtext;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ShipWithIcePackBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShipWithIcePackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params while attaching is left to addView, so attachToParent set
    // to true needs a non-null parent.
    View root = inflater.inflate(R.layout.ship_with_ice_pack, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShipWithIcePackBinding bind(@NonNull View rootView) {
    TextView icePackAmount = (TextView) ViewBindings.findChildViewById(rootView, R.id.ice_pack_amount);
    if (icePackAmount == null) {
      String missingId = rootView.getResources().getResourceName(R.id.ice_pack_amount);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    // The found view is cast to the AndroidX SwitchCompat, so a platform Switch under this ID
    // would fail the cast.
    SwitchCompat icePackSwitchCompat = (SwitchCompat) ViewBindings.findChildViewById(rootView, R.id.ice_pack_switch_compat);
    if (icePackSwitchCompat == null) {
      String missingId = rootView.getResources().getResourceName(R.id.ice_pack_switch_compat);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    // The root cast sits between the lookups. A missing ice_pack_amount or switch is reported
    // before a wrong root type, and a wrong root type before a missing subtext.
    LinearLayout shipWithIcePackContainer = (LinearLayout) rootView;
    TextView subtext = (TextView) ViewBindings.findChildViewById(rootView, R.id.subtext);
    if (subtext == null) {
      String missingId = rootView.getResources().getResourceName(R.id.subtext);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    return new ShipWithIcePackBinding(shipWithIcePackContainer, icePackAmount, icePackSwitchCompat,
        shipWithIcePackContainer, subtext);
  }
}
