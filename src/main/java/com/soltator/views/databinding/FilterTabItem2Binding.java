/*
 * Binds filter_tab_item2, a ConstraintLayout with a badge text view, an icon and a text view. bind
 * looks up the badge under an app id but the icon and text under framework ids. inflate builds the
 * layout and passes the root to bind, which throws a NullPointerException naming the first id it
 * cannot find.
 */
package com.soltator.views.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.soltator.views.R;

import androidx.viewbinding.ViewBindings;

public final class FilterTabItem2Binding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView badge;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView text1;

  private FilterTabItem2Binding(@NonNull ConstraintLayout rootView, @NonNull TextView badge,
      @NonNull ImageView icon, @NonNull TextView text1) {
    this.rootView = rootView;
    this.badge = badge;
    this.icon = icon;
    this.text1 = text1;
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
  public static FilterTabItem2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FilterTabItem2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.filter_tab_item2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FilterTabItem2Binding bind(@NonNull View rootView) {
    // Breaking out reports the id of the first missing view.
    int id;
    missingId: {
      id = R.id.badge;
      TextView badge = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (badge == null) {
        break missingId;
      }

      // android.R.id.icon is a framework id, not an entry in the app's R class. The layout must
      // use that same framework id for the lookup to succeed.
      id = android.R.id.icon;
      ImageView icon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      // Like the icon, this uses the framework id android.R.id.text1, so a layout that declares
      // its own text1 id instead is not matched.
      id = android.R.id.text1;
      TextView text1 = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (text1 == null) {
        break missingId;
      }

      return new FilterTabItem2Binding((ConstraintLayout) rootView, badge, icon, text1);
    }
    // For a missing framework id, getResourceName returns a name in the android package rather
    // than the app's, so the message shows which namespace the lookup used.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
