/*
 * Gives access to the alias text and user image of the item_mention layout, whose root is a
 * ConstraintLayout. Both inflate overloads delegate to bind, which looks up the two children by
 * id, alias first, and builds the holder only if both are present.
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

import com.soltator.views.R;

import androidx.viewbinding.ViewBindings;

public final class ItemMentionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView alias;

  @NonNull
  public final ImageView userImage;

  private ItemMentionBinding(@NonNull ConstraintLayout rootView, @NonNull TextView alias,
      @NonNull ImageView userImage) {
    this.rootView = rootView;
    this.alias = alias;
    this.userImage = userImage;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMentionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMentionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params. Attachment happens in the branch below.
    View root = inflater.inflate(R.layout.item_mention, parent, false);
    if (attachToParent) {
      // Throws if attachToParent is true and parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMentionBinding bind(@NonNull View rootView) {
    // id always holds the view being looked up, so a failed lookup can be reported by name.
    int id;
    // If alias is missing, user_image is never looked up, because the break skips the rest of the
    // block.
    missingId: {
      id = R.id.alias;
      TextView alias = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (alias == null) {
        break missingId;
      }

      id = R.id.user_image;
      ImageView userImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (userImage == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout here, the only check of its type.
      return new ItemMentionBinding((ConstraintLayout) rootView, alias, userImage);
    }
    // The message carries the resource name of whichever of the two ids was absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
