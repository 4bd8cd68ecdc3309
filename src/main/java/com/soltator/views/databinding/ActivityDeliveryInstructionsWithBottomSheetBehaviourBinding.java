/*
 * Turns the delivery-instructions bottom-sheet layout into two typed references, a RecyclerView
 * and a plain View, around a ConstraintLayout root. inflate loads the layout and passes its root
 * to bind. bind either finds both children and constructs the binding, or throws naming the first
 * missing id.
 */
package com.soltator.views.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.soltator.views.R;

import androidx.viewbinding.ViewBindings;

public final class ActivityDeliveryInstructionsWithBottomSheetBehaviourBinding implements ViewBinding {
  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View view;

  /**
   * Private, so only bind creates instances, after both children are found.
   */
  private ActivityDeliveryInstructionsWithBottomSheetBehaviourBinding(
      @NonNull ConstraintLayout rootView, @NonNull RecyclerView recyclerView, @NonNull View view) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
    this.view = view;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDeliveryInstructionsWithBottomSheetBehaviourBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDeliveryInstructionsWithBottomSheetBehaviourBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false here so bind receives the layout root. parent is attached to afterwards only
    // on request, and must then be non-null.
    View root = inflater.inflate(R.layout.activity_delivery_instructions_with_bottom_sheet_behaviour, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDeliveryInstructionsWithBottomSheetBehaviourBinding bind(
      @NonNull View rootView) {
    // Each required child is looked up in turn; a missing one leaves the block with its id.
    int id;
    // recycler_view is checked before view, so if both are missing the message names
    // recycler_view.
    missingId: {
      id = R.id.recycler_view;
      RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.view;
      // Not cast, so a view of any type under this id satisfies the binding.
      View view = ViewBindings.findChildViewById(rootView, id);
      if (view == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout throws ClassCastException here, after both lookups
      // succeeded.
      return new ActivityDeliveryInstructionsWithBottomSheetBehaviourBinding(
          (ConstraintLayout) rootView, recyclerView, view);
    }
    // The numeric id is converted to its resource name so the message identifies the missing
    // child.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
