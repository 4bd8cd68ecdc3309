/*
 * Wraps the vc_card layout and exposes only its FrameLayout root; with no child references, bind
 * does no id lookups and fails only on a null or wrongly typed root.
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

public final class VcCardBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  private VcCardBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VcCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VcCardBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflates without attaching so that attachToParent alone decides whether parent.addView runs;
    // true requires a non-null parent.
    View root = inflater.inflate(R.layout.vc_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VcCardBinding bind(@NonNull View rootView) {
    // Null is rejected with message rootView because the cast on the next step would not catch it.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new VcCardBinding((FrameLayout) rootView);
  }
}
