/*
 * Binds filter_tab_item, a ConstraintLayout with an image, a selected-item count and a tab title.
 * inflate creates the layout and passes its root to bind. bind finds each child by id in the order
 * image, count, title, and either returns the binding or throws a NullPointerException that names
 * the first id not found.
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

import com.soltator.views.R;

import androidx.viewbinding.ViewBindings;

public final class FilterTabItemBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final TextView selectedItemCount;

  @NonNull
  public final TextView tabTitle;

  private FilterTabItemBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView imageView,
      @NonNull TextView selectedItemCount, @NonNull TextView tabTitle) {
    this.rootView = rootView;
    this.imageView = imageView;
    this.selectedItemCount = selectedItemCount;
    this.tabTitle = tabTitle;
  }

  @NonNull
  public View getRoot() {
    return getTypedRoot();
  }

  @NonNull
  public ConstraintLayout getTypedRoot() {
    return rootView;
  }

  @NonNull
  public static FilterTabItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FilterTabItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.filter_tab_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FilterTabItemBinding bind(@NonNull View rootView) {
    // Breaking out reports the id of the first missing view.
    int id;
    missingId: {
      // This is the same R.id.image_view used by FieldTypeListItemBinding. Here it is cast only to
      // ImageView, so any ImageView subclass under this id is accepted.
      id = R.id.image_view;
      ImageView imageView = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      // If both the count and the title are missing, this earlier check breaks first, and the
      // message names selected_item_count.
      id = R.id.selected_item_count;
      TextView selectedItemCount = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (selectedItemCount == null) {
        break missingId;
      }

      id = R.id.tab_title;
      TextView tabTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tabTitle == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout for the cast to succeed. All three children are known
      // to be non-null here.
      return new FilterTabItemBinding((ConstraintLayout) rootView, imageView, selectedItemCount,
          tabTitle);
    }
    // id is left at the lookup that failed, and its resource name becomes the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
