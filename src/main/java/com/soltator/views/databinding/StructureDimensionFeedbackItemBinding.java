/*
 * Inflates or wraps the structure_dimension_feedback_item layout and holds typed references to its
 * seek bar and two text views, all resolved once in bind. Both inflate overloads funnel into bind,
 * which looks each child up by id in a fixed order and either returns a binding or throws naming
 * the first id it could not find.
 */
package com.soltator.views.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.soltator.views.R;

import androidx.viewbinding.ViewBindings;

public final class StructureDimensionFeedbackItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final SeekBar seekBar;

  @NonNull
  public final TextView text1;

  @NonNull
  public final TextView text2;

  private StructureDimensionFeedbackItemBinding(@NonNull LinearLayout rootView,
      @NonNull SeekBar seekBar, @NonNull TextView text1, @NonNull TextView text2) {
    this.rootView = rootView;
    this.seekBar = seekBar;
    this.text1 = text1;
    this.text2 = text2;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StructureDimensionFeedbackItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StructureDimensionFeedbackItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the inflater give the root the parent's layout params without
    // attaching it; attaching happens below only when asked, so attachToParent true needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.structure_dimension_feedback_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StructureDimensionFeedbackItemBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before each lookup, so a break leaves it holding the id that failed; for
    // example a missing text1 yields a message ending in the resource name of R.id.text1.
    missingId: {
      id = R.id.seek_bar;
      SeekBar seekBar = (SeekBar) ViewBindings.findChildViewById(rootView, id);
      if (seekBar == null) {
        break missingId;
      }

      id = R.id.text1;
      TextView text1 = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (text1 == null) {
        break missingId;
      }

      id = R.id.text2;
      TextView text2 = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (text2 == null) {
        break missingId;
      }

      return new StructureDimensionFeedbackItemBinding((LinearLayout) rootView, seekBar, text1,
          text2);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
