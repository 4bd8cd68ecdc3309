/*
 * Binds header_style_section, a layout made of a single TextView. bind does no lookups: the root
 * itself is cast to TextView and stored twice, as the root and as text1.
 */
package com.soltator.views.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.soltator.views.R;

public final class HeaderStyleSectionBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView text1;

  private HeaderStyleSectionBinding(@NonNull TextView rootView, @NonNull TextView text1) {
    this.rootView = rootView;
    this.text1 = text1;
  }

  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static HeaderStyleSectionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HeaderStyleSectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.header_style_section, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HeaderStyleSectionBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // text1 is the root view itself, not a child, so getRoot() and text1 always refer to the same
    // object and changes through either show in both.
    TextView text1 = (TextView) rootView;

    return new HeaderStyleSectionBinding((TextView) rootView, text1);
  }
}
