/*
 * Binds the ugc_report_type_item layout, a ConstraintLayout root holding one required text view
 * named value. inflate creates the views and hands the root to bind, which resolves that single
 * child or throws.
 */
package com.soltator.views.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.soltator.views.R;

import androidx.viewbinding.ViewBindings;

public final class UgcReportTypeItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView value;

  private UgcReportTypeItemBinding(@NonNull ConstraintLayout rootView, @NonNull TextView value) {
    this.rootView = rootView;
    this.value = value;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UgcReportTypeItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UgcReportTypeItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent lends layout params to the inflated root; addView attaches it only on request.
    View root = inflater.inflate(R.layout.ugc_report_type_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UgcReportTypeItemBinding bind(@NonNull View rootView) {
    int id;
    // With one lookup the labeled block has a single exit, yet id is still kept so the exception
    // can name R.id.value when it is absent.
    missingId: {
      id = R.id.value;
      TextView value = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (value == null) {
        break missingId;
      }

      // Requires the root to be a ConstraintLayout, else ClassCastException.
      return new UgcReportTypeItemBinding((ConstraintLayout) rootView, value);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
