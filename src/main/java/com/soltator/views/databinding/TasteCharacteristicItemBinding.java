/*
 * Binds the taste_characteristic_item layout to a holder of typed child references under a
 * LinearLayout root. inflate builds the tree and delegates to bind, which checks each child in
 * turn, stops at the first absent one and reports it by resource name; nothing is constructed
 * until all lookups succeed.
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
import androidx.viewbinding.ViewBinding;

import com.soltator.views.R;

import androidx.viewbinding.ViewBindings;

public final class TasteCharacteristicItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed as plain View, so any view class in the layout with this id is accepted without a cast.
   */
  @NonNull
  public final View divider;

  @NonNull
  public final TextView group;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final TextView keywords;

  private TasteCharacteristicItemBinding(@NonNull LinearLayout rootView, @NonNull View divider,
      @NonNull TextView group, @NonNull ImageView imageView, @NonNull TextView keywords) {
    this.rootView = rootView;
    this.divider = divider;
    this.group = group;
    this.imageView = imageView;
    this.keywords = keywords;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TasteCharacteristicItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TasteCharacteristicItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.taste_characteristic_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TasteCharacteristicItemBinding bind(@NonNull View rootView) {
    int id;
    // Order matters for the error: divider, group, image_view and keywords are tried in that
    // sequence, so if both group and keywords are missing the message names group.
    missingId: {
      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.group;
      TextView group = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (group == null) {
        break missingId;
      }

      id = R.id.image_view;
      ImageView imageView = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.keywords;
      TextView keywords = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (keywords == null) {
        break missingId;
      }

      // The constructor runs only after every lookup returned non-null, so each public field of
      // the result is non-null.
      return new TasteCharacteristicItemBinding((LinearLayout) rootView, divider, group, imageView,
          keywords);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
