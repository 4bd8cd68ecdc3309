/*
 * Binds the fragment_mentions layout to typed fields. inflate builds the view tree, optionally
 * adds it to a parent, and passes its root to bind. bind fetches the recycler view and the
 * empty-state text view by id and wraps them with the root. Because bind either finds every
 * required child or throws, a returned binding never holds a null field.
 */
package com.soltator.views.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.soltator.views.R;

import androidx.viewbinding.ViewBindings;

public final class FragmentMentionsBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView mentionsRecyclerView;

  @NonNull
  public final TextView noUsersFound;

  private FragmentMentionsBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView mentionsRecyclerView, @NonNull TextView noUsersFound) {
    this.rootView = rootView;
    this.mentionsRecyclerView = mentionsRecyclerView;
    this.noUsersFound = noUsersFound;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMentionsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMentionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes inflate return the new root rather than the parent, while the parent
    // still shapes its layout params. Attaching happens separately, and a true attachToParent
    // needs a non-null parent because addView is called on it.
    View root = inflater.inflate(R.layout.fragment_mentions, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMentionsBinding bind(@NonNull View rootView) {
    // Each required child view is looked up in turn; the first missing one is reported by id.
    int id;
    missingId: {
      id = R.id.mentions_recycler_view;
      RecyclerView mentionsRecyclerView = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (mentionsRecyclerView == null) {
        break missingId;
      }

      id = R.id.no_users_found;
      TextView noUsersFound = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (noUsersFound == null) {
        break missingId;
      }

      // Casts the root to ConstraintLayout, so binding a view of another type throws
      // ClassCastException.
      return new FragmentMentionsBinding((ConstraintLayout) rootView, mentionsRecyclerView,
          noUsersFound);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
