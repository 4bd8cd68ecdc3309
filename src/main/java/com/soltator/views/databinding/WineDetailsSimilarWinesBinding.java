/*
 * Binds layout wine_details_similar_wines, a FrameLayout root with one RoundedImageView child
 * under id image. inflate creates the tree and passes it to bind, which looks up the image and
 * throws NullPointerException naming R.id.image when it is absent.
 */
package com.soltator.views.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.makeramen.roundedimageview.RoundedImageView;
import com.soltator.views.R;

import androidx.viewbinding.ViewBindings;

public final class WineDetailsSimilarWinesBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final RoundedImageView image;

  private WineDetailsSimilarWinesBinding(@NonNull FrameLayout rootView,
      @NonNull RoundedImageView image) {
    this.rootView = rootView;
    this.image = image;
  }

  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WineDetailsSimilarWinesBinding bind(@NonNull View rootView) {
    // The labeled block has a single lookup but keeps the break-to-error shape, so the resource
    // name of id can go into the message.
    int id;
    missingId: {
      id = R.id.image;
      RoundedImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      // The FrameLayout cast runs after the image lookup. A root of another type that does contain
      // the image fails here with ClassCastException.
      return new WineDetailsSimilarWinesBinding((FrameLayout) rootView, image);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static WineDetailsSimilarWinesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WineDetailsSimilarWinesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.wine_details_similar_wines, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
