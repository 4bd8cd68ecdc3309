/*
 * Binds field_type_list_header_item, a ConstraintLayout that holds a header text view and a
 * sub-header text view. inflate builds the layout and passes the root to bind. bind resolves both
 * children by id or throws a NullPointerException that names the first id missing.
 */
package com.soltator.views.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.soltator.views.R;

import androidx.viewbinding.ViewBindings;

public final class FieldTypeListHeaderItemBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView header;

  @NonNull
  public final TextView subHeader;

  private FieldTypeListHeaderItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView header, @NonNull TextView subHeader) {
    this.rootView = rootView;
    this.header = header;
    this.subHeader = subHeader;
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
  public static FieldTypeListHeaderItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FieldTypeListHeaderItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params during inflation; adding the view happens separately
    // when attachToParent is true.
    View root = inflater.inflate(R.layout.field_type_list_header_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FieldTypeListHeaderItemBinding bind(@NonNull View rootView) {
    // Breaking out reports the id of the first missing view.
    int id;
    // header is searched before sub_header, so a layout missing both reports header.
    missingId: {
      id = R.id.header;
      TextView header = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.sub_header;
      TextView subHeader = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (subHeader == null) {
        break missingId;
      }

      // This runs only when both lookups return non-null views, and the root must be a
      // ConstraintLayout for the cast to succeed.
      return new FieldTypeListHeaderItemBinding((ConstraintLayout) rootView, header, subHeader);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
