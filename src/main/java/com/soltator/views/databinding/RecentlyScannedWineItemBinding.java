/*
 * Binds the recently_scanned_wine_item layout. inflate builds the view tree and hands its root to
 * bind, which looks up eight children by id in a fixed order and builds the binding from them and
 * the root. The first absent child ends the lookup with a NullPointerException naming its
 * resource, so a binding is returned only once all eight are found. The root is exposed twice,
 * through getRoot and through the wineItemContainer field, and both are the same ConstraintLayout.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.chip.Chip;
import com.soltator.views.R;

import androidx.viewbinding.ViewBindings;

public final class RecentlyScannedWineItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button rateItNow;

  /**
   * Typed only as View, so any view class with this id satisfies bind; callers need a cast to use
   * subclass methods.
   */
  @NonNull
  public final View ratedClickArea;

  @NonNull
  public final ImageView wineImage;

  /**
   * Same object as rootView; bind takes it from the root instead of looking it up.
   */
  @NonNull
  public final ConstraintLayout wineItemContainer;

  @NonNull
  public final TextView wineName;

  @NonNull
  public final TextView wineryName;

  @NonNull
  public final TextView youRated;

  @NonNull
  public final Chip yourRating;

  /**
   * A ConstraintLayout Group sets the visibility of the views it references, so changing this one
   * affects several children at once.
   */
  @NonNull
  public final Group yourRatingGroup;

  private RecentlyScannedWineItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button rateItNow, @NonNull View ratedClickArea, @NonNull ImageView wineImage,
      @NonNull ConstraintLayout wineItemContainer, @NonNull TextView wineName,
      @NonNull TextView wineryName, @NonNull TextView youRated, @NonNull Chip yourRating,
      @NonNull Group yourRatingGroup) {
    this.rootView = rootView;
    this.rateItNow = rateItNow;
    this.ratedClickArea = ratedClickArea;
    this.wineImage = wineImage;
    this.wineItemContainer = wineItemContainer;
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

  @NonNull
  public static RecentlyScannedWineItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RecentlyScannedWineItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached; parent supplies layout params only and must be non-null when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.recently_scanned_wine_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecentlyScannedWineItemBinding bind(@NonNull View rootView) {
    // id keeps the last looked-up view id so a missing view can be reported by name.
    int id;
    // If, say, wine_name is missing, the checks for rate_it_now, rated_click_area and wine_image
    // pass, id becomes R.id.wine_name, the break skips the return, and the message names
    // wine_name.
    missingId: {
      id = R.id.rate_it_now;
      Button rateItNow = ViewBindings.findChildViewById(rootView, id);
      if (rateItNow == null) {
        break missingId;
      }

      id = R.id.rated_click_area;
      View ratedClickArea = ViewBindings.findChildViewById(rootView, id);
      if (ratedClickArea == null) {
        break missingId;
      }

      id = R.id.wine_image;
      ImageView wineImage = ViewBindings.findChildViewById(rootView, id);
      if (wineImage == null) {
        break missingId;
      }

      // No lookup happens here, so id is not updated and the root itself is never reported as
      // missing. The cast throws a ClassCastException if the root is not a ConstraintLayout.
      ConstraintLayout wineItemContainer = (ConstraintLayout) rootView;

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

      id = R.id.you_rated;
      TextView youRated = ViewBindings.findChildViewById(rootView, id);
      if (youRated == null) {
        break missingId;
      }

      id = R.id.your_rating;
      Chip yourRating = ViewBindings.findChildViewById(rootView, id);
      if (yourRating == null) {
        break missingId;
      }

      id = R.id.your_rating_group;
      Group yourRatingGroup = ViewBindings.findChildViewById(rootView, id);
      if (yourRatingGroup == null) {
        break missingId;
      }

      // rootView is cast again for the first argument, so the same object fills both rootView and
      // wineItemContainer.
      return new RecentlyScannedWineItemBinding((ConstraintLayout) rootView, rateItNow,
          ratedClickArea, wineImage, wineItemContainer, wineName, wineryName, youRated, yourRating,
          yourRatingGroup);
    }
    // getResourceName yields the full package:type/entry name of the failing id for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
