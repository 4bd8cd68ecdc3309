/*
 * Wraps one critic-item layout and exposes its child views as typed final fields, so callers never
 * look them up by id themselves. Both inflate overloads end in bind. bind checks each required
 * child in turn and builds the object only when all are present. Otherwise it throws, naming the
 * first id it could not find.
 */
package com.soltator.views.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.soltator.views.IndicatorRatingBar;
import com.soltator.views.R;
import com.soltator.views.SpannableTextView;

import androidx.viewbinding.ViewBindings;

public final class CriticsItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView criticCompetition;

  /**
   * Same object as rootView: bind casts the root for this field instead of looking up a child.
   */
  @NonNull
  public final RelativeLayout criticItem;

  @NonNull
  public final SpannableTextView criticPoints;

  @NonNull
  public final IndicatorRatingBar criticRatingGlasses;

  @NonNull
  public final IndicatorRatingBar criticRatingStars;

  @NonNull
  public final TextView criticReviewer;

  @NonNull
  public final View divider;

  private CriticsItemBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView criticCompetition, @NonNull RelativeLayout criticItem,
      @NonNull SpannableTextView criticPoints, @NonNull IndicatorRatingBar criticRatingGlasses,
      @NonNull IndicatorRatingBar criticRatingStars, @NonNull TextView criticReviewer,
      @NonNull View divider) {
    this.rootView = rootView;
    this.criticCompetition = criticCompetition;
    this.criticItem = criticItem;
    this.criticPoints = criticPoints;
    this.criticRatingGlasses = criticRatingGlasses;
    this.criticRatingStars = criticRatingStars;
    this.criticReviewer = criticReviewer;
    this.divider = divider;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CriticsItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CriticsItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent lets the inflater give the root layout params for that container, while false keeps
    // it detached. The root is then added below only when attachToParent is true, which needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.critics_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CriticsItemBinding bind(@NonNull View rootView) {
    // id always holds the view being looked up, so a missing one can be named in the exception.
    int id;
    // Each lookup either assigns its view or breaks out, and breaking is the only way to reach the
    // throw. When several views are missing, the message names the first one in this order. A view
    // found with the wrong class fails at its cast with ClassCastException instead.
    missingId: {
      id = R.id.critic_competition;
      TextView criticCompetition = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (criticCompetition == null) {
        break missingId;
      }

      // Taken from the root by cast, with no lookup, so it can never trigger the missing-id path;
      // a root that is not a RelativeLayout throws ClassCastException here.
      RelativeLayout criticItem = (RelativeLayout) rootView;

      id = R.id.critic_points;
      SpannableTextView criticPoints = (SpannableTextView) ViewBindings.findChildViewById(rootView, id);
      if (criticPoints == null) {
        break missingId;
      }

      id = R.id.critic_rating_glasses;
      IndicatorRatingBar criticRatingGlasses = (IndicatorRatingBar) ViewBindings.findChildViewById(rootView, id);
      if (criticRatingGlasses == null) {
        break missingId;
      }

      id = R.id.critic_rating_stars;
      IndicatorRatingBar criticRatingStars = (IndicatorRatingBar) ViewBindings.findChildViewById(rootView, id);
      if (criticRatingStars == null) {
        break missingId;
      }

      id = R.id.critic_reviewer;
      TextView criticReviewer = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (criticReviewer == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      return new CriticsItemBinding((RelativeLayout) rootView, criticCompetition, criticItem,
          criticPoints, criticRatingGlasses, criticRatingStars, criticReviewer, divider);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
