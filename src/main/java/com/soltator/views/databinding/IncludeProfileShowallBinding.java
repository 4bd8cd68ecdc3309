/*
 * Binds include_profile_showall, a ConstraintLayout with a divider view and a show-all text view.
 * inflate builds the tree and optionally attaches it. bind looks up both children by id, returning
 * the holder or throwing with the resource name of the first one missing.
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

public final class IncludeProfileShowallBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View divider;

  @NonNull
  public final TextView showAll;

  private IncludeProfileShowallBinding(@NonNull ConstraintLayout rootView, @NonNull View divider,
      @NonNull TextView showAll) {
    this.rootView = rootView;
    this.divider = divider;
    this.showAll = showAll;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IncludeProfileShowallBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IncludeProfileShowallBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false lets inflate return this layout's root instead of the parent while still using
    // the parent's layout params; addView then needs a non-null parent.
    View root = inflater.inflate(R.layout.include_profile_showall, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IncludeProfileShowallBinding bind(@NonNull View rootView) {
    // Each required child view is looked up in turn; the first missing one is reported by id.
    int id;
    missingId: {
      id = R.id.divider;
      // divider is typed as a plain View, so no cast can fail for it; only its absence stops the
      // bind.
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.show_all;
      TextView showAll = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (showAll == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout, so another root type throws ClassCastException.
      return new IncludeProfileShowallBinding((ConstraintLayout) rootView, divider, showAll);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
