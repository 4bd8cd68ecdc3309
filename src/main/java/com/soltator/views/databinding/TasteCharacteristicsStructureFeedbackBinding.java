/*
 * Binds the taste_characteristics_structure_feedback screen under a FrameLayout root, giving typed
 * access to its button, headings and list. Instances come only from inflate or bind; bind resolves
 * children by id and throws NullPointerException naming the first one missing, so a returned
 * binding always has every field set.
 */
package com.soltator.views.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.soltator.views.R;

import androidx.viewbinding.ViewBindings;

public final class TasteCharacteristicsStructureFeedbackBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final Button done;

  @NonNull
  public final TextView heading;

  /**
   * Only the view is held here; this class sets no adapter or layout manager on it.
   */
  @NonNull
  public final RecyclerView recyclerViewStructure;

  @NonNull
  public final TextView subHeading;

  private TasteCharacteristicsStructureFeedbackBinding(@NonNull FrameLayout rootView,
      @NonNull Button done, @NonNull TextView heading,
      @NonNull RecyclerView recyclerViewStructure, @NonNull TextView subHeading) {
    this.rootView = rootView;
    this.done = done;
    this.heading = heading;
    this.recyclerViewStructure = recyclerViewStructure;
    this.subHeading = subHeading;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TasteCharacteristicsStructureFeedbackBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TasteCharacteristicsStructureFeedbackBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // With a parent, the root gets that parent's layout params but stays detached unless
    // attachToParent is true, in which case parent.addView attaches it once.
    View root = inflater.inflate(R.layout.taste_characteristics_structure_feedback, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TasteCharacteristicsStructureFeedbackBinding bind(@NonNull View rootView) {
    int id;
    // id tracks the lookup in progress; breaking out with, say, R.id.recycler_view_structure still
    // in id makes getResourceName produce that entry's full name for the exception.
    missingId: {
      id = R.id.done;
      Button done = (Button) ViewBindings.findChildViewById(rootView, id);
      if (done == null) {
        break missingId;
      }

      id = R.id.heading;
      TextView heading = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (heading == null) {
        break missingId;
      }

      id = R.id.recycler_view_structure;
      RecyclerView recyclerViewStructure = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewStructure == null) {
        break missingId;
      }

      id = R.id.sub_heading;
      TextView subHeading = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (subHeading == null) {
        break missingId;
      }

      // Casting to FrameLayout assumes the layout's top element is one; otherwise
      // ClassCastException is thrown here, after all child lookups succeeded.
      return new TasteCharacteristicsStructureFeedbackBinding((FrameLayout) rootView, done, heading,
          recyclerViewStructure, subHeading);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
