/*
 * Wraps the view tree of layout wine_explorer_search_filter_item in a holder with typed references
 * to its root ConstraintLayout, a left ImageView and a SpannableTextView title. The inflate
 * overloads create the tree and pass it to bind, which finds the children by id and builds the
 * holder. Callers then reach the views through the public fields or getRoot.
 */
package com.soltator.views.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.soltator.views.R;
import com.soltator.views.SpannableTextView;

import androidx.viewbinding.ViewBindings;

public final class GarvoDexSearchFilterItemBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final ImageView imageViewLeft;

  @NonNull
  public final SpannableTextView title;

  private GarvoDexSearchFilterItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout container, @NonNull ImageView imageViewLeft,
      @NonNull SpannableTextView title) {
    this.rootView = rootView;
    this.container = container;
    this.imageViewLeft = imageViewLeft;
    this.title = title;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GarvoDexSearchFilterItemBinding bind(@NonNull View rootView) {
    // The root itself is exposed as container, so this cast runs first. A root of any other type
    // fails with ClassCastException before any lookup.
    ConstraintLayout container = (ConstraintLayout) rootView;

    int id;
    // id is set before each lookup, so when a lookup returns null and breaks out, id still names
    // the missing child. For example, a tree with no title child throws with the resource name of
    // R.id.title.
    missingId: {
      id = R.id.image_view_left;
      ImageView imageViewLeft = ViewBindings.findChildViewById(rootView, id);
      if (imageViewLeft == null) {
        break missingId;
      }

      id = R.id.title;
      SpannableTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new GarvoDexSearchFilterItemBinding((ConstraintLayout) rootView, container,
          imageViewLeft, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static GarvoDexSearchFilterItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GarvoDexSearchFilterItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.wine_explorer_search_filter_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
