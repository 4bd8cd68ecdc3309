/*
 * Wraps the subscribe_with_googlepay_button layout, whose root element is itself the exposed
 * googlePayButton, so bind does no child lookups and cannot fail on a missing id.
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

public final class SubscribeWithGooglepayButtonBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout googlePayButton;

  private SubscribeWithGooglepayButtonBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout googlePayButton) {
    this.rootView = rootView;
    this.googlePayButton = googlePayButton;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SubscribeWithGooglepayButtonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SubscribeWithGooglepayButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.subscribe_with_googlepay_button, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SubscribeWithGooglepayButtonBinding bind(@NonNull View rootView) {
    // The annotation does not stop a null at run time, so this check rejects it with the message
    // rootView; the casts below would otherwise let null through.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // googlePayButton and rootView are the same object; a root that is not a RelativeLayout throws
    // ClassCastException here.
    RelativeLayout googlePayButton = (RelativeLayout) rootView;

    return new SubscribeWithGooglepayButtonBinding((RelativeLayout) rootView, googlePayButton);
  }
}
