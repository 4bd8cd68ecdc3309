/*
 * Holds typed references to the views of the item_place_price layout: an icon, a
 * SpannableTextView, two Buttons, a HorizontalScrollView and an ImageButton. inflate creates the
 * tree and passes it to bind, or bind is called on an existing tree. bind checks the six IDs in
 * order and builds the binding only when all of them are found.
 */
package com.soltator.views.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.soltator.views.R;
import com.soltator.views.SpannableTextView;

import androidx.viewbinding.ViewBindings;

public final class ItemPlacePriceBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final SpannableTextView information;

  @NonNull
  public final Button recommendation1;

  @NonNull
  public final Button recommendation2;

  @NonNull
  public final HorizontalScrollView recommendationsScrollview;

  @NonNull
  public final ImageButton remove;

  /**
   * Private so that every instance comes from bind; the two Button arguments share a type, so
   * their order here must match the call in bind.
   */
  private ItemPlacePriceBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView icon,
      @NonNull SpannableTextView information, @NonNull Button recommendation1,
      @NonNull Button recommendation2, @NonNull HorizontalScrollView recommendationsScrollview,
      @NonNull ImageButton remove) {
    this.rootView = rootView;
    this.icon = icon;
    this.information = information;
    this.recommendation1 = recommendation1;
    this.recommendation2 = recommendation2;
    this.recommendationsScrollview = recommendationsScrollview;
    this.remove = remove;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPlacePriceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPlacePriceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_place_price, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPlacePriceBinding bind(@NonNull View rootView) {
    // Views are looked up in turn; the first missing one ends the lookup with its ID.
    int id;
    missingId: {
      // id changes before each lookup, so after a break it holds the failing ID. If icon and
      // information exist but recommendation_1 does not, the message names recommendation_1.
      id = R.id.icon;
      ImageView icon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.information;
      SpannableTextView information = (SpannableTextView) ViewBindings.findChildViewById(rootView, id);
      if (information == null) {
        break missingId;
      }

      id = R.id.recommendation_1;
      Button recommendation1 = (Button) ViewBindings.findChildViewById(rootView, id);
      if (recommendation1 == null) {
        break missingId;
      }

      id = R.id.recommendation_2;
      Button recommendation2 = (Button) ViewBindings.findChildViewById(rootView, id);
      if (recommendation2 == null) {
        break missingId;
      }

      id = R.id.recommendations_scrollview;
      HorizontalScrollView recommendationsScrollview = (HorizontalScrollView) ViewBindings.findChildViewById(rootView, id);
      if (recommendationsScrollview == null) {
        break missingId;
      }

      id = R.id.remove;
      ImageButton remove = (ImageButton) ViewBindings.findChildViewById(rootView, id);
      if (remove == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout only here, after all six lookups have succeeded.
      return new ItemPlacePriceBinding((ConstraintLayout) rootView, icon, information,
          recommendation1, recommendation2, recommendationsScrollview, remove);
    }
    // Turns the numeric ID into its package:type/entry resource name so the exception message is
    // readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
