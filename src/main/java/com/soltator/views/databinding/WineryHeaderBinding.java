/*
 * Binds the winery_header layout. inflate builds the tree, bind looks up five children by id under
 * the top LinearLayout in a fixed order, and the private constructor stores them. The first id not
 * found ends the search with a NullPointerException that names it, so a returned binding never
 * holds a null child.
 */
package com.soltator.views.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.soltator.views.R;

import androidx.viewbinding.ViewBindings;

public final class WineryHeaderBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView countryFlag;

  @NonNull
  public final View divider;

  @NonNull
  public final TextView location;

  @NonNull
  public final TextView name;

  @NonNull
  public final TextView numberOfWinesAverageRatingCount;

  private WineryHeaderBinding(@NonNull LinearLayout rootView, @NonNull ImageView countryFlag,
      @NonNull View divider, @NonNull TextView location, @NonNull TextView name,
      @NonNull TextView numberOfWinesAverageRatingCount) {
    this.rootView = rootView;
    this.countryFlag = countryFlag;
    this.divider = divider;
    this.location = location;
    this.name = name;
    this.numberOfWinesAverageRatingCount = numberOfWinesAverageRatingCount;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WineryHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WineryHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps the returned view as the layout's own top rather than parent, and
    // bind expects that top view to be a LinearLayout.
    View root = inflater.inflate(R.layout.winery_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WineryHeaderBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id, which is then reported.
    int id;
    // Example: with divider and name both missing, the search stops at divider, so the message
    // reports divider, and name is reported only after divider is restored.
    missingId: {
      id = R.id.country_flag;
      ImageView countryFlag = ViewBindings.findChildViewById(rootView, id);
      if (countryFlag == null) {
        break missingId;
      }

      // divider is typed as plain View, so a view of any class with this id passes; only its
      // presence is checked.
      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.location;
      TextView location = ViewBindings.findChildViewById(rootView, id);
      if (location == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.number_of_wines_average_rating_count;
      TextView numberOfWinesAverageRatingCount = ViewBindings.findChildViewById(rootView, id);
      if (numberOfWinesAverageRatingCount == null) {
        break missingId;
      }

      // The top view is cast to LinearLayout last; another type throws ClassCastException.
      return new WineryHeaderBinding((LinearLayout) rootView, countryFlag, divider, location, name,
          numberOfWinesAverageRatingCount);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
