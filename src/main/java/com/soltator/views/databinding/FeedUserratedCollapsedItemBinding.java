/*
 * Holds typed references to the views of the feed_userrated_collapsed_item layout, which has a
 * RelativeLayout root, two image views, a rating bar and two text views. Both inflate overloads
 * build the layout and pass its root to bind. bind looks up each required child by id in a fixed
 * order. It either builds the binding or throws an exception that names the first id it could not
 * find.
 */
package com.soltator.views.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.soltator.views.R;

import androidx.viewbinding.ViewBindings;

/**
 * The constructor is private, so instances come only from bind, and every field is assigned once
 * and is non-null afterwards.
 */
public final class FeedUserratedCollapsedItemBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView feedUserRatedCollapsedViewBuyImage;

  @NonNull
  public final RatingBar feedUserRatedCollapsedViewRatingbar;

  @NonNull
  public final TextView feedUserRatedCollapsedViewWineNameTxt;

  @NonNull
  public final TextView feedUserRatedCollapsedViewWineryNameTxt;

  @NonNull
  public final ImageView image;

  private FeedUserratedCollapsedItemBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView feedUserRatedCollapsedViewBuyImage,
      @NonNull RatingBar feedUserRatedCollapsedViewRatingbar,
      @NonNull TextView feedUserRatedCollapsedViewWineNameTxt,
      @NonNull TextView feedUserRatedCollapsedViewWineryNameTxt, @NonNull ImageView image) {
    this.rootView = rootView;
    this.feedUserRatedCollapsedViewBuyImage = feedUserRatedCollapsedViewBuyImage;
    this.feedUserRatedCollapsedViewRatingbar = feedUserRatedCollapsedViewRatingbar;
    this.feedUserRatedCollapsedViewWineNameTxt = feedUserRatedCollapsedViewWineNameTxt;
    this.feedUserRatedCollapsedViewWineryNameTxt = feedUserRatedCollapsedViewWineryNameTxt;
    this.image = image;
  }

  @NonNull
  public View getRoot() {
    // Returns the same object as getTypedRoot, widened to View for callers that need only a plain
    // view.
    return getTypedRoot();
  }

  @NonNull
  public RelativeLayout getTypedRoot() {
    return rootView;
  }

  @NonNull
  public static FeedUserratedCollapsedItemBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the XML layout params of the root are not resolved against any container,
    // and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FeedUserratedCollapsedItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed to the inflater but attachToRoot stays false, so the layout params are
    // built from the parent without adding the view. The view is added below only when
    // attachToParent is true, and in that case a null parent makes addView throw a
    // NullPointerException.
    View root = inflater.inflate(R.layout.feed_userrated_collapsed_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FeedUserratedCollapsedItemBinding bind(@NonNull View rootView) {
    // Breaking out reports the id of the first missing view.
    int id;
    // Each lookup assigns id before it searches, so a break leaves id holding the view that was
    // not found. For example, if the rating bar is absent, the message reports
    // R.id.feed_userRated_collapsedView_ratingbar even when later views are missing too.
    missingId: {
      id = R.id.feed_userRated_collapsedView_buyImage;
      ImageView feedUserRatedCollapsedViewBuyImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (feedUserRatedCollapsedViewBuyImage == null) {
        break missingId;
      }

      id = R.id.feed_userRated_collapsedView_ratingbar;
      RatingBar feedUserRatedCollapsedViewRatingbar = (RatingBar) ViewBindings.findChildViewById(rootView, id);
      if (feedUserRatedCollapsedViewRatingbar == null) {
        break missingId;
      }

      id = R.id.feed_userRated_collapsedView_wineName_txt;
      TextView feedUserRatedCollapsedViewWineNameTxt = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (feedUserRatedCollapsedViewWineNameTxt == null) {
        break missingId;
      }

      id = R.id.feed_userRated_collapsedView_wineryName_txt;
      TextView feedUserRatedCollapsedViewWineryNameTxt = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (feedUserRatedCollapsedViewWineryNameTxt == null) {
        break missingId;
      }

      id = R.id.image;
      ImageView image = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      // This is reached only after all five lookups succeed. The cast throws ClassCastException if
      // the layout root is not a RelativeLayout.
      return new FeedUserratedCollapsedItemBinding((RelativeLayout) rootView,
          feedUserRatedCollapsedViewBuyImage, feedUserRatedCollapsedViewRatingbar,
          feedUserRatedCollapsedViewWineNameTxt, feedUserRatedCollapsedViewWineryNameTxt, image);
    }
    // getResourceName turns the int id into its full resource name, so the message names the view
    // instead of giving a raw number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
