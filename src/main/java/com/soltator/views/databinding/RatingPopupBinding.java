/*
 * Wraps the rating_popup layout, whose root is itself a DragView. bind does no child lookup and
 * stores that root twice, as rootView and as the public ratingBarTextView field, so both refer to
 * the same object.
 */
package com.soltator.views.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.soltator.views.DragView;
import com.soltator.views.R;

public final class RatingPopupBinding implements ViewBinding {
  @NonNull
  private final DragView rootView;

  @NonNull
  public final DragView ratingBarTextView;

  private RatingPopupBinding(@NonNull DragView rootView, @NonNull DragView ratingBarTextView) {
    this.rootView = rootView;
    this.ratingBarTextView = ratingBarTextView;
  }

  @Override
  @NonNull
  public DragView getRoot() {
    return rootView;
  }

  @NonNull
  public static RatingPopupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RatingPopupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot false and added by hand only when attachToParent is true, which
    // then requires a non-null parent.
    View root = inflater.inflate(R.layout.rating_popup, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RatingPopupBinding bind(@NonNull View rootView) {
    // This explicit guard stands in for the missing-view check, since there is no child lookup
    // that could fail. A null root throws a NullPointerException with the message "rootView".
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws a ClassCastException if the layout root is not a DragView.
    DragView ratingBarTextView = (DragView) rootView;

    return new RatingPopupBinding((DragView) rootView, ratingBarTextView);
  }
}
