/*
 * Turns the announcement layout into typed view references. inflate loads the layout and passes
 * its root to bind. bind looks up five required children, stops at the first one that is missing,
 * and otherwise builds an instance whose fields are set once through the private constructor.
 * Callers either inflate fresh or call bind on a view already inflated from this layout, then
 * reach the outer ConstraintLayout through getRoot.
 */
package com.soltator.views.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.soltator.views.R;

import androidx.viewbinding.ViewBindings;

public final class ActivityAnnouncementBinding implements ViewBinding {
  @NonNull
  public final Button buttonUrl;

  @NonNull
  public final View clickableContainer;

  @NonNull
  public final ImageView imageView;

  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView subtitle;

  @NonNull
  public final TextView title;

  /**
   * Private, so an instance can only come from bind, after every child has been found non-null.
   */
  private ActivityAnnouncementBinding(@NonNull ConstraintLayout rootView, @NonNull Button buttonUrl,
      @NonNull View clickableContainer, @NonNull ImageView imageView, @NonNull TextView subtitle,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.buttonUrl = buttonUrl;
    this.clickableContainer = clickableContainer;
    this.imageView = imageView;
    this.subtitle = subtitle;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAnnouncementBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAnnouncementBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is always inflated with attach false, so parent supplies only layout parameters
    // and bind receives the layout's own root rather than the parent. When attachToParent is true,
    // parent must be non-null or addView throws.
    View root = inflater.inflate(R.layout.activity_announcement, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAnnouncementBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; a missing one leaves the block with its id.
    int id;
    // The order of lookups only decides the error. If button_url is found but clickable_container
    // is not, id still holds R.id.clickable_container at the break, so the exception names it and
    // the later ids are never checked.
    missingId: {
      id = R.id.button_url;
      Button buttonUrl = (Button) ViewBindings.findChildViewById(rootView, id);
      if (buttonUrl == null) {
        break missingId;
      }

      id = R.id.clickable_container;
      // No cast here, so a view of any widget type under this id is accepted.
      View clickableContainer = ViewBindings.findChildViewById(rootView, id);
      if (clickableContainer == null) {
        break missingId;
      }

      id = R.id.image_view;
      ImageView imageView = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.subtitle;
      TextView subtitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (subtitle == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // If the root is not a ConstraintLayout, this cast throws ClassCastException instead of the
      // missing-view exception. The same happens for a child cast above when a view of another
      // type sits under that id.
      return new ActivityAnnouncementBinding((ConstraintLayout) rootView, buttonUrl,
          clickableContainer, imageView, subtitle, title);
    }
    // getResourceName turns the numeric id into its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
