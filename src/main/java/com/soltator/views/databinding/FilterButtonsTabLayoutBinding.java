/*
 * Binds filter_buttons_tab_layout, a ConstraintLayout that wraps one Material TabLayout exposed as
 * filterButtons. inflate builds the view and passes it to bind. bind resolves the TabLayout by id
 * and throws a NullPointerException naming filter_buttons if it is absent.
 */
package com.soltator.views.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.tabs.TabLayout;
import com.soltator.views.R;

import androidx.viewbinding.ViewBindings;

public final class FilterButtonsTabLayoutBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TabLayout filterButtons;

  private FilterButtonsTabLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull TabLayout filterButtons) {
    this.rootView = rootView;
    this.filterButtons = filterButtons;
  }

  @NonNull
  public View getRoot() {
    return getTypedRoot();
  }

  @NonNull
  public ConstraintLayout getTypedRoot() {
    return rootView;
  }

  @NonNull
  public static FilterButtonsTabLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FilterButtonsTabLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.filter_buttons_tab_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FilterButtonsTabLayoutBinding bind(@NonNull View rootView) {
    // Breaking out reports the id of the first missing view.
    int id;
    missingId: {
      id = R.id.filter_buttons;
      // Only one child is required, so the labelled block can break out at a single point, and id
      // can only be R.id.filter_buttons when the message is built.
      TabLayout filterButtons = (TabLayout) ViewBindings.findChildViewById(rootView, id);
      if (filterButtons == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, and the found view must be a TabLayout. Otherwise the
      // casts throw ClassCastException instead of the missing-view error.
      return new FilterButtonsTabLayoutBinding((ConstraintLayout) rootView, filterButtons);
    }
    // The full resource name of filter_buttons goes into the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
