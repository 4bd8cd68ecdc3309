/*
 * Binds the recommended_vintage_item layout, whose root is a CardView, to ten typed child views,
 * including the custom IndicatorRatingBar and FancyPriceView. inflate creates the tree and calls
 * bind. bind looks each child up by id, in alphabetical order of the ids, and stops at the first
 * absent one with a NullPointerException naming it. The private constructor is called only when
 * all ten are found, so every public field of a returned binding is set.
 */
package com.soltator.views.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.soltator.views.FancyPriceView;
import com.soltator.views.IndicatorRatingBar;
import com.soltator.views.R;

import androidx.viewbinding.ViewBindings;

public final class RecommendedVintageItemBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final ImageView bottle;

  @NonNull
  public final ImageView highlightTypeImage;

  /**
   * The lookup result is assigned to this custom type, so a view with this id but of another class
   * throws a ClassCastException rather than the missing-view message.
   */
  @NonNull
  public final IndicatorRatingBar indicatorRatingBar;

  /**
   * bind requires both price views, so the layout must contain both non_vc_price and vc_price.
   */
  @NonNull
  public final TextView nonVcPrice;

  @NonNull
  public final RelativeLayout progressBarStartVintage;

  @NonNull
  public final TextView rating;

  @NonNull
  public final TextView reviews;

  @NonNull
  public final TextView title;

  @NonNull
  public final FancyPriceView vcPrice;

  @NonNull
  public final TextView year;

  private RecommendedVintageItemBinding(@NonNull CardView rootView, @NonNull ImageView bottle,
      @NonNull ImageView highlightTypeImage, @NonNull IndicatorRatingBar indicatorRatingBar,
      @NonNull TextView nonVcPrice, @NonNull RelativeLayout progressBarStartVintage,
      @NonNull TextView rating, @NonNull TextView reviews, @NonNull TextView title,
      @NonNull FancyPriceView vcPrice, @NonNull TextView year) {
    this.rootView = rootView;
    this.bottle = bottle;
    this.highlightTypeImage = highlightTypeImage;
    this.indicatorRatingBar = indicatorRatingBar;
    this.nonVcPrice = nonVcPrice;
    this.progressBarStartVintage = progressBarStartVintage;
    this.rating = rating;
    this.reviews = reviews;
    this.title = title;
    this.vcPrice = vcPrice;
    this.year = year;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static RecommendedVintageItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RecommendedVintageItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached, then added by hand when attachToParent is true, which requires a
    // non-null parent.
    View root = inflater.inflate(R.layout.recommended_vintage_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecommendedVintageItemBinding bind(@NonNull View rootView) {
    // id keeps the last looked-up view id so a missing view can be reported by name.
    int id;
    // If vc_price is missing, the eight earlier lookups succeed, id holds R.id.vc_price, and the
    // break skips the constructor, so the message names vc_price.
    missingId: {
      id = R.id.bottle;
      ImageView bottle = ViewBindings.findChildViewById(rootView, id);
      if (bottle == null) {
        break missingId;
      }

      id = R.id.highlight_type_image;
      ImageView highlightTypeImage = ViewBindings.findChildViewById(rootView, id);
      if (highlightTypeImage == null) {
        break missingId;
      }

      id = R.id.indicator_rating_bar;
      IndicatorRatingBar indicatorRatingBar = ViewBindings.findChildViewById(rootView, id);
      if (indicatorRatingBar == null) {
        break missingId;
      }

      id = R.id.non_vc_price;
      TextView nonVcPrice = ViewBindings.findChildViewById(rootView, id);
      if (nonVcPrice == null) {
        break missingId;
      }

      id = R.id.progress_bar_start_vintage;
      RelativeLayout progressBarStartVintage = ViewBindings.findChildViewById(rootView, id);
      if (progressBarStartVintage == null) {
        break missingId;
      }

      id = R.id.rating;
      TextView rating = ViewBindings.findChildViewById(rootView, id);
      if (rating == null) {
        break missingId;
      }

      id = R.id.reviews;
      TextView reviews = ViewBindings.findChildViewById(rootView, id);
      if (reviews == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.vc_price;
      FancyPriceView vcPrice = ViewBindings.findChildViewById(rootView, id);
      if (vcPrice == null) {
        break missingId;
      }

      id = R.id.year;
      TextView year = ViewBindings.findChildViewById(rootView, id);
      if (year == null) {
        break missingId;
      }

      // The first argument's cast requires the root to be a CardView; any other root type throws a
      // ClassCastException.
      return new RecommendedVintageItemBinding((CardView) rootView, bottle, highlightTypeImage,
          indicatorRatingBar, nonVcPrice, progressBarStartVintage, rating, reviews, title, vcPrice,
          year);
    }
    // Converts the failing numeric id into its package:type/entry resource name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
