/*
 * Wraps a loading layout whose root is a FrameLayout with no child fields bound. inflate builds
 * it, and bind only checks and casts the root.
 */
package com.soltator.views.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.soltator.views.R;

import java.util.Objects;

public final class ExploreResultsLoadingBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  private ExploreResultsLoadingBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ExploreResultsLoadingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ExploreResultsLoadingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root comes back detached unless attachToParent is true, which then needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.explore_results_loading, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ExploreResultsLoadingBinding bind(@NonNull View rootView) {
    Objects.requireNonNull(rootView, "rootView");

    // A null root fails the check above with the message rootView; a root that is not a
    // FrameLayout fails this cast with ClassCastException.
    return new ExploreResultsLoadingBinding((FrameLayout) rootView);
  }
}
