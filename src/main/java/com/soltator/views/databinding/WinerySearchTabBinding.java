/*
 * Binds the winery_search_tab layout, whose top view is itself the TextView exposed as text1, so
 * rootView and text1 are the same object and bind needs no child lookup.
 */
package com.soltator.views.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.soltator.views.R;

public final class WinerySearchTabBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView text1;

  private WinerySearchTabBinding(@NonNull TextView rootView, @NonNull TextView text1) {
    this.rootView = rootView;
    this.text1 = text1;
  }

  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static WinerySearchTabBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WinerySearchTabBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.winery_search_tab, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WinerySearchTabBinding bind(@NonNull View rootView) {
    // An explicit null check is needed because the cast alone would let null through into the
    // binding.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A top view that is not a TextView throws ClassCastException here.
    TextView text1 = (TextView) rootView;

    return new WinerySearchTabBinding((TextView) rootView, text1);
  }
}
