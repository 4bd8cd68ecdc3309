/*
 * Binds the wine_list_item layout to typed references. inflate builds the view tree from that
 * layout and hands its top view to bind. bind looks up thirty-three children by id and passes
 * them, with the top view cast to CardView, to the private constructor. Callers reach the children
 * through the public final fields and the top view through getRoot. bind stops at the first id it
 * cannot find and throws, so a binding exists only when every child was found, and no child field
 * is ever null.
 */
package com.soltator.views.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;

import com.google.android.material.chip.Chip;
import com.soltator.views.R;
import com.soltator.views.SpannableTextView;

import androidx.viewbinding.ViewBindings;

public final class WineListItemBinding {
  @NonNull
  public final ImageView action;

  @NonNull
  public final View actionDivider;

  @NonNull
  public final SpannableTextView actionTime;

  @NonNull
  public final TextView actionType;

  @NonNull
  public final ImageView badge;

  @NonNull
  public final ImageView cellar;

  @NonNull
  public final ImageView cellarAdd;

  @NonNull
  public final TextView cellarCount;

  @NonNull
  public final ImageView cellarRemove;

  @NonNull
  public final TextView edit;

  @NonNull
  public final View infoDivider;

  @NonNull
  public final TextView likesAndComments;

  @NonNull
  public final TextView matchStatusDescription;

  @NonNull
  public final TextView matchStatusTitle;

  @NonNull
  public final RelativeLayout personalInfoSection;

  @NonNull
  public final SpannableTextView personalNote;

  @NonNull
  public final SpannableTextView price;

  @NonNull
  public final ImageView profileImage;

  @NonNull
  public final TextView rating;

  @NonNull
  public final TextView regionCountry;

  @NonNull
  public final ToggleButton reviewComment;

  @NonNull
  public final TextView reviewDateLocationPrice;

  @NonNull
  public final ToggleButton reviewLike;

  @NonNull
  public final LinearLayout reviewLikesAndCommentsContainer;

  @NonNull
  public final TextView reviewNote;

  @NonNull
  public final Chip reviewRating;

  /**
   * The child whose id is R.id.root, a RelativeLayout found by id inside the tree. It is a
   * different object from the CardView returned by getRoot, because a CardView is not a
   * RelativeLayout, so code that wants the top of the tree must use getRoot rather than this
   * field.
   */
  @NonNull
  public final RelativeLayout root;

  @NonNull
  public final View spacer;

  @NonNull
  public final ImageView toggle;

  @NonNull
  public final ImageView wineImage;

  @NonNull
  public final TextView wineName;

  @NonNull
  public final TextView wineryName;

  @NonNull
  public final ToggleButton wishlist;

  @NonNull
  private final CardView rootView;

  /**
   * Only bind calls this private constructor, and only after every lookup succeeded, which is why
   * each field can carry NonNull without checks here. The argument order must match the field list
   * exactly: many parameters share a type, so a swapped pair would still compile but would wire
   * the wrong view to a field.
   */
  private WineListItemBinding(@NonNull CardView rootView, @NonNull ImageView action,
      @NonNull View actionDivider, @NonNull SpannableTextView actionTime,
      @NonNull TextView actionType, @NonNull ImageView badge, @NonNull ImageView cellar,
      @NonNull ImageView cellarAdd, @NonNull TextView cellarCount, @NonNull ImageView cellarRemove,
      @NonNull TextView edit, @NonNull View infoDivider, @NonNull TextView likesAndComments,
      @NonNull TextView matchStatusDescription, @NonNull TextView matchStatusTitle,
      @NonNull RelativeLayout personalInfoSection, @NonNull SpannableTextView personalNote,
      @NonNull SpannableTextView price, @NonNull ImageView profileImage, @NonNull TextView rating,
      @NonNull TextView regionCountry, @NonNull ToggleButton reviewComment,
      @NonNull TextView reviewDateLocationPrice, @NonNull ToggleButton reviewLike,
      @NonNull LinearLayout reviewLikesAndCommentsContainer, @NonNull TextView reviewNote,
      @NonNull Chip reviewRating, @NonNull RelativeLayout root, @NonNull View spacer,
      @NonNull ImageView toggle, @NonNull ImageView wineImage, @NonNull TextView wineName,
      @NonNull TextView wineryName, @NonNull ToggleButton wishlist) {
    this.rootView = rootView;
    this.action = action;
    this.actionDivider = actionDivider;
    this.actionTime = actionTime;
    this.actionType = actionType;
    this.badge = badge;
    this.cellar = cellar;
    this.cellarAdd = cellarAdd;
    this.cellarCount = cellarCount;
    this.cellarRemove = cellarRemove;
    this.edit = edit;
    this.infoDivider = infoDivider;
    this.likesAndComments = likesAndComments;
    this.matchStatusDescription = matchStatusDescription;
    this.matchStatusTitle = matchStatusTitle;
    this.personalInfoSection = personalInfoSection;
    this.personalNote = personalNote;
    this.price = price;
    this.profileImage = profileImage;
    this.rating = rating;
    this.regionCountry = regionCountry;
    this.reviewComment = reviewComment;
    this.reviewDateLocationPrice = reviewDateLocationPrice;
    this.reviewLike = reviewLike;
    this.reviewLikesAndCommentsContainer = reviewLikesAndCommentsContainer;
    this.reviewNote = reviewNote;
    this.reviewRating = reviewRating;
    this.root = root;
    this.spacer = spacer;
    this.toggle = toggle;
    this.wineImage = wineImage;
    this.wineName = wineName;
    this.wineryName = wineryName;
    this.wishlist = wishlist;
  }

  /**
   * Returns the CardView that bind received, the view to place in a hierarchy when inflate was
   * called without attaching.
   */
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and without attaching, so the top view's layout attributes get no
   * container to resolve against; the caller must add getRoot() somewhere to show it.
   */
  @NonNull
  public static WineListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WineListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so LayoutInflater can build layout parameters that suit it.
    // attachToRoot stays false so the inflater returns the layout's own top view rather than
    // parent, and that top view is what bind needs to receive.
    View root = inflater.inflate(R.layout.wine_list_item, parent, false);
    // Attaching is done here by hand instead. parent must be non-null whenever attachToParent is
    // true; otherwise addView is called on null and a NullPointerException follows.
    if (attachToParent) {
      parent.addView(root);
    }
    // A layout that lacks any expected id therefore fails during inflation, not later when a field
    // is first used.
    return bind(root);
  }

  /**
   * Throws NullPointerException naming the first missing id; when it returns, every child field
   * refers to a view found under rootView.
   */
  @NonNull
  public static WineListItemBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id, which is then reported.
    int id;
    // Lookups run in field order and stop at the first miss. For example, if both badge and
    // wishlist are absent, only badge is reported, and wishlist is reported only after badge is
    // restored.
    missingId: {
      id = R.id.action;
      // findChildViewById returns null when no view with this id lies under rootView. The declared
      // type is imposed by a cast on assignment, so a view with the right id but the wrong class
      // throws ClassCastException instead of being treated as missing.
      ImageView action = ViewBindings.findChildViewById(rootView, id);
      if (action == null) {
        break missingId;
      }

      id = R.id.action_divider;
      View actionDivider = ViewBindings.findChildViewById(rootView, id);
      if (actionDivider == null) {
        break missingId;
      }

      id = R.id.action_time;
      SpannableTextView actionTime = ViewBindings.findChildViewById(rootView, id);
      if (actionTime == null) {
        break missingId;
      }

      id = R.id.action_type;
      TextView actionType = ViewBindings.findChildViewById(rootView, id);
      if (actionType == null) {
        break missingId;
      }

      id = R.id.badge;
      ImageView badge = ViewBindings.findChildViewById(rootView, id);
      if (badge == null) {
        break missingId;
      }

      id = R.id.cellar;
      ImageView cellar = ViewBindings.findChildViewById(rootView, id);
      if (cellar == null) {
        break missingId;
      }

      id = R.id.cellar_add;
      ImageView cellarAdd = ViewBindings.findChildViewById(rootView, id);
      if (cellarAdd == null) {
        break missingId;
      }

      id = R.id.cellar_count;
      TextView cellarCount = ViewBindings.findChildViewById(rootView, id);
      if (cellarCount == null) {
        break missingId;
      }

      id = R.id.cellar_remove;
      ImageView cellarRemove = ViewBindings.findChildViewById(rootView, id);
      if (cellarRemove == null) {
        break missingId;
      }

      id = R.id.edit;
      TextView edit = ViewBindings.findChildViewById(rootView, id);
      if (edit == null) {
        break missingId;
      }

      id = R.id.info_divider;
      View infoDivider = ViewBindings.findChildViewById(rootView, id);
      if (infoDivider == null) {
        break missingId;
      }

      id = R.id.likes_and_comments;
      TextView likesAndComments = ViewBindings.findChildViewById(rootView, id);
      if (likesAndComments == null) {
        break missingId;
      }

      id = R.id.match_status_description;
      TextView matchStatusDescription = ViewBindings.findChildViewById(rootView, id);
      if (matchStatusDescription == null) {
        break missingId;
      }

      id = R.id.match_status_title;
      TextView matchStatusTitle = ViewBindings.findChildViewById(rootView, id);
      if (matchStatusTitle == null) {
        break missingId;
      }

      id = R.id.personal_info_section;
      RelativeLayout personalInfoSection = ViewBindings.findChildViewById(rootView, id);
      if (personalInfoSection == null) {
        break missingId;
      }

      id = R.id.personal_note;
      SpannableTextView personalNote = ViewBindings.findChildViewById(rootView, id);
      if (personalNote == null) {
        break missingId;
      }

      id = R.id.price;
      SpannableTextView price = ViewBindings.findChildViewById(rootView, id);
      if (price == null) {
        break missingId;
      }

      id = R.id.profile_image;
      ImageView profileImage = ViewBindings.findChildViewById(rootView, id);
      if (profileImage == null) {
        break missingId;
      }

      id = R.id.rating;
      TextView rating = ViewBindings.findChildViewById(rootView, id);
      if (rating == null) {
        break missingId;
      }

      id = R.id.region_country;
      TextView regionCountry = ViewBindings.findChildViewById(rootView, id);
      if (regionCountry == null) {
        break missingId;
      }

      id = R.id.review_comment;
      ToggleButton reviewComment = ViewBindings.findChildViewById(rootView, id);
      if (reviewComment == null) {
        break missingId;
      }

      id = R.id.review_date_location_price;
      TextView reviewDateLocationPrice = ViewBindings.findChildViewById(rootView, id);
      if (reviewDateLocationPrice == null) {
        break missingId;
      }

      id = R.id.review_like;
      ToggleButton reviewLike = ViewBindings.findChildViewById(rootView, id);
      if (reviewLike == null) {
        break missingId;
      }

      id = R.id.review_likes_and_comments_container;
      LinearLayout reviewLikesAndCommentsContainer = ViewBindings.findChildViewById(rootView, id);
      if (reviewLikesAndCommentsContainer == null) {
        break missingId;
      }

      id = R.id.review_note;
      TextView reviewNote = ViewBindings.findChildViewById(rootView, id);
      if (reviewNote == null) {
        break missingId;
      }

      id = R.id.review_rating;
      Chip reviewRating = ViewBindings.findChildViewById(rootView, id);
      if (reviewRating == null) {
        break missingId;
      }

      id = R.id.root;
      RelativeLayout root = ViewBindings.findChildViewById(rootView, id);
      if (root == null) {
        break missingId;
      }

      id = R.id.spacer;
      View spacer = ViewBindings.findChildViewById(rootView, id);
      if (spacer == null) {
        break missingId;
      }

      id = R.id.toggle;
      ImageView toggle = ViewBindings.findChildViewById(rootView, id);
      if (toggle == null) {
        break missingId;
      }

      id = R.id.wine_image;
      ImageView wineImage = ViewBindings.findChildViewById(rootView, id);
      if (wineImage == null) {
        break missingId;
      }

      id = R.id.wine_name;
      TextView wineName = ViewBindings.findChildViewById(rootView, id);
      if (wineName == null) {
        break missingId;
      }

      id = R.id.winery_name;
      TextView wineryName = ViewBindings.findChildViewById(rootView, id);
      if (wineryName == null) {
        break missingId;
      }

      id = R.id.wishlist;
      ToggleButton wishlist = ViewBindings.findChildViewById(rootView, id);
      if (wishlist == null) {
        break missingId;
      }

      // All thirty-three lookups succeeded. rootView is cast to CardView only now, so a tree whose
      // top is not a CardView fails here with ClassCastException even though every child was
      // found.
      return new WineListItemBinding((CardView) rootView, action, actionDivider, actionTime,
          actionType, badge, cellar, cellarAdd, cellarCount, cellarRemove, edit, infoDivider,
          likesAndComments, matchStatusDescription, matchStatusTitle, personalInfoSection,
          personalNote, price, profileImage, rating, regionCountry, reviewComment,
          reviewDateLocationPrice, reviewLike, reviewLikesAndCommentsContainer, reviewNote,
          reviewRating, root, spacer, toggle, wineImage, wineName, wineryName, wishlist);
    }
    // Reached only through a break. getResourceName turns the numeric id into its full name in
    // package:type/entry form, such as one ending in id/wishlist, so the message points at the
    // layout entry rather than a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    // Nothing is partly built at this point, because the constructor never ran; callers catching
    // NullPointerException will also catch this missing-view case.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
