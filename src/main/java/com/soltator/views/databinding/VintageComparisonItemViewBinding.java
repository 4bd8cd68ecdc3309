/*
 * Binds layout vintage_comparison_item_view: a RelativeLayout root holding text views for average
 * and total rating, price, vintage and two symbols, image views named shop and star, three
 * LinearLayout containers and a divider. bind resolves all twelve children by id in a fixed order
 * and only then builds the holder, so a caller gets either every field non-null or an exception.
 * inflate creates the tree, optionally attaches it and delegates to bind.
 */
package com.soltator.views.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.soltator.views.R;

import androidx.viewbinding.ViewBindings;

public final class VintageComparisonItemViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView averageRating;

  @NonNull
  public final LinearLayout container;

  @NonNull
  public final View divider;

  @NonNull
  public final TextView price;

  @NonNull
  public final LinearLayout priceContainer;

  @NonNull
  public final LinearLayout ratingContainer;

  @NonNull
  public final ImageView shop;

  @NonNull
  public final ImageView star;

  @NonNull
  public final TextView symbolLeft;

  @NonNull
  public final TextView symbolRight;

  @NonNull
  public final TextView totalRating;

  @NonNull
  public final TextView vintage;

  private VintageComparisonItemViewBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView averageRating, @NonNull LinearLayout container, @NonNull View divider,
      @NonNull TextView price, @NonNull LinearLayout priceContainer,
      @NonNull LinearLayout ratingContainer, @NonNull ImageView shop, @NonNull ImageView star,
      @NonNull TextView symbolLeft, @NonNull TextView symbolRight, @NonNull TextView totalRating,
      @NonNull TextView vintage) {
    this.rootView = rootView;
    this.averageRating = averageRating;
    this.container = container;
    this.divider = divider;
    this.price = price;
    this.priceContainer = priceContainer;
    this.ratingContainer = ratingContainer;
    this.shop = shop;
    this.star = star;
    this.symbolLeft = symbolLeft;
    this.symbolRight = symbolRight;
    this.totalRating = totalRating;
    this.vintage = vintage;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VintageComparisonItemViewBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress. Because it is assigned before each findChildViewById
    // call, it still names the failing child when a break leaves the block.
    int id;
    missingId: {
      id = R.id.average_rating;
      // Lookups run in field order and stop at the first missing view. If both price and vintage
      // were absent, only price would be reported.
      TextView averageRating = ViewBindings.findChildViewById(rootView, id);
      if (averageRating == null) {
        break missingId;
      }

      id = R.id.container;
      // The LinearLayout type comes from the assignment target. A child with this id of another
      // view type throws ClassCastException instead of breaking out.
      LinearLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.divider;
      // divider is typed only as View, so any view type with this id is accepted.
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.price;
      TextView price = ViewBindings.findChildViewById(rootView, id);
      if (price == null) {
        break missingId;
      }

      id = R.id.price_container;
      LinearLayout priceContainer = ViewBindings.findChildViewById(rootView, id);
      if (priceContainer == null) {
        break missingId;
      }

      id = R.id.rating_container;
      LinearLayout ratingContainer = ViewBindings.findChildViewById(rootView, id);
      if (ratingContainer == null) {
        break missingId;
      }

      id = R.id.shop;
      ImageView shop = ViewBindings.findChildViewById(rootView, id);
      if (shop == null) {
        break missingId;
      }

      id = R.id.star;
      ImageView star = ViewBindings.findChildViewById(rootView, id);
      if (star == null) {
        break missingId;
      }

      id = R.id.symbol_left;
      TextView symbolLeft = ViewBindings.findChildViewById(rootView, id);
      if (symbolLeft == null) {
        break missingId;
      }

      id = R.id.symbol_right;
      TextView symbolRight = ViewBindings.findChildViewById(rootView, id);
      if (symbolRight == null) {
        break missingId;
      }

      id = R.id.total_rating;
      TextView totalRating = ViewBindings.findChildViewById(rootView, id);
      if (totalRating == null) {
        break missingId;
      }

      id = R.id.vintage;
      TextView vintage = ViewBindings.findChildViewById(rootView, id);
      if (vintage == null) {
        break missingId;
      }

      // The root is cast to RelativeLayout only here, after all twelve lookups succeed. A root of
      // another type passes the lookups and fails at this point with ClassCastException.
      return new VintageComparisonItemViewBinding((RelativeLayout) rootView, averageRating,
          container, divider, price, priceContainer, ratingContainer, shop, star, symbolLeft,
          symbolRight, totalRating, vintage);
    }
    // Reached only through a break. getResourceName turns the numeric id into its
    // package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static VintageComparisonItemViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VintageComparisonItemViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is not forwarded to the inflater: parent supplies layout parameters and
    // attaching is left to addView, which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.vintage_comparison_item_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
