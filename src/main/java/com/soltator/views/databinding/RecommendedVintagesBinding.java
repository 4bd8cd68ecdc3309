/*
 * Binds the recommended_vintages layout, a CardView holding a RecyclerView, a TextView and a plain
 * View. inflate builds the tree and calls bind. bind finds the three children by id in the order
 * extra_space, recycler_view, show_all_vintages and throws a NullPointerException naming the first
 * one absent. The returned binding holds the root and the three views.
 */
package com.soltator.views.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.soltator.views.R;

import androidx.viewbinding.ViewBindings;

public final class RecommendedVintagesBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  /**
   * Declared as View, so any view class with the id extra_space satisfies bind.
   */
  @NonNull
  public final View extraSpace;

  /**
   * bind only finds this RecyclerView; this class attaches no adapter or layout manager to it.
   */
  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView showAllVintages;

  private RecommendedVintagesBinding(@NonNull CardView rootView, @NonNull View extraSpace,
      @NonNull RecyclerView recyclerView, @NonNull TextView showAllVintages) {
    this.rootView = rootView;
    this.extraSpace = extraSpace;
    this.recyclerView = recyclerView;
    this.showAllVintages = showAllVintages;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static RecommendedVintagesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RecommendedVintagesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached; when attachToParent is true, the root is added to parent, which must
    // then be non-null.
    View root = inflater.inflate(R.layout.recommended_vintages, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecommendedVintagesBinding bind(@NonNull View rootView) {
    // id keeps the last looked-up view id so a missing view can be reported by name.
    int id;
    // If recycler_view is missing, extra_space passes first, id then holds R.id.recycler_view, and
    // the break reports that name.
    missingId: {
      id = R.id.extra_space;
      View extraSpace = ViewBindings.findChildViewById(rootView, id);
      if (extraSpace == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.show_all_vintages;
      TextView showAllVintages = ViewBindings.findChildViewById(rootView, id);
      if (showAllVintages == null) {
        break missingId;
      }

      // The cast requires the root to be a CardView; any other root type throws a
      // ClassCastException.
      return new RecommendedVintagesBinding((CardView) rootView, extraSpace, recyclerView,
          showAllVintages);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
