/*
 * Holds references to the views of the item_flavour layout: a ConstraintLayout root with a chevron
 * image, a count text, a flavour image and a name text. Both inflate overloads create the tree and
 * delegate to bind, which fetches the four children by id in alphabetical order. Only when all
 * four are found does it construct the holder; the first absent one ends the binding with an
 * exception.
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
import androidx.viewbinding.ViewBinding;

import com.soltator.views.R;

import androidx.viewbinding.ViewBindings;

public final class ItemFlavourBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView chevron;

  @NonNull
  public final TextView count;

  @NonNull
  public final ImageView flavourImage;

  @NonNull
  public final TextView name;

  private ItemFlavourBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView chevron,
      @NonNull TextView count, @NonNull ImageView flavourImage, @NonNull TextView name) {
    this.rootView = rootView;
    this.chevron = chevron;
    this.count = count;
    this.flavourImage = flavourImage;
    this.name = name;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemFlavourBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemFlavourBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is never done by the inflater. This keeps the return value the item's own root so
    // bind receives the right view.
    View root = inflater.inflate(R.layout.item_flavour, parent, false);
    if (attachToParent) {
      // Callers that pass attachToParent as true must supply a parent, or this line throws.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemFlavourBinding bind(@NonNull View rootView) {
    // id always holds the view being looked up, so a failed lookup can be reported by name.
    int id;
    // Each null result leaves this labelled block early. Normal completion happens only through
    // the return at its end.
    missingId: {
      id = R.id.chevron;
      ImageView chevron = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (chevron == null) {
        break missingId;
      }

      id = R.id.count;
      TextView count = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (count == null) {
        break missingId;
      }

      id = R.id.flavour_image;
      ImageView flavourImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (flavourImage == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      // Besides the four child types, the root must really be a ConstraintLayout, or this cast
      // throws ClassCastException.
      return new ItemFlavourBinding((ConstraintLayout) rootView, chevron, count, flavourImage, name);
    }
    // The id of the failed lookup is turned into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
