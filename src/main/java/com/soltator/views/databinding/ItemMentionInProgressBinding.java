/*
 * Binds the item_mention_in_progress layout, whose root is a ShimmerView holding two image views
 * with the ids placeholder_text_image and placeholder_user_image. Both inflate overloads create
 * the tree and pass it to bind. bind looks up the two images by id in that order and builds the
 * holder only when both are found, so every field of a returned instance is set.
 */
package com.soltator.views.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.soltator.views.R;
import com.soltator.views.ShimmerView;

import androidx.viewbinding.ViewBindings;

public final class ItemMentionInProgressBinding implements ViewBinding {
  @NonNull
  private final ShimmerView rootView;

  @NonNull
  public final ImageView placeholderTextImage;

  @NonNull
  public final ImageView placeholderUserImage;

  private ItemMentionInProgressBinding(@NonNull ShimmerView rootView,
      @NonNull ImageView placeholderTextImage, @NonNull ImageView placeholderUserImage) {
    this.rootView = rootView;
    this.placeholderTextImage = placeholderTextImage;
    this.placeholderUserImage = placeholderUserImage;
  }

  @Override
  @NonNull
  public ShimmerView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMentionInProgressBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMentionInProgressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachment off so that the ShimmerView root is the view handed to bind.
    View root = inflater.inflate(R.layout.item_mention_in_progress, parent, false);
    if (attachToParent) {
      // The parent must not be null when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMentionInProgressBinding bind(@NonNull View rootView) {
    // id always holds the view being looked up, so a failed lookup can be reported by name.
    int id;
    // The first missing image breaks out of this labelled block, so at most one missing id is ever
    // reported.
    missingId: {
      id = R.id.placeholder_text_image;
      ImageView placeholderTextImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (placeholderTextImage == null) {
        break missingId;
      }

      id = R.id.placeholder_user_image;
      ImageView placeholderUserImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (placeholderUserImage == null) {
        break missingId;
      }

      // The root must be a ShimmerView. This cast is the only check of the root's type and throws
      // ClassCastException otherwise.
      return new ItemMentionInProgressBinding((ShimmerView) rootView, placeholderTextImage,
          placeholderUserImage);
    }
    // Looks up the resource name for the id that failed, giving a readable message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
