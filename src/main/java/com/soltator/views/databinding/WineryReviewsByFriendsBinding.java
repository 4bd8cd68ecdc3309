/*
 * Binds the winery_reviews_by_friends layout to four children. inflate builds the tree, and bind
 * finds a View, a FriendsView and two TextViews by id beneath the top LinearLayout for the private
 * constructor to keep. A missing id stops bind with a NullPointerException that names the first
 * one not found, so no binding exists with an absent child.
 */
package com.soltator.views.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.soltator.views.FriendsView;
import com.soltator.views.R;

import androidx.viewbinding.ViewBindings;

public final class WineryReviewsByFriendsBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final View divider;

  @NonNull
  public final FriendsView friendsView;

  @NonNull
  public final TextView friendsWhoRated;

  @NonNull
  public final TextView numberOfReviewsByFriends;

  private WineryReviewsByFriendsBinding(@NonNull LinearLayout rootView, @NonNull View divider,
      @NonNull FriendsView friendsView, @NonNull TextView friendsWhoRated,
      @NonNull TextView numberOfReviewsByFriends) {
    this.rootView = rootView;
    this.divider = divider;
    this.friendsView = friendsView;
    this.friendsWhoRated = friendsWhoRated;
    this.numberOfReviewsByFriends = numberOfReviewsByFriends;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WineryReviewsByFriendsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WineryReviewsByFriendsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout parameters. Because attachToRoot is false, the inflater
    // returns the layout's own top view, which bind casts to LinearLayout; attaching afterwards
    // requires a non-null parent.
    View root = inflater.inflate(R.layout.winery_reviews_by_friends, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WineryReviewsByFriendsBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id, which is then reported.
    int id;
    // Order matters for reporting: if divider and friends_who_rated are both missing, only divider
    // is named.
    missingId: {
      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.friends_view;
      // The assignment casts the found view to FriendsView, so a view with this id but another
      // class throws ClassCastException rather than being reported as missing.
      FriendsView friendsView = ViewBindings.findChildViewById(rootView, id);
      if (friendsView == null) {
        break missingId;
      }

      id = R.id.friends_who_rated;
      TextView friendsWhoRated = ViewBindings.findChildViewById(rootView, id);
      if (friendsWhoRated == null) {
        break missingId;
      }

      id = R.id.number_of_reviews_by_friends;
      TextView numberOfReviewsByFriends = ViewBindings.findChildViewById(rootView, id);
      if (numberOfReviewsByFriends == null) {
        break missingId;
      }

      // All four were found; a top view that is not a LinearLayout throws ClassCastException at
      // this cast.
      return new WineryReviewsByFriendsBinding((LinearLayout) rootView, divider, friendsView,
          friendsWhoRated, numberOfReviewsByFriends);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
