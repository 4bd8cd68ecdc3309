/*
 * Binds highlights_item, a RelativeLayout row with a divider, a SpannableTextView description and
 * a badge image. bind fetches the three children by id, reuses the root as highlightItem, and
 * builds the holder. If a child is missing, it throws with the resource name of the first one
 * missing.
 */
package com.soltator.views.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.soltator.views.R;
import com.soltator.views.SpannableTextView;

import androidx.viewbinding.ViewBindings;

public final class HighlightsItemBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final View divider;

  @NonNull
  public final SpannableTextView highlightDescription;

  @NonNull
  public final RelativeLayout highlightItem;

  @NonNull
  public final ImageView imageViewBadge;

  private HighlightsItemBinding(@NonNull RelativeLayout rootView, @NonNull View divider,
      @NonNull SpannableTextView highlightDescription, @NonNull RelativeLayout highlightItem,
      @NonNull ImageView imageViewBadge) {
    this.rootView = rootView;
    this.divider = divider;
    this.highlightDescription = highlightDescription;
    this.highlightItem = highlightItem;
    this.imageViewBadge = imageViewBadge;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HighlightsItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HighlightsItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps the return value on the new row root instead of the parent.
    // Attaching, when asked, is done with addView and requires a non-null parent.
    View root = inflater.inflate(R.layout.highlights_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HighlightsItemBinding bind(@NonNull View rootView) {
    // Each required child view is looked up in turn; the first missing one is reported by id.
    int id;
    missingId: {
      id = R.id.divider;
      // divider is kept as a plain View, so any view type under that id is accepted.
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.highlight_description;
      SpannableTextView highlightDescription = (SpannableTextView) ViewBindings.findChildViewById(rootView, id);
      if (highlightDescription == null) {
        break missingId;
      }

      // highlightItem is the root itself and needs no lookup, so id is left on
      // highlight_description here; the next lookup overwrites it before any failure can be
      // reported.
      RelativeLayout highlightItem = (RelativeLayout) rootView;

      id = R.id.imageViewBadge;
      ImageView imageViewBadge = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (imageViewBadge == null) {
        break missingId;
      }

      // rootView and highlightItem are the same object, passed twice.
      return new HighlightsItemBinding((RelativeLayout) rootView, divider, highlightDescription,
          highlightItem, imageViewBadge);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
