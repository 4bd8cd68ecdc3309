/*
 * Binds the winery_description layout, whose top view is a LinearLayout holding one required
 * TextView with id description. bind fails with a NullPointerException naming that id when it is
 * absent; otherwise it returns a binding that exposes both views.
 */
package com.soltator.views.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.soltator.views.R;

import androidx.viewbinding.ViewBindings;

public final class WineryDescriptionBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView description;

  private WineryDescriptionBinding(@NonNull LinearLayout rootView, @NonNull TextView description) {
    this.rootView = rootView;
    this.description = description;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WineryDescriptionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WineryDescriptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only shapes layout parameters here; the binding always wraps the
    // layout's own top view.
    View root = inflater.inflate(R.layout.winery_description, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WineryDescriptionBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id, which is then reported.
    int id;
    missingId: {
      id = R.id.description;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      // Casting to LinearLayout throws ClassCastException if the layout's top view is of another
      // type.
      return new WineryDescriptionBinding((LinearLayout) rootView, description);
    }
    // Only the single description lookup can lead here.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
