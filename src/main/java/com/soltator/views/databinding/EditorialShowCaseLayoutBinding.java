/*
 * Binds a showcase card: a ConstraintLayout root with an action button, body and headline texts,
 * and a top image. bind looks up the four children in order and builds the binding only if all of
 * them exist. The root is also exposed as showcaseContainer, so that field and getRoot() refer to
 * one view.
 */
package com.soltator.views.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.button.MaterialButton;
import com.soltator.views.R;

import androidx.viewbinding.ViewBindings;

public final class EditorialShowCaseLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton actionButton;

  @NonNull
  public final TextView body;

  @NonNull
  public final TextView headline;

  @NonNull
  public final ConstraintLayout showcaseContainer;

  @NonNull
  public final ImageView topImage;

  private EditorialShowCaseLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton actionButton, @NonNull TextView body, @NonNull TextView headline,
      @NonNull ConstraintLayout showcaseContainer, @NonNull ImageView topImage) {
    this.rootView = rootView;
    this.actionButton = actionButton;
    this.body = body;
    this.headline = headline;
    this.showcaseContainer = showcaseContainer;
    this.topImage = topImage;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EditorialShowCaseLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EditorialShowCaseLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent gives layout params only. The root is attached below when attachToParent is true,
    // which then needs a non-null parent.
    View root = inflater.inflate(R.layout.editorial_show_case_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EditorialShowCaseLayoutBinding bind(@NonNull View rootView) {
    // id always holds the view being looked up, so a missing one can be named in the exception.
    int id;
    // The lookup order is action_button, body, headline, top_image; the first absent one ends the
    // block, and its id is the one reported.
    missingId: {
      id = R.id.action_button;
      MaterialButton actionButton = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }

      id = R.id.body;
      TextView body = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (body == null) {
        break missingId;
      }

      id = R.id.headline;
      TextView headline = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (headline == null) {
        break missingId;
      }

      // Assigned by cast without changing id, so if top_image is missing next, the message names
      // top_image and not the container. A root of another class throws ClassCastException here.
      ConstraintLayout showcaseContainer = (ConstraintLayout) rootView;

      id = R.id.top_image;
      ImageView topImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (topImage == null) {
        break missingId;
      }

      return new EditorialShowCaseLayoutBinding((ConstraintLayout) rootView, actionButton, body,
          headline, showcaseContainer, topImage);
    }
    // Resolves the stored numeric id to its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
