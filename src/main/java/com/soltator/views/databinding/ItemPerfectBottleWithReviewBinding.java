/*
 * Binds the item_perfect_bottle_with_review layout, which embeds the bottle and review layouts.
 * bind looks up each child by ID, and for the two embedded containers it passes the found view to
 * ItemPerfectBottleBinding.bind and ItemPerfectBottleReviewBinding.bind. The nested bindings are
 * stored in place of plain views. Their views are reached through those objects, so a lookup
 * failure inside either one surfaces from the nested bind rather than from this class.
 */
package com.soltator.views.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;

import com.soltator.views.R;

import androidx.viewbinding.ViewBindings;

public final class ItemPerfectBottleWithReviewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView guideArrow;

  @NonNull
  public final View outlineOverlay;

  /**
   * A nested binding whose root is the view with ID perfect_bottle_shot_container, so that view
   * must be a ConstraintLayout.
   */
  @NonNull
  public final ItemPerfectBottleBinding perfectBottleShotContainer;

  /**
   * A nested binding over the view with ID perfect_bottle_shot_review_container, which must also
   * be a ConstraintLayout.
   */
  @NonNull
  public final ItemPerfectBottleReviewBinding perfectBottleShotReviewContainer;

  /**
   * A ConstraintLayout Group; its visibility is applied to the views it references.
   */
  @NonNull
  public final Group reviewGroup;

  @NonNull
  public final View selectableReview;

  private ItemPerfectBottleWithReviewBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView guideArrow, @NonNull View outlineOverlay,
      @NonNull ItemPerfectBottleBinding perfectBottleShotContainer,
      @NonNull ItemPerfectBottleReviewBinding perfectBottleShotReviewContainer,
      @NonNull Group reviewGroup, @NonNull View selectableReview) {
    this.rootView = rootView;
    this.guideArrow = guideArrow;
    this.outlineOverlay = outlineOverlay;
    this.perfectBottleShotContainer = perfectBottleShotContainer;
    this.perfectBottleShotReviewContainer = perfectBottleShotReviewContainer;
    this.reviewGroup = reviewGroup;
    this.selectableReview = selectableReview;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPerfectBottleWithReviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPerfectBottleWithReviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_perfect_bottle_with_review, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPerfectBottleWithReviewBinding bind(@NonNull View rootView) {
    // Views are looked up in turn; the first missing one ends the lookup with its ID.
    int id;
    missingId: {
      id = R.id.guide_arrow;
      AppCompatImageView guideArrow = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (guideArrow == null) {
        break missingId;
      }

      id = R.id.outline_overlay;
      View outlineOverlay = ViewBindings.findChildViewById(rootView, id);
      if (outlineOverlay == null) {
        break missingId;
      }

      id = R.id.perfect_bottle_shot_container;
      View perfectBottleShotContainer = ViewBindings.findChildViewById(rootView, id);
      if (perfectBottleShotContainer == null) {
        break missingId;
      }
      // Exceptions from the nested bind, whether a missing view or a failed cast inside the bottle
      // layout, propagate out unchanged and never reach the message below.
      ItemPerfectBottleBinding binding_perfectBottleShotContainer = ItemPerfectBottleBinding.bind(perfectBottleShotContainer);

      id = R.id.perfect_bottle_shot_review_container;
      View perfectBottleShotReviewContainer = ViewBindings.findChildViewById(rootView, id);
      if (perfectBottleShotReviewContainer == null) {
        break missingId;
      }
      // Runs only after the bottle binding has been built, so an error in the bottle layout is
      // reported before any error in the review layout.
      ItemPerfectBottleReviewBinding binding_perfectBottleShotReviewContainer = ItemPerfectBottleReviewBinding.bind(perfectBottleShotReviewContainer);

      id = R.id.review_group;
      Group reviewGroup = (Group) ViewBindings.findChildViewById(rootView, id);
      if (reviewGroup == null) {
        break missingId;
      }

      id = R.id.selectable_review;
      View selectableReview = ViewBindings.findChildViewById(rootView, id);
      if (selectableReview == null) {
        break missingId;
      }

      // The root cast happens only here, after every lookup has succeeded.
      return new ItemPerfectBottleWithReviewBinding((ConstraintLayout) rootView, guideArrow,
          outlineOverlay, binding_perfectBottleShotContainer, binding_perfectBottleShotReviewContainer,
          reviewGroup, selectableReview);
    }
    // Turns the numeric ID into its readable resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
