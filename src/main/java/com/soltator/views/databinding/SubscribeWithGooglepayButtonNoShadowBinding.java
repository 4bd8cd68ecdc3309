/*
 * Wraps the subscribe_with_googlepay_button_no_shadow layout and exposes only its RelativeLayout
 * root; no child views are looked up, so bind needs nothing but a non-null view of that type.
 */
package com.soltator.views.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.soltator.views.R;

public final class SubscribeWithGooglepayButtonNoShadowBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  private SubscribeWithGooglepayButtonNoShadowBinding(@NonNull RelativeLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SubscribeWithGooglepayButtonNoShadowBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SubscribeWithGooglepayButtonNoShadowBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if given, only supplies layout params during inflation; the root is added to it
    // afterwards only when attachToParent is true.
    View root = inflater.inflate(R.layout.subscribe_with_googlepay_button_no_shadow, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SubscribeWithGooglepayButtonNoShadowBinding bind(@NonNull View rootView) {
    // Rejects null with a NullPointerException whose message is rootView, since the cast alone
    // would accept it.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new SubscribeWithGooglepayButtonNoShadowBinding((RelativeLayout) rootView);
  }
}
