/*
 * Binds the winecard_loading_card layout without looking up any children: rootView and cardInfo
 * both refer to the layout's top CardView.
 */
package com.soltator.views.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;

import com.soltator.views.R;

public final class WinecardLoadingCardBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final CardView cardInfo;

  private WinecardLoadingCardBinding(@NonNull CardView rootView, @NonNull CardView cardInfo) {
    this.rootView = rootView;
    this.cardInfo = cardInfo;
  }

  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static WinecardLoadingCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WinecardLoadingCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.winecard_loading_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WinecardLoadingCardBinding bind(@NonNull View rootView) {
    // The explicit check is needed because this bind does no lookup that would fail on null;
    // without it, a null root would produce a binding holding null.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The layout's top view itself serves as cardInfo; a top view that is not a CardView throws
    // ClassCastException here.
    CardView cardInfo = (CardView) rootView;

    return new WinecardLoadingCardBinding((CardView) rootView, cardInfo);
  }
}
