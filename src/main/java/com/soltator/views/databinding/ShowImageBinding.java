/*
 * Wraps the show_image layout: a ConstraintLayout root with a custom FancyPriceView checkout view,
 * an ImageView and a wish list ToggleButton. inflate builds the views, and bind finds the three
 * children by ID in that order. It throws a NullPointerException naming the first missing one
 * before it casts the root.
 */
package com.soltator.views.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ToggleButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.soltator.views.FancyPriceView;
import com.soltator.views.R;

import androidx.viewbinding.ViewBindings;

public final class ShowImageBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FancyPriceView checkout;

  @NonNull
  public final ImageView imageview;

  @NonNull
  public final ToggleButton wishList;

  private ShowImageBinding(@NonNull ConstraintLayout rootView, @NonNull FancyPriceView checkout,
      @NonNull ImageView imageview, @NonNull ToggleButton wishList) {
    this.rootView = rootView;
    this.checkout = checkout;
    this.imageview = imageview;
    this.wishList = wishList;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ShowImageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShowImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used for layout params only, so attachToParent set to true relies on a
    // non-null parent for addView.
    View root = inflater.inflate(R.layout.show_image, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShowImageBinding bind(@NonNull View rootView) {
    // The result is cast to the custom FancyPriceView, so the checkout view in the layout must be
    // that class or a subclass.
    FancyPriceView checkout = (FancyPriceView) ViewBindings.findChildViewById(rootView, R.id.checkout);
    if (checkout == null) {
      String missingId = rootView.getResources().getResourceName(R.id.checkout);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    ImageView imageview = (ImageView) ViewBindings.findChildViewById(rootView, R.id.imageview);
    if (imageview == null) {
      String missingId = rootView.getResources().getResourceName(R.id.imageview);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    // A ToggleButton is required here. A CheckBox or SwitchCompat under wish_list would fail the
    // cast, since neither extends ToggleButton.
    ToggleButton wishList = (ToggleButton) ViewBindings.findChildViewById(rootView, R.id.wish_list);
    if (wishList == null) {
      String missingId = rootView.getResources().getResourceName(R.id.wish_list);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // The ConstraintLayout cast happens last, after every child lookup has succeeded.
    return new ShowImageBinding((ConstraintLayout) rootView, checkout, imageview, wishList);
  }
}
