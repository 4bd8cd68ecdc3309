/*
 * Binds a badge layout whose root is an EditorPickBadge holding two TextViews. inflate creates the
 * tree and passes its root to bind. bind finds barrelLight and then dealSavePercentage, and throws
 * with the resource name of the first one that is absent.
 */
package com.soltator.views.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.soltator.views.EditorPickBadge;
import com.soltator.views.R;

import androidx.viewbinding.ViewBindings;

public final class EditorPickBinding implements ViewBinding {
  @NonNull
  private final EditorPickBadge rootView;

  @NonNull
  public final TextView barrelLight;

  @NonNull
  public final TextView dealSavePercentage;

  private EditorPickBinding(@NonNull EditorPickBadge rootView, @NonNull TextView barrelLight,
      @NonNull TextView dealSavePercentage) {
    this.rootView = rootView;
    this.barrelLight = barrelLight;
    this.dealSavePercentage = dealSavePercentage;
  }

  @Override
  @NonNull
  public EditorPickBadge getRoot() {
    return rootView;
  }

  @NonNull
  public static EditorPickBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EditorPickBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root stays detached unless attachToParent is true, in which case parent must be non-null
    // for addView.
    View root = inflater.inflate(R.layout.editor_pick, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EditorPickBinding bind(@NonNull View rootView) {
    // id always holds the view being looked up, so a missing one can be named in the exception.
    int id;
    // A child found under the right id but of another class throws ClassCastException at its cast,
    // not the NullPointerException below.
    missingId: {
      id = R.id.barrel_light;
      TextView barrelLight = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (barrelLight == null) {
        break missingId;
      }

      id = R.id.deal_save_percentage;
      TextView dealSavePercentage = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (dealSavePercentage == null) {
        break missingId;
      }

      // Only reached when both children exist; the root must be an EditorPickBadge or this cast
      // throws ClassCastException.
      return new EditorPickBinding((EditorPickBadge) rootView, barrelLight, dealSavePercentage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
