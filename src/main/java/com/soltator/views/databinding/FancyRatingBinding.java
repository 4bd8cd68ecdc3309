/*
 * Binds a rating block whose views are inflated straight into a caller's container instead of
 * under a root of their own. inflate adds the layout's views to parent and then binds parent
 * itself, so getRoot() returns that container. bind looks up five children in a fixed order and
 * throws, naming the first missing id, if any is absent.
 */
package com.soltator.views.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.soltator.views.R;

import java.util.Objects;

import androidx.viewbinding.ViewBindings;

public final class FancyRatingBinding implements ViewBinding {
  /**
   * Typed as plain View because the root is whatever container the views were added to, and bind
   * never casts it.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final RatingBar avgRatingBar;

  @NonNull
  public final RelativeLayout fancyRatingContainer;

  @NonNull
  public final TextView totalRatingText;

  @NonNull
  public final RelativeLayout solbeNorAvgRatingLayout;

  @NonNull
  public final TextView winetipsAvgRatingsTxt;

  private FancyRatingBinding(@NonNull View rootView, @NonNull RatingBar avgRatingBar,
      @NonNull RelativeLayout fancyRatingContainer, @NonNull TextView totalRatingText,
      @NonNull RelativeLayout solbeNorAvgRatingLayout, @NonNull TextView winetipsAvgRatingsTxt) {
    this.rootView = rootView;
    this.avgRatingBar = avgRatingBar;
    this.fancyRatingContainer = fancyRatingContainer;
    this.totalRatingText = totalRatingText;
    this.solbeNorAvgRatingLayout = solbeNorAvgRatingLayout;
    this.winetipsAvgRatingsTxt = winetipsAvgRatingsTxt;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * There is no overload without a parent, since the views need a container to live in.
   */
  @NonNull
  public static FancyRatingBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    Objects.requireNonNull(parent, "parent");
    // The two-argument inflate with a non-null root attaches the inflated views to parent at once,
    // so no addView step follows.
    inflater.inflate(R.layout.fancy_rating, parent);
    // bind receives parent, not the result of inflate, so every lookup below searches the
    // container the views were just added to.
    return bind(parent);
  }

  @NonNull
  public static FancyRatingBinding bind(@NonNull View rootView) {
    // id always holds the view being looked up, so a missing one can be named in the exception.
    int id;
    missingId: {
      id = R.id.avg_rating_bar;
      RatingBar avgRatingBar = (RatingBar) ViewBindings.findChildViewById(rootView, id);
      if (avgRatingBar == null) {
        break missingId;
      }

      id = R.id.fancy_rating_container;
      RelativeLayout fancyRatingContainer = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (fancyRatingContainer == null) {
        break missingId;
      }

      id = R.id.total_ratingText;
      TextView totalRatingText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (totalRatingText == null) {
        break missingId;
      }

      id = R.id.solbeNor_avgRating_layout;
      RelativeLayout solbeNorAvgRatingLayout = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (solbeNorAvgRatingLayout == null) {
        break missingId;
      }

      id = R.id.winetips_AvgRatings_txt;
      TextView winetipsAvgRatingsTxt = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (winetipsAvgRatingsTxt == null) {
        break missingId;
      }

      // rootView is passed through uncast, so any View that contains all five children is
      // accepted.
      return new FancyRatingBinding(rootView, avgRatingBar, fancyRatingContainer, totalRatingText,
          solbeNorAvgRatingLayout, winetipsAvgRatingsTxt);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
