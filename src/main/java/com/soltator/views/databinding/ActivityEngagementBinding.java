/*
 * Turns the engagement layout into typed references for nine children: a button, two image views
 * and the container of one of them, two text views, an appcompat Toolbar, a vintage label and a
 * price-style buy control. inflate loads the layout and hands its root to bind. bind resolves the
 * children in a fixed order and builds the binding through the private constructor. The first
 * child that cannot be found stops the process with an exception naming its id.
 */
package com.soltator.views.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.soltator.views.FancyPriceView;
import com.soltator.views.R;

import androidx.viewbinding.ViewBindings;

public final class ActivityEngagementBinding implements ViewBinding {
  @NonNull
  public final Button button;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final ImageView scaledRotatedImageView;

  @NonNull
  public final LinearLayout scaledRotatedImageViewContainer;

  @NonNull
  public final TextView text;

  @NonNull
  public final TextView title;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView vcAlternateVintage;

  @NonNull
  public final FancyPriceView vcBuyButton;

  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Private, so every instance comes from bind with all nine children checked non-null.
   */
  private ActivityEngagementBinding(@NonNull ConstraintLayout rootView, @NonNull Button button,
      @NonNull ImageView imageView, @NonNull ImageView scaledRotatedImageView,
      @NonNull LinearLayout scaledRotatedImageViewContainer, @NonNull TextView text,
      @NonNull TextView title, @NonNull Toolbar toolbar, @NonNull TextView vcAlternateVintage,
      @NonNull FancyPriceView vcBuyButton) {
    this.rootView = rootView;
    this.button = button;
    this.imageView = imageView;
    this.scaledRotatedImageView = scaledRotatedImageView;
    this.scaledRotatedImageViewContainer = scaledRotatedImageViewContainer;
    this.text = text;
    this.title = title;
    this.toolbar = toolbar;
    this.vcAlternateVintage = vcAlternateVintage;
    this.vcBuyButton = vcBuyButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityEngagementBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityEngagementBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated with attach false, so bind receives this layout's root and not
    // parent. When attachToParent is true, parent must be non-null or addView throws.
    View root = inflater.inflate(R.layout.activity_engagement, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityEngagementBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; a missing one leaves the block with its id.
    int id;
    // A shared id tracks progress. If, say, the first six lookups succeed and toolbar is missing,
    // id holds R.id.toolbar at the break, and vc_alternate_vintage and vc_buy_button are never
    // looked up.
    missingId: {
      id = R.id.button;
      Button button = (Button) ViewBindings.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }

      id = R.id.imageView;
      ImageView imageView = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.scaled_rotated_image_view;
      ImageView scaledRotatedImageView = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (scaledRotatedImageView == null) {
        break missingId;
      }

      id = R.id.scaled_rotated_image_view_container;
      // Checked separately from scaled_rotated_image_view, so the container and its image are both
      // required. A container that is not a LinearLayout fails this cast with ClassCastException.
      LinearLayout scaledRotatedImageViewContainer = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (scaledRotatedImageViewContainer == null) {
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
      // The cast targets the androidx.appcompat Toolbar. A framework android.widget.Toolbar under
      // this id would throw ClassCastException rather than the missing-view exception.
      Toolbar toolbar = (Toolbar) ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.vc_alternate_vintage;
      TextView vcAlternateVintage = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (vcAlternateVintage == null) {
        break missingId;
      }

      id = R.id.vc_buy_button;
      // FancyPriceView is the custom type also used for continue controls in the other bindings; a
      // view of any other class under this id fails the cast.
      FancyPriceView vcBuyButton = (FancyPriceView) ViewBindings.findChildViewById(rootView, id);
      if (vcBuyButton == null) {
        break missingId;
      }

      // The root cast happens only after all nine lookups succeed. A non-ConstraintLayout root
      // then throws ClassCastException.
      return new ActivityEngagementBinding((ConstraintLayout) rootView, button, imageView,
          scaledRotatedImageView, scaledRotatedImageViewContainer, text, title, toolbar,
          vcAlternateVintage, vcBuyButton);
    }
    // Only reached by a break, so the resource name is always that of the first missing child.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
