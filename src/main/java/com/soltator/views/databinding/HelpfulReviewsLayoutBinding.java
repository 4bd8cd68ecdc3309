/*
 * Binds helpful_reviews_layout, a LinearLayout with an add-review text, a rare_wine text, a
 * container for review items and a show-all row. inflate builds the tree and passes its root to
 * bind. bind fetches these four children by id in turn and either returns the filled holder or
 * throws naming the first id it could not find.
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

public final class HelpfulReviewsLayoutBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView addReview;

  @NonNull
  public final TextView rareWine;

  @NonNull
  public final LinearLayout reviewItems;

  @NonNull
  public final LinearLayout showAll;

  private HelpfulReviewsLayoutBinding(@NonNull LinearLayout rootView, @NonNull TextView addReview,
      @NonNull TextView rareWine, @NonNull LinearLayout reviewItems,
      @NonNull LinearLayout showAll) {
    this.rootView = rootView;
    this.addReview = addReview;
    this.rareWine = rareWine;
    this.reviewItems = reviewItems;
    this.showAll = showAll;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HelpfulReviewsLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HelpfulReviewsLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false the returned view is the layout root that bind needs. The optional
    // parent only contributes layout params here and is attached to below via addView, which
    // requires it to be non-null.
    View root = inflater.inflate(R.layout.helpful_reviews_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HelpfulReviewsLayoutBinding bind(@NonNull View rootView) {
    int id;
    // A failed lookup breaks to the code after this block, carrying the failing id. For example,
    // if rare_wine is absent, id holds R.id.rare_wine and review_items and show_all are never
    // checked.
    missingId: {
      id = R.id.add_review;
      TextView addReview = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (addReview == null) {
        break missingId;
      }

      id = R.id.rare_wine;
      TextView rareWine = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (rareWine == null) {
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

      return new HelpfulReviewsLayoutBinding((LinearLayout) rootView, addReview, rareWine,
          reviewItems, showAll);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
