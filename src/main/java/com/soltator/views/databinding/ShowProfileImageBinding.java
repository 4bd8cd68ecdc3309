/*
 * Wraps the show_profile_image layout: a FrameLayout root containing a CardView and a custom
 * AspectRatioImageView. bind looks up the card and then the image by ID and throws a
 * NullPointerException that names the first missing one. It stores the root both behind getRoot()
 * and as main.
 */
package com.soltator.views.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.soltator.views.AspectRatioImageView;
import com.soltator.views.R;

import androidx.viewbinding.ViewBindings;

public final class ShowProfileImageBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final CardView cardview;

  @NonNull
  public final AspectRatioImageView imageview;

  /**
   * Holds the root FrameLayout, the same object as rootView, and is not searched by ID.
   */
  @NonNull
  public final FrameLayout main;

  private ShowProfileImageBinding(@NonNull FrameLayout rootView, @NonNull CardView cardview,
      @NonNull AspectRatioImageView imageview, @NonNull FrameLayout main) {
    this.rootView = rootView;
    this.cardview = cardview;
    this.imageview = imageview;
    this.main = main;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ShowProfileImageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShowProfileImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With a parent given and attachToRoot false, the inflater builds layout params for that
    // parent. addView below then needs the parent to be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.show_profile_image, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShowProfileImageBinding bind(@NonNull View rootView) {
    CardView cardview = (CardView) ViewBindings.findChildViewById(rootView, R.id.cardview);
    if (cardview == null) {
      String missingId = rootView.getResources().getResourceName(R.id.cardview);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    // findChildViewById searches nested descendants, so the image is found whether it sits
    // directly under the root or inside the card.
    AspectRatioImageView imageview = (AspectRatioImageView) ViewBindings.findChildViewById(rootView, R.id.imageview);
    if (imageview == null) {
      String missingId = rootView.getResources().getResourceName(R.id.imageview);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    FrameLayout main = (FrameLayout) rootView;

    return new ShowProfileImageBinding(main, cardview, imageview, main);
  }
}
