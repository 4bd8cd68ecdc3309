/*
 * Binds the item_delete_review layout, which is a single Button that is also the root, so the
 * holder exposes nothing but getRoot. Both inflate overloads end in bind, which does only a null
 * check and a cast.
 */
package com.soltator.views.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.soltator.views.R;

import java.util.Objects;

public final class ItemDeleteReviewBinding implements ViewBinding {
  @NonNull
  private final Button rootView;

  private ItemDeleteReviewBinding(@NonNull Button rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public Button getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDeleteReviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDeleteReviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, so the Button itself comes back as the root.
    View root = inflater.inflate(R.layout.item_delete_review, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent set throws here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDeleteReviewBinding bind(@NonNull View rootView) {
    // A null argument is rejected with the message rootView. A non-Button root fails on the cast
    // in the next statement.
    Objects.requireNonNull(rootView, "rootView");

    return new ItemDeleteReviewBinding((Button) rootView);
  }
}
