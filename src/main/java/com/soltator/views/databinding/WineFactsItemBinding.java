/*
 * Binds layout wine_facts_item, a LinearLayout root with a divider view and two TextViews for a
 * fact's title and text. The root is exposed twice, through getRoot and as wineFactItem. inflate
 * builds the tree, and bind checks the children in the order divider, text, title, throwing
 * NullPointerException with the name of the first one missing.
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

public final class WineFactsItemBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final View divider;

  @NonNull
  public final LinearLayout wineFactItem;

  @NonNull
  public final TextView wineFactText;

  @NonNull
  public final TextView wineFactTitle;

  private WineFactsItemBinding(@NonNull LinearLayout rootView, @NonNull View divider,
      @NonNull LinearLayout wineFactItem, @NonNull TextView wineFactText,
      @NonNull TextView wineFactTitle) {
    this.rootView = rootView;
    this.divider = divider;
    this.wineFactItem = wineFactItem;
    this.wineFactText = wineFactText;
    this.wineFactTitle = wineFactTitle;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WineFactsItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // id is reassigned before every lookup, so the error path after the block names the child
      // that was not found.
      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      // The root is not looked up but taken directly as wineFactItem. This cast sits between
      // lookups, so a non-LinearLayout root that has a divider fails here with ClassCastException
      // before text and title are checked.
      LinearLayout wineFactItem = (LinearLayout) rootView;

      id = R.id.wine_fact_text;
      TextView wineFactText = ViewBindings.findChildViewById(rootView, id);
      if (wineFactText == null) {
        break missingId;
      }

      id = R.id.wine_fact_title;
      TextView wineFactTitle = ViewBindings.findChildViewById(rootView, id);
      if (wineFactTitle == null) {
        break missingId;
      }

      return new WineFactsItemBinding((LinearLayout) rootView, divider, wineFactItem, wineFactText,
          wineFactTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static WineFactsItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WineFactsItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done by addView rather than by the inflater. A null parent with attachToParent
    // true throws there.
    View root = inflater.inflate(R.layout.wine_facts_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
