/*
 * Binds the critic_review_item_view layout, whose LinearLayout root holds a name, a quote, a score
 * in a SpannableTextView, and two IndicatorRatingBar views for glass and star ratings. inflate
 * passes the new root to bind. bind looks up the five ids in order and throws, naming the first
 * absent one, so callers never receive a partly filled binding.
 */
package com.soltator.views.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.soltator.views.IndicatorRatingBar;
import com.soltator.views.R;
import com.soltator.views.SpannableTextView;

public final class CriticReviewItemViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final IndicatorRatingBar glassRating;

  @NonNull
  public final TextView name;

  @NonNull
  public final TextView quote;

  @NonNull
  public final SpannableTextView score;

  @NonNull
  public final IndicatorRatingBar starRating;

  private CriticReviewItemViewBinding(@NonNull LinearLayout rootView,
      @NonNull IndicatorRatingBar glassRating, @NonNull TextView name, @NonNull TextView quote,
      @NonNull SpannableTextView score, @NonNull IndicatorRatingBar starRating) {
    this.rootView = rootView;
    this.glassRating = glassRating;
    this.name = name;
    this.quote = quote;
    this.score = score;
    this.starRating = starRating;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CriticReviewItemViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CriticReviewItemViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching, so bind receives the item's own root; passing a parent only
    // supplies layout parameters unless attachToParent is true.
    View root = inflater.inflate(R.layout.critic_review_item_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CriticReviewItemViewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookups run in this order, so if both glass_rating and star_rating are missing, the
      // exception names glass_rating.
      id = R.id.glass_rating;
      IndicatorRatingBar glassRating = ViewBindings.findChildViewById(rootView, id);
      if (glassRating == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.quote;
      TextView quote = ViewBindings.findChildViewById(rootView, id);
      if (quote == null) {
        break missingId;
      }

      id = R.id.score;
      // The generic lookup result is cast on assignment, so a plain TextView under score fails
      // here with ClassCastException instead of being reported as missing.
      SpannableTextView score = ViewBindings.findChildViewById(rootView, id);
      if (score == null) {
        break missingId;
      }

      id = R.id.star_rating;
      IndicatorRatingBar starRating = ViewBindings.findChildViewById(rootView, id);
      if (starRating == null) {
        break missingId;
      }

      // The LinearLayout cast happens only after every child is found, so a wrong root class is
      // detected last.
      return new CriticReviewItemViewBinding((LinearLayout) rootView, glassRating, name, quote,
          score, starRating);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
