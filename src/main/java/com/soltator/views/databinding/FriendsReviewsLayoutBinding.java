/*
 * Binds friends_reviews_layout, holding the text views and linear layouts that make up a friends'
 * reviews section. inflate produces the tree and passes its root to bind, which looks up six
 * children by id in a fixed order and builds the holder only if all are present. A missing child
 * ends the lookups early, and the NullPointerException names that first missing id, so later ones
 * stay unchecked until it is resolved.
 */
package com.soltator.views.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.soltator.views.R;

import androidx.viewbinding.ViewBindings;

public final class FriendsReviewsLayoutBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView addReview;

  @NonNull
  public final LinearLayout findFriends;

  @NonNull
  public final TextView noneHaveRated;

  @NonNull
  public final LinearLayout reviewItems;

  @NonNull
  public final LinearLayout showAll;

  @NonNull
  public final TextView youAreNotConnected;

  private FriendsReviewsLayoutBinding(@NonNull LinearLayout rootView, @NonNull TextView addReview,
      @NonNull LinearLayout findFriends, @NonNull TextView noneHaveRated,
      @NonNull LinearLayout reviewItems, @NonNull LinearLayout showAll,
      @NonNull TextView youAreNotConnected) {
    this.rootView = rootView;
    this.addReview = addReview;
    this.findFriends = findFriends;
    this.noneHaveRated = noneHaveRated;
    this.reviewItems = reviewItems;
    this.showAll = showAll;
    this.youAreNotConnected = youAreNotConnected;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FriendsReviewsLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FriendsReviewsLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the returned view is the layout root that bind expects; with true
    // the parent would be returned instead. The parent, when given, still supplies layout params.
    View root = inflater.inflate(R.layout.friends_reviews_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FriendsReviewsLayoutBinding bind(@NonNull View rootView) {
    // Each required child view is looked up in turn; the first missing one is reported by id.
    int id;
    missingId: {
      // Lookups run in the same order as the constructor's parameters; if add_review and show_all
      // were both absent, only add_review would be reported.
      id = R.id.add_review;
      TextView addReview = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (addReview == null) {
        break missingId;
      }

      id = R.id.find_friends;
      LinearLayout findFriends = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (findFriends == null) {
        break missingId;
      }

      id = R.id.none_have_rated;
      TextView noneHaveRated = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (noneHaveRated == null) {
        break missingId;
      }

      id = R.id.review_items;
      LinearLayout reviewItems = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (reviewItems == null) {
        break missingId;
      }

      id = R.id.show_all;
      LinearLayout showAll = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (showAll == null) {
        break missingId;
      }

      id = R.id.you_are_not_connected;
      TextView youAreNotConnected = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (youAreNotConnected == null) {
        break missingId;
      }

      // The root must be a LinearLayout for this cast to succeed.
      return new FriendsReviewsLayoutBinding((LinearLayout) rootView, addReview, findFriends,
          noneHaveRated, reviewItems, showAll, youAreNotConnected);
    }
    // id still holds the resource whose lookup failed, so getResourceName turns it into a readable
    // package:type/name string for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
