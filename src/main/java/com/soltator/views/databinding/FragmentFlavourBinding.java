/*
 * Binds fragment_flavour, a ConstraintLayout that holds a RecyclerView exposed as
 * flavourRecyclerView. inflate creates the view tree and passes the root to bind. bind resolves
 * the RecyclerView by id or throws a NullPointerException naming flavour_recycler_view.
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

public final class FragmentFlavourBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView flavourRecyclerView;

  private FragmentFlavourBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView flavourRecyclerView) {
    this.rootView = rootView;
    this.flavourRecyclerView = flavourRecyclerView;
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
  public static FragmentFlavourBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFlavourBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated with attachToRoot false, and the root is added to the parent only
    // when attachToParent is true. In that case a null parent fails in addView.
    View root = inflater.inflate(R.layout.fragment_flavour, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFlavourBinding bind(@NonNull View rootView) {
    // Breaking out reports the id of the first missing view.
    int id;
    missingId: {
      id = R.id.flavour_recycler_view;
      // The view found under this id must be a RecyclerView, or the cast throws ClassCastException
      // instead of the missing-view error.
      RecyclerView flavourRecyclerView = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (flavourRecyclerView == null) {
        break missingId;
      }

      // Reached only when the lookup succeeded. The root must be a ConstraintLayout.
      return new FragmentFlavourBinding((ConstraintLayout) rootView, flavourRecyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
