/*
 * Binds the year_picker_item layout. bind finds a TextView and a RecyclerView by id under the top
 * CardView, in that order, and the private constructor keeps them. If either is absent, bind
 * throws a NullPointerException naming the first missing id, so a returned binding always has
 * both.
 */
package com.soltator.views.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.soltator.views.R;

import androidx.viewbinding.ViewBindings;

public final class YearPickerItemBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final TextView yearsPickerTitle;

  @NonNull
  public final RecyclerView yearsRecyclerview;

  private YearPickerItemBinding(@NonNull CardView rootView, @NonNull TextView yearsPickerTitle,
      @NonNull RecyclerView yearsRecyclerview) {
    this.rootView = rootView;
    this.yearsPickerTitle = yearsPickerTitle;
    this.yearsRecyclerview = yearsRecyclerview;
  }

  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static YearPickerItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static YearPickerItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout parameters only; attaching, if requested, follows and requires a
    // non-null parent.
    View root = inflater.inflate(R.layout.year_picker_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static YearPickerItemBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id, which is then reported.
    int id;
    missingId: {
      id = R.id.years_picker_title;
      TextView yearsPickerTitle = ViewBindings.findChildViewById(rootView, id);
      if (yearsPickerTitle == null) {
        break missingId;
      }

      id = R.id.years_recyclerview;
      // The assignment casts the found view, so a view with this id that is not a RecyclerView
      // throws ClassCastException rather than being treated as missing.
      RecyclerView yearsRecyclerview = ViewBindings.findChildViewById(rootView, id);
      if (yearsRecyclerview == null) {
        break missingId;
      }

      // Both children were found; a top view that is not a CardView throws ClassCastException at
      // this cast.
      return new YearPickerItemBinding((CardView) rootView, yearsPickerTitle, yearsRecyclerview);
    }
    // Reached when either lookup broke out; getResourceName gives the package:type/entry name of
    // the one that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
