/*
 * Gives typed access to the census_dialog layout: a card, a headline, body text and a positive and
 * a negative button. inflate builds the layout and passes its root to bind. bind resolves the five
 * ids in order and throws on the first one absent, so a returned binding always has every field
 * set. The root must be a ConstraintLayout.
 */
package com.soltator.views.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.soltator.views.R;

public final class CensusDialogBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CardView cardView;

  @NonNull
  public final TextView censusHeadline;

  @NonNull
  public final Button censusNegativeButton;

  @NonNull
  public final Button censusPositiveButton;

  @NonNull
  public final TextView censusText;

  private CensusDialogBinding(@NonNull ConstraintLayout rootView, @NonNull CardView cardView,
      @NonNull TextView censusHeadline, @NonNull Button censusNegativeButton,
      @NonNull Button censusPositiveButton, @NonNull TextView censusText) {
    this.rootView = rootView;
    this.cardView = cardView;
    this.censusHeadline = censusHeadline;
    this.censusNegativeButton = censusNegativeButton;
    this.censusPositiveButton = censusPositiveButton;
    this.censusText = censusText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CensusDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CensusDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching, so the root, not the parent, is returned and given to bind;
    // adding it afterwards needs a non-null parent.
    View root = inflater.inflate(R.layout.census_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CensusDialogBinding bind(@NonNull View rootView) {
    int id;
    // Each id is stored before its lookup, and a null result breaks out with id still naming that
    // view. Example: a layout lacking census_negative_button leaves id at
    // R.id.census_negative_button and the exception names it, while census_positive_button and
    // census_text are never searched.
    missingId: {
      id = R.id.card_view;
      CardView cardView = ViewBindings.findChildViewById(rootView, id);
      if (cardView == null) {
        break missingId;
      }

      id = R.id.census_headline;
      TextView censusHeadline = ViewBindings.findChildViewById(rootView, id);
      if (censusHeadline == null) {
        break missingId;
      }

      id = R.id.census_negative_button;
      Button censusNegativeButton = ViewBindings.findChildViewById(rootView, id);
      if (censusNegativeButton == null) {
        break missingId;
      }

      id = R.id.census_positive_button;
      Button censusPositiveButton = ViewBindings.findChildViewById(rootView, id);
      if (censusPositiveButton == null) {
        break missingId;
      }

      id = R.id.census_text;
      TextView censusText = ViewBindings.findChildViewById(rootView, id);
      if (censusText == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout root is not a ConstraintLayout, even
      // after all five children were found.
      return new CensusDialogBinding((ConstraintLayout) rootView, cardView, censusHeadline,
          censusNegativeButton, censusPositiveButton, censusText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
