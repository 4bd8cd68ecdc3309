/*
 * Gives typed access to the views of the activity_engagement_social layout: two LinearLayouts used
 * as buttons, an image, two TextViews, a toolbar and a RatingBar. As in the sibling bindings,
 * inflate produces the root and bind resolves each of the seven children by id in a fixed order.
 * If one is absent, bind throws a NullPointerException that names the first absent id. The binding
 * cannot change once built and holds the views of exactly one inflated tree.
 */
package com.soltator.views.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.soltator.views.R;

import androidx.viewbinding.ViewBindings;

public final class ActivityEngagementSocialBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * button0 and button1 are typed as LinearLayout, so the ids button_0 and button_1 must refer to
   * LinearLayouts or subclasses in the layout, or the cast in bind fails.
   */
  @NonNull
  public final LinearLayout button0;

  @NonNull
  public final LinearLayout button1;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final TextView text;

  @NonNull
  public final TextView title;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Reading or setting the rating goes straight to the view, since the binding stores no copy of
   * any view state.
   */
  @NonNull
  public final RatingBar wineRating;

  private ActivityEngagementSocialBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout button0, @NonNull LinearLayout button1, @NonNull ImageView imageView,
      @NonNull TextView text, @NonNull TextView title, @NonNull Toolbar toolbar,
      @NonNull RatingBar wineRating) {
    this.rootView = rootView;
    this.button0 = button0;
    this.button1 = button1;
    this.imageView = imageView;
    this.text = text;
    this.title = title;
    this.toolbar = toolbar;
    this.wineRating = wineRating;
  }

  @NonNull
  public View getRoot() {
    return getRootLayout();
  }

  @NonNull
  public ConstraintLayout getRootLayout() {
    return rootView;
  }

  @NonNull
  public static ActivityEngagementSocialBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityEngagementSocialBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the returned view as the layout root; parent, when non-null, only lends
    // its layout params.
    View root = inflater.inflate(R.layout.activity_engagement_social, parent, false);
    // Requires a non-null parent, because addView on null throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityEngagementSocialBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.button_0;
      LinearLayout button0 = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (button0 == null) {
        break missingId;
      }

      id = R.id.button_1;
      LinearLayout button1 = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (button1 == null) {
        break missingId;
      }

      // This id is imageView in camel case, unlike the snake_case ids around it; the lookup needs
      // the exact resource name used in the layout.
      id = R.id.imageView;
      ImageView imageView = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.text;
      TextView text = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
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

      id = R.id.wine_rating;
      RatingBar wineRating = (RatingBar) ViewBindings.findChildViewById(rootView, id);
      if (wineRating == null) {
        break missingId;
      }

      return new ActivityEngagementSocialBinding((ConstraintLayout) rootView, button0, button1,
          imageView, text, title, toolbar, wineRating);
    }
    // Reached only by a break, with id set to the absent view's id. For example, a layout that
    // lacks wine_rating but has all the others reports wine_rating.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
