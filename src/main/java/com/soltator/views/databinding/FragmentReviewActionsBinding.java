/*
 * Binds the fragment_review_actions layout, whose single required child is the review actions
 * recycler view. inflate creates the tree with the parent's layout params, attaches it only on
 * request, and delegates to bind. bind either returns a binding holding the root and that list or
 * throws naming the missing id.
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

public final class FragmentReviewActionsBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView reviewActions;

  private FragmentReviewActionsBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView reviewActions) {
    this.rootView = rootView;
    this.reviewActions = reviewActions;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentReviewActionsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentReviewActionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_review_actions, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentReviewActionsBinding bind(@NonNull View rootView) {
    int id;
    // The labelled block exits to the throw below when the lookup fails. The success path returns
    // from inside it, so the throw is reached only with id set to the missing view.
    missingId: {
      id = R.id.review_actions;
      RecyclerView reviewActions = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (reviewActions == null) {
        break missingId;
      }

      return new FragmentReviewActionsBinding((ConstraintLayout) rootView, reviewActions);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
