/*
 * Wraps the item_most_talked_about_header layout, whose root is a single SpannableTextView,
 * exposed both as the root and as header. Both inflate overloads end in bind, which only checks
 * for null and casts. There are no child lookups, so no missing-id error can occur.
 */
package com.soltator.views.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.soltator.views.R;
import com.soltator.views.SpannableTextView;

import java.util.Objects;

public final class ItemMostTalkedAboutHeaderBinding implements ViewBinding {
  @NonNull
  private final SpannableTextView rootView;

  @NonNull
  public final SpannableTextView header;

  private ItemMostTalkedAboutHeaderBinding(@NonNull SpannableTextView rootView,
      @NonNull SpannableTextView header) {
    this.rootView = rootView;
    this.header = header;
  }

  @Override
  @NonNull
  public SpannableTextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMostTalkedAboutHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMostTalkedAboutHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is created without being attached, so the SpannableTextView itself is returned.
    View root = inflater.inflate(R.layout.item_most_talked_about_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMostTalkedAboutHeaderBinding bind(@NonNull View rootView) {
    // A null root is rejected here with the message rootView.
    Objects.requireNonNull(rootView, "rootView");

    // header is the root view itself, not a child, so changes made through header or getRoot
    // affect the same view.
    SpannableTextView header = (SpannableTextView) rootView;

    return new ItemMostTalkedAboutHeaderBinding((SpannableTextView) rootView, header);
  }
}
