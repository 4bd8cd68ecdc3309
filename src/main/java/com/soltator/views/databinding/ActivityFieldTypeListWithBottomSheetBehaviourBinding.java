/*
 * Binds the activity_field_type_list_with_bottom_sheet_behaviour layout to a RecyclerView and a
 * plain View child under a ConstraintLayout root. inflate creates the tree and passes the root to
 * bind. bind resolves both ids in order and throws a NullPointerException naming the first one it
 * cannot find.
 */
package com.soltator.views.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.soltator.views.R;

import androidx.viewbinding.ViewBindings;

public final class ActivityFieldTypeListWithBottomSheetBehaviourBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * Held as a plain View, so the view id in the layout may be any widget type without a cast
   * failing.
   */
  @NonNull
  public final View view;

  private ActivityFieldTypeListWithBottomSheetBehaviourBinding(
      @NonNull ConstraintLayout rootView, @NonNull RecyclerView recyclerView, @NonNull View view) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
    this.view = view;
  }

  @NonNull
  public View getRoot() {
    return getRootLayout();
  }

  @NonNull
  public ConstraintLayout getRootLayout() {
    return rootView;
  }

  @NonNull
  public static ActivityFieldTypeListWithBottomSheetBehaviourBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFieldTypeListWithBottomSheetBehaviourBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached so the root is returned; a non-null parent only provides its layout
    // params.
    View root = inflater.inflate(R.layout.activity_field_type_list_with_bottom_sheet_behaviour, parent, false);
    // addView needs a non-null parent whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFieldTypeListWithBottomSheetBehaviourBinding bind(@NonNull View rootView) {
    // id tracks the lookup in progress. Leaving the labelled block by break skips the constructor
    // and carries that id to the error below.
    int id;
    missingId: {
      id = R.id.recycler_view;
      RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.view;
      // No cast is needed since the field is a View, so only absence can fail here.
      View view = ViewBindings.findChildViewById(rootView, id);
      if (view == null) {
        break missingId;
      }

      return new ActivityFieldTypeListWithBottomSheetBehaviourBinding((ConstraintLayout) rootView,
          recyclerView, view);
    }
    // If both children are absent, recycler_view is looked up first and is the id reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
