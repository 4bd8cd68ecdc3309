/*
 * Wraps the views of the activity_engagement_club_rating layout so callers read them as typed
 * fields instead of looking each one up by id. Callers either inflate the layout, which then hands
 * the new root to bind, or pass an already inflated root straight to bind. bind looks up twelve
 * required children in a fixed order and builds the binding only when every one is present; the
 * first absent id ends the search with a NullPointerException naming it. All fields are final and
 * set once in the private constructor, so a binding always refers to the views of one inflated
 * tree.
 */
package com.soltator.views.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.ContentLoadingProgressBar;

import com.github.mmin18.widget.RealtimeBlurView;
import com.soltator.views.MixedCaseBottlesView;
import com.soltator.views.R;

import androidx.viewbinding.ViewBindings;

public final class ActivityEngagementClubRatingBinding {
  /**
   * Root of the inflated tree; it is private and reached through getRoot and getRootLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView bottomMask;

  @NonNull
  public final Button button;

  @NonNull
  public final CardView cardView;

  @NonNull
  public final TextView disclaimer;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final ImageView imageViewFailedState;

  @NonNull
  public final MixedCaseBottlesView mixedCaseBottlesView;

  @NonNull
  public final ContentLoadingProgressBar progressBar;

  @NonNull
  public final RealtimeBlurView realtimeBlur;

  @NonNull
  public final TextView subTitle;

  @NonNull
  public final TextView title;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Only bind calls this, and only after every lookup has returned a view, which is why each
   * argument can be marked non-null.
   */
  private ActivityEngagementClubRatingBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView bottomMask, @NonNull Button button, @NonNull CardView cardView,
      @NonNull TextView disclaimer, @NonNull ImageView imageView,
      @NonNull ImageView imageViewFailedState, @NonNull MixedCaseBottlesView mixedCaseBottlesView,
      @NonNull ContentLoadingProgressBar progressBar, @NonNull RealtimeBlurView realtimeBlur,
      @NonNull TextView subTitle, @NonNull TextView title, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.bottomMask = bottomMask;
    this.button = button;
    this.cardView = cardView;
    this.disclaimer = disclaimer;
    this.imageView = imageView;
    this.imageViewFailedState = imageViewFailedState;
    this.mixedCaseBottlesView = mixedCaseBottlesView;
    this.progressBar = progressBar;
    this.realtimeBlur = realtimeBlur;
    this.subTitle = subTitle;
    this.title = title;
    this.toolbar = toolbar;
  }

  /**
   * Returns the same object as getRootLayout, widened to View.
   */
  @NonNull
  public View getRoot() {
    return getRootLayout();
  }

  @NonNull
  public ConstraintLayout getRootLayout() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout params from a parent and is not attached
   * anywhere.
   */
  @NonNull
  public static ActivityEngagementClubRatingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityEngagementClubRatingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The flag passed here is always false, so the inflated root is returned rather than the
    // parent; the parent, when given, still supplies layout params for the root.
    View root = inflater.inflate(R.layout.activity_engagement_club_rating, parent, false);
    // Attaches by hand. A true flag with a null parent makes addView throw a NullPointerException,
    // so callers must pass a parent when they ask to attach.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up each child by id under rootView and casts it to the field's type; a view of another
   * class under one of these ids throws ClassCastException before any later id is checked.
   */
  @NonNull
  public static ActivityEngagementClubRatingBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.bottom_mask;
      ImageView bottomMask = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (bottomMask == null) {
        break missingId;
      }

      id = R.id.button;
      Button button = (Button) ViewBindings.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }

      id = R.id.card_view;
      CardView cardView = (CardView) ViewBindings.findChildViewById(rootView, id);
      if (cardView == null) {
        break missingId;
      }

      id = R.id.disclaimer;
      TextView disclaimer = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (disclaimer == null) {
        break missingId;
      }

      id = R.id.image_view;
      ImageView imageView = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.image_view_failed_state;
      ImageView imageViewFailedState = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (imageViewFailedState == null) {
        break missingId;
      }

      id = R.id.mixed_case_bottles_view;
      MixedCaseBottlesView mixedCaseBottlesView = (MixedCaseBottlesView) ViewBindings.findChildViewById(rootView, id);
      if (mixedCaseBottlesView == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ContentLoadingProgressBar progressBar = (ContentLoadingProgressBar) ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.realtime_blur;
      RealtimeBlurView realtimeBlur = (RealtimeBlurView) ViewBindings.findChildViewById(rootView, id);
      if (realtimeBlur == null) {
        break missingId;
      }

      id = R.id.sub_title;
      TextView subTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (subTitle == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = (Toolbar) ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The root cast is reached only after all twelve children are found; a root that is not a
      // ConstraintLayout throws ClassCastException here.
      return new ActivityEngagementClubRatingBinding((ConstraintLayout) rootView, bottomMask,
          button, cardView, disclaimer, imageView, imageViewFailedState, mixedCaseBottlesView,
          progressBar, realtimeBlur, subTitle, title, toolbar);
    }
    // id still holds the last id tried, which is the missing one. For example, if both title and
    // toolbar are absent, the search stops at title and the message names title's resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
