/*
 * Binds how_does_it_work_card by wrapping its FrameLayout root, with no child views fetched by id.
 * inflate builds the card, attaches it to the parent only when asked, and hands the root to bind,
 * which rejects null and casts it.
 */
package com.soltator.views.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.soltator.views.R;

public final class HowDoesItWorkCardBinding {
  @NonNull
  private final FrameLayout rootView;

  private HowDoesItWorkCardBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HowDoesItWorkCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HowDoesItWorkCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so this returns the card root, not the parent, which bind then casts
    // to FrameLayout.
    View root = inflater.inflate(R.layout.how_does_it_work_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HowDoesItWorkCardBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new HowDoesItWorkCardBinding((FrameLayout) rootView);
  }
}
