/*
 * Binds the rating_breakdown layout to typed fields. inflate builds the view tree from that layout
 * and passes its root to bind, which looks up seventeen child views by id and hands them to the
 * private constructor. bind checks the views in a fixed order and stops at the first one absent,
 * throwing a NullPointerException that names its resource, so a binding is returned only when
 * every listed view was found. Callers keep the binding and reach the root through getRoot and the
 * children through the public final fields.
 */
package com.soltator.views.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.soltator.views.R;

import androidx.viewbinding.ViewBindings;

/**
 * Instances come only from bind, since the constructor is private, so every field of a binding
 * that is handed out is non-null.
 */
public final class RatingBreakdownBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ProgressBar progressBar1;

  @NonNull
  public final ProgressBar progressBar2;

  @NonNull
  public final ProgressBar progressBar3;

  @NonNull
  public final ProgressBar progressBar4;

  @NonNull
  public final ProgressBar progressBar5;

  @NonNull
  public final TextView ratingtext;

  /**
   * The five star rows are kept apart from the progress bars and labels; bind looks them up in the
   * order Five, Four, One, Three, Two, not in numeric order.
   */
  @NonNull
  public final TableRow starLayoutFive;

  @NonNull
  public final TableRow starLayoutFour;

  @NonNull
  public final TableRow starLayoutOne;

  @NonNull
  public final TableRow starLayoutThree;

  @NonNull
  public final TableRow starLayoutTwo;

  @NonNull
  public final TableLayout tlRating;

  @NonNull
  public final TextView txtRatingFive;

  @NonNull
  public final TextView txtRatingFour;

  @NonNull
  public final TextView txtRatingOne;

  @NonNull
  public final TextView txtRatingThree;

  @NonNull
  public final TextView txtRatingTwo;

  /**
   * Private so that construction goes through bind, which has already checked every argument; the
   * constructor only stores references and does no lookup.
   */
  private RatingBreakdownBinding(@NonNull RelativeLayout rootView,
      @NonNull ProgressBar progressBar1, @NonNull ProgressBar progressBar2,
      @NonNull ProgressBar progressBar3, @NonNull ProgressBar progressBar4,
      @NonNull ProgressBar progressBar5, @NonNull TextView ratingtext,
      @NonNull TableRow starLayoutFive, @NonNull TableRow starLayoutFour,
      @NonNull TableRow starLayoutOne, @NonNull TableRow starLayoutThree,
      @NonNull TableRow starLayoutTwo, @NonNull TableLayout tlRating,
      @NonNull TextView txtRatingFive, @NonNull TextView txtRatingFour,
      @NonNull TextView txtRatingOne, @NonNull TextView txtRatingThree,
      @NonNull TextView txtRatingTwo) {
    this.rootView = rootView;
    this.progressBar1 = progressBar1;
    this.progressBar2 = progressBar2;
    this.progressBar3 = progressBar3;
    this.progressBar4 = progressBar4;
    this.progressBar5 = progressBar5;
    this.ratingtext = ratingtext;
    this.starLayoutFive = starLayoutFive;
    this.starLayoutFour = starLayoutFour;
    this.starLayoutOne = starLayoutOne;
    this.starLayoutThree = starLayoutThree;
    this.starLayoutTwo = starLayoutTwo;
    this.tlRating = tlRating;
    this.txtRatingFive = txtRatingFive;
    this.txtRatingFour = txtRatingFour;
    this.txtRatingOne = txtRatingOne;
    this.txtRatingThree = txtRatingThree;
    this.txtRatingTwo = txtRatingTwo;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RatingBreakdownBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RatingBreakdownBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.rating_breakdown, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RatingBreakdownBinding bind(@NonNull View rootView) {
    // id keeps the last looked-up view id so a missing view can be reported by name.
    int id;
    // Breaking out skips the constructor call and lands on the error code with id still holding
    // the view that failed. For example, if progressBar3 is absent, the first two checks pass, id
    // is set to R.id.progressBar3, and the exception names that entry.
    missingId: {
      id = R.id.progressBar1;
      ProgressBar progressBar1 = ViewBindings.findChildViewById(rootView, id);
      if (progressBar1 == null) {
        break missingId;
      }

      id = R.id.progressBar2;
      ProgressBar progressBar2 = ViewBindings.findChildViewById(rootView, id);
      if (progressBar2 == null) {
        break missingId;
      }

      id = R.id.progressBar3;
      ProgressBar progressBar3 = ViewBindings.findChildViewById(rootView, id);
      if (progressBar3 == null) {
        break missingId;
      }

      id = R.id.progressBar4;
      ProgressBar progressBar4 = ViewBindings.findChildViewById(rootView, id);
      if (progressBar4 == null) {
        break missingId;
      }

      id = R.id.progressBar5;
      ProgressBar progressBar5 = ViewBindings.findChildViewById(rootView, id);
      if (progressBar5 == null) {
        break missingId;
      }

      id = R.id.ratingtext;
      TextView ratingtext = ViewBindings.findChildViewById(rootView, id);
      if (ratingtext == null) {
        break missingId;
      }

      id = R.id.starLayoutFive;
      TableRow starLayoutFive = ViewBindings.findChildViewById(rootView, id);
      if (starLayoutFive == null) {
        break missingId;
      }

      id = R.id.starLayoutFour;
      TableRow starLayoutFour = ViewBindings.findChildViewById(rootView, id);
      if (starLayoutFour == null) {
        break missingId;
      }

      id = R.id.starLayoutOne;
      TableRow starLayoutOne = ViewBindings.findChildViewById(rootView, id);
      if (starLayoutOne == null) {
        break missingId;
      }

      id = R.id.starLayoutThree;
      TableRow starLayoutThree = ViewBindings.findChildViewById(rootView, id);
      if (starLayoutThree == null) {
        break missingId;
      }

      id = R.id.starLayoutTwo;
      TableRow starLayoutTwo = ViewBindings.findChildViewById(rootView, id);
      if (starLayoutTwo == null) {
        break missingId;
      }

      // The resource entry is tl_rating while the field is tlRating; a failure message shows the
      // resource entry name, not the field name.
      id = R.id.tl_rating;
      TableLayout tlRating = ViewBindings.findChildViewById(rootView, id);
      if (tlRating == null) {
        break missingId;
      }

      id = R.id.txtRatingFive;
      TextView txtRatingFive = ViewBindings.findChildViewById(rootView, id);
      if (txtRatingFive == null) {
        break missingId;
      }

      id = R.id.txtRatingFour;
      TextView txtRatingFour = ViewBindings.findChildViewById(rootView, id);
      if (txtRatingFour == null) {
        break missingId;
      }

      id = R.id.txtRatingOne;
      TextView txtRatingOne = ViewBindings.findChildViewById(rootView, id);
      if (txtRatingOne == null) {
        break missingId;
      }

      id = R.id.txtRatingThree;
      TextView txtRatingThree = ViewBindings.findChildViewById(rootView, id);
      if (txtRatingThree == null) {
        break missingId;
      }

      id = R.id.txtRatingTwo;
      TextView txtRatingTwo = ViewBindings.findChildViewById(rootView, id);
      if (txtRatingTwo == null) {
        break missingId;
      }

      // Reached only after all seventeen lookups returned non-null.
      return new RatingBreakdownBinding((RelativeLayout) rootView, progressBar1, progressBar2,
          progressBar3, progressBar4, progressBar5, ratingtext, starLayoutFive, starLayoutFour,
          starLayoutOne, starLayoutThree, starLayoutTwo, tlRating, txtRatingFive, txtRatingFour,
          txtRatingOne, txtRatingThree, txtRatingTwo);
    }
    // getResourceName turns the numeric id into its full package:type/entry name, so the message
    // names the layout id rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
