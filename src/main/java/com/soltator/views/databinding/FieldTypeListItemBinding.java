/*
 * Binds field_type_list_item, a ConstraintLayout row with an AppCompatImageView and two text
 * views, key and value. inflate creates the row and passes its root to bind. bind finds each child
 * by id in the order image, key, value, and either builds the binding or throws a
 * NullPointerException that names the first id absent.
 */
package com.soltator.views.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.soltator.views.R;

import androidx.viewbinding.ViewBindings;

public final class FieldTypeListItemBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView imageView;

  @NonNull
  public final TextView key;

  @NonNull
  public final TextView value;

  private FieldTypeListItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView imageView, @NonNull TextView key, @NonNull TextView value) {
    this.rootView = rootView;
    this.imageView = imageView;
    this.key = key;
    this.value = value;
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
  public static FieldTypeListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FieldTypeListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.field_type_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FieldTypeListItemBinding bind(@NonNull View rootView) {
    // Breaking out reports the id of the first missing view.
    int id;
    missingId: {
      id = R.id.image_view;
      // The found view is cast to AppCompatImageView, so a plain ImageView under this id throws a
      // ClassCastException rather than taking the missing-view path.
      AppCompatImageView imageView = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.key;
      TextView key = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (key == null) {
        break missingId;
      }

      id = R.id.value;
      TextView value = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (value == null) {
        break missingId;
      }

      // All three children are non-null at this point. If any was absent, control left the block
      // with id set to that child's id.
      return new FieldTypeListItemBinding((ConstraintLayout) rootView, imageView, key, value);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
