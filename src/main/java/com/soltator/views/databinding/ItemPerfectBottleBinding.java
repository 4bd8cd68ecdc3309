/*
 * Holds typed references to the views of the item_perfect_bottle layout, so callers reach each
 * view through a field instead of doing their own ID lookups. A binding comes either from inflate,
 * which builds the view tree and passes it to bind, or from bind on a tree that already exists.
 * bind resolves every child view by ID and binds the nested discount badge through
 * IncludeDiscountBadgeBinding. Only after all of that succeeds does bind call the private
 * constructor, which stores each reference in a final field. Each field is set once, so a binding
 * stays tied to the one tree it was built from.
 */
package com.soltator.views.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.chip.Chip;
import com.soltator.views.FancyPriceView;
import com.soltator.views.IndicatorRatingBar;
import com.soltator.views.R;

import androidx.viewbinding.ViewBindings;

public final class ItemPerfectBottleBinding implements ViewBinding {
  /**
   * The layout's root; it is the same object as perfectBottleShotContainer and is what getRoot
   * returns.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView availability;

  @NonNull
  public final TextView averagePrice;

  @NonNull
  public final TextView beforePrice;

  @NonNull
  public final ImageView bottle;

  @NonNull
  public final Barrier bottleBarrier;

  @NonNull
  public final FancyPriceView buyButton;

  @NonNull
  public final Barrier buyButtonBarrier;

  /**
   * A nested binding rather than a view: it wraps the view found under
   * R.id.discount_badge_container, and the badge's own views are reached through this object.
   */
  @NonNull
  public final IncludeDiscountBadgeBinding discountBadgeContainer;

  @NonNull
  public final TextView discountExpired;

  @NonNull
  public final Guideline guidelineWhiteCircle;

  @NonNull
  public final Guideline guidelineWidth;

  /**
   * Typed only as View, so a caller must cast it before using anything beyond View methods.
   */
  @NonNull
  public final View hack;

  @NonNull
  public final TextView matchPercentage;

  @NonNull
  public final TextView notYetRated;

  /**
   * A ConstraintLayout Group: setting its visibility applies to the views it references in the
   * layout, not to a subtree of its own.
   */
  @NonNull
  public final Group notYetRatedGroup;

  @NonNull
  public final ImageView notYetRatedStar;

  /**
   * Not looked up by ID; bind assigns the root view itself here, so this field and getRoot()
   * return the same ConstraintLayout.
   */
  @NonNull
  public final ConstraintLayout perfectBottleShotContainer;

  @NonNull
  public final TextView rankingRibbon;

  @NonNull
  public final TextView ratingCount;

  @NonNull
  public final IndicatorRatingBar starRating;

  @NonNull
  public final Barrier vintageInfoBarrier;

  @NonNull
  public final Group vintageInformationGroup;

  @NonNull
  public final TextView vintageRating;

  @NonNull
  public final Group vintageRatingGroup;

  @NonNull
  public final View whiteCircle;

  @NonNull
  public final TextView wineName;

  @NonNull
  public final TextView wineryName;

  @NonNull
  public final TextView youRated;

  @NonNull
  public final Chip yourRating;

  @NonNull
  public final Group yourRatingGroup;

  /**
   * Private so that each instance comes through bind, which has already checked every argument.
   * Many arguments share a type, so a swap in the single call site would still compile and
   * silently mislabel fields.
   */
  private ItemPerfectBottleBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView availability, @NonNull TextView averagePrice, @NonNull TextView beforePrice,
      @NonNull ImageView bottle, @NonNull Barrier bottleBarrier,
      @NonNull FancyPriceView buyButton, @NonNull Barrier buyButtonBarrier,
      @NonNull IncludeDiscountBadgeBinding discountBadgeContainer,
      @NonNull TextView discountExpired, @NonNull Guideline guidelineWhiteCircle,
      @NonNull Guideline guidelineWidth, @NonNull View hack, @NonNull TextView matchPercentage,
      @NonNull TextView notYetRated, @NonNull Group notYetRatedGroup,
      @NonNull ImageView notYetRatedStar, @NonNull ConstraintLayout perfectBottleShotContainer,
      @NonNull TextView rankingRibbon, @NonNull TextView ratingCount,
      @NonNull IndicatorRatingBar starRating, @NonNull Barrier vintageInfoBarrier,
      @NonNull Group vintageInformationGroup, @NonNull TextView vintageRating,
      @NonNull Group vintageRatingGroup, @NonNull View whiteCircle, @NonNull TextView wineName,
      @NonNull TextView wineryName, @NonNull TextView youRated, @NonNull Chip yourRating,
      @NonNull Group yourRatingGroup) {
    this.rootView = rootView;
    this.availability = availability;
    this.averagePrice = averagePrice;
    this.beforePrice = beforePrice;
    this.bottle = bottle;
    this.bottleBarrier = bottleBarrier;
    this.buyButton = buyButton;
    this.buyButtonBarrier = buyButtonBarrier;
    this.discountBadgeContainer = discountBadgeContainer;
    this.discountExpired = discountExpired;
    this.guidelineWhiteCircle = guidelineWhiteCircle;
    this.guidelineWidth = guidelineWidth;
    this.hack = hack;
    this.matchPercentage = matchPercentage;
    this.notYetRated = notYetRated;
    this.notYetRatedGroup = notYetRatedGroup;
    this.notYetRatedStar = notYetRatedStar;
    this.perfectBottleShotContainer = perfectBottleShotContainer;
    this.rankingRibbon = rankingRibbon;
    this.ratingCount = ratingCount;
    this.starRating = starRating;
    this.vintageInfoBarrier = vintageInfoBarrier;
    this.vintageInformationGroup = vintageInformationGroup;
    this.vintageRating = vintageRating;
    this.vintageRatingGroup = vintageRatingGroup;
    this.whiteCircle = whiteCircle;
    this.wineName = wineName;
    this.wineryName = wineryName;
    this.youRated = youRated;
    this.yourRating = yourRating;
    this.yourRatingGroup = yourRatingGroup;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent, so the root gets no layout params resolved against a parent, and the
   * caller must attach it.
   */
  @NonNull
  public static ItemPerfectBottleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, because it is dereferenced to add the
   * root.
   */
  @NonNull
  public static ItemPerfectBottleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so inflate returns the layout's own root rather than
    // parent, while a non-null parent still supplies layout params for that root.
    View root = inflater.inflate(R.layout.item_perfect_bottle, parent, false);
    if (attachToParent) {
      // Attaching happens separately, after inflating, so that bind below always receives the
      // layout root and never the parent.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be the ConstraintLayout root of item_perfect_bottle. A view with a matching ID
   * but a different type fails with a ClassCastException at its cast, not with the missing-view
   * error.
   */
  @NonNull
  public static ItemPerfectBottleBinding bind(@NonNull View rootView) {
    // Views are looked up in turn; the first missing one ends the lookup with its ID.
    int id;
    missingId: {
      // id is set before each lookup so that, after a break, it still names the view that was not
      // found. For example, if availability is found but average_price is not, the exception names
      // average_price.
      id = R.id.availability;
      TextView availability = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (availability == null) {
        break missingId;
      }

      id = R.id.average_price;
      TextView averagePrice = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (averagePrice == null) {
        break missingId;
      }

      id = R.id.before_price;
      TextView beforePrice = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (beforePrice == null) {
        break missingId;
      }

      id = R.id.bottle;
      ImageView bottle = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (bottle == null) {
        break missingId;
      }

      id = R.id.bottle_barrier;
      Barrier bottleBarrier = (Barrier) ViewBindings.findChildViewById(rootView, id);
      if (bottleBarrier == null) {
        break missingId;
      }

      id = R.id.buy_button;
      FancyPriceView buyButton = (FancyPriceView) ViewBindings.findChildViewById(rootView, id);
      if (buyButton == null) {
        break missingId;
      }

      id = R.id.buy_button_barrier;
      Barrier buyButtonBarrier = (Barrier) ViewBindings.findChildViewById(rootView, id);
      if (buyButtonBarrier == null) {
        break missingId;
      }

      id = R.id.discount_badge_container;
      // Kept as a plain View, because it is only used as the root handed to the nested bind.
      View discountBadgeContainer = ViewBindings.findChildViewById(rootView, id);
      if (discountBadgeContainer == null) {
        break missingId;
      }
      // Any exception thrown by the nested bind propagates straight out of this method and skips
      // the missing-view message below.
      IncludeDiscountBadgeBinding binding_discountBadgeContainer = IncludeDiscountBadgeBinding.bind(discountBadgeContainer);

      id = R.id.discount_expired;
      TextView discountExpired = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (discountExpired == null) {
        break missingId;
      }

      id = R.id.guideline_white_circle;
      Guideline guidelineWhiteCircle = (Guideline) ViewBindings.findChildViewById(rootView, id);
      if (guidelineWhiteCircle == null) {
        break missingId;
      }

      id = R.id.guideline_width;
      Guideline guidelineWidth = (Guideline) ViewBindings.findChildViewById(rootView, id);
      if (guidelineWidth == null) {
        break missingId;
      }

      id = R.id.hack;
      View hack = ViewBindings.findChildViewById(rootView, id);
      if (hack == null) {
        break missingId;
      }

      id = R.id.match_percentage;
      TextView matchPercentage = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (matchPercentage == null) {
        break missingId;
      }

      id = R.id.not_yet_rated;
      TextView notYetRated = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (notYetRated == null) {
        break missingId;
      }

      id = R.id.not_yet_rated_group;
      Group notYetRatedGroup = (Group) ViewBindings.findChildViewById(rootView, id);
      if (notYetRatedGroup == null) {
        break missingId;
      }

      id = R.id.not_yet_rated_star;
      ImageView notYetRatedStar = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (notYetRatedStar == null) {
        break missingId;
      }

      // No lookup happens here and id is not changed. The root is this container, so it can never
      // be the missing view, and a root that is not a ConstraintLayout fails here with a
      // ClassCastException.
      ConstraintLayout perfectBottleShotContainer = (ConstraintLayout) rootView;

      id = R.id.ranking_ribbon;
      TextView rankingRibbon = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (rankingRibbon == null) {
        break missingId;
      }

      id = R.id.rating_count;
      TextView ratingCount = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (ratingCount == null) {
        break missingId;
      }

      id = R.id.star_rating;
      IndicatorRatingBar starRating = (IndicatorRatingBar) ViewBindings.findChildViewById(rootView, id);
      if (starRating == null) {
        break missingId;
      }

      id = R.id.vintage_info_barrier;
      Barrier vintageInfoBarrier = (Barrier) ViewBindings.findChildViewById(rootView, id);
      if (vintageInfoBarrier == null) {
        break missingId;
      }

      id = R.id.vintage_information_group;
      Group vintageInformationGroup = (Group) ViewBindings.findChildViewById(rootView, id);
      if (vintageInformationGroup == null) {
        break missingId;
      }

      id = R.id.vintage_rating;
      TextView vintageRating = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (vintageRating == null) {
        break missingId;
      }

      id = R.id.vintage_rating_group;
      Group vintageRatingGroup = (Group) ViewBindings.findChildViewById(rootView, id);
      if (vintageRatingGroup == null) {
        break missingId;
      }

      id = R.id.white_circle;
      View whiteCircle = ViewBindings.findChildViewById(rootView, id);
      if (whiteCircle == null) {
        break missingId;
      }

      id = R.id.wine_name;
      TextView wineName = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (wineName == null) {
        break missingId;
      }

      id = R.id.winery_name;
      TextView wineryName = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (wineryName == null) {
        break missingId;
      }

      id = R.id.you_rated;
      TextView youRated = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (youRated == null) {
        break missingId;
      }

      id = R.id.your_rating;
      Chip yourRating = (Chip) ViewBindings.findChildViewById(rootView, id);
      if (yourRating == null) {
        break missingId;
      }

      id = R.id.your_rating_group;
      Group yourRatingGroup = (Group) ViewBindings.findChildViewById(rootView, id);
      if (yourRatingGroup == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded; the same root is passed both as rootView and as
      // perfectBottleShotContainer.
      return new ItemPerfectBottleBinding((ConstraintLayout) rootView, availability, averagePrice,
          beforePrice, bottle, bottleBarrier, buyButton, buyButtonBarrier,
          binding_discountBadgeContainer, discountExpired, guidelineWhiteCircle, guidelineWidth,
          hack, matchPercentage, notYetRated, notYetRatedGroup, notYetRatedStar,
          perfectBottleShotContainer, rankingRibbon, ratingCount, starRating, vintageInfoBarrier,
          vintageInformationGroup, vintageRating, vintageRatingGroup, whiteCircle, wineName,
          wineryName, youRated, yourRating, yourRatingGroup);
    }
    // getResourceName turns the int ID into its full package:type/entry name, so the message is
    // readable.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown instead of returning a partial binding, so a caller never holds a binding whose
    // @NonNull fields are null.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
