/*
 * Binds a tab layout that holds a FriendsView and a TextView under a LinearLayout root. inflate
 * builds the layout and hands its root to bind. bind looks the two children up in order and
 * throws, naming the first missing id, if either is absent.
 */
package com.soltator.views.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.soltator.views.FriendsView;
import com.soltator.views.R;

import androidx.viewbinding.ViewBindings;

public final class CustomTabFriendsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FriendsView friends;

  @NonNull
  public final TextView text1;

  private CustomTabFriendsBinding(@NonNull LinearLayout rootView, @NonNull FriendsView friends,
      @NonNull TextView text1) {
    this.rootView = rootView;
    this.friends = friends;
    this.text1 = text1;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CustomTabFriendsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CustomTabFriendsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only for layout params and attachment happens below, so attachToParent true
    // with a null parent throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.custom_tab_friends, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CustomTabFriendsBinding bind(@NonNull View rootView) {
    // id always holds the view being looked up, so a missing one can be named in the exception.
    int id;
    missingId: {
      id = R.id.friends;
      FriendsView friends = (FriendsView) ViewBindings.findChildViewById(rootView, id);
      if (friends == null) {
        break missingId;
      }

      // This id comes from the platform's android.R, not the app's R, so the layout must use that
      // shared id for the lookup to succeed.
      id = android.R.id.text1;
      TextView text1 = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (text1 == null) {
        break missingId;
      }

      // Reached only when both lookups found views; the root must be a LinearLayout or this cast
      // throws ClassCastException.
      return new CustomTabFriendsBinding((LinearLayout) rootView, friends, text1);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
