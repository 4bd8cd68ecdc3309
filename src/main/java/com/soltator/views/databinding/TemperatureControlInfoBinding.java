/*
 * Binds the temperature_control_info layout, giving typed access to its text and image children
 * under a FrameLayout root. bind is the single place where children are resolved; inflate merely
 * creates the tree and passes its root in. The six lookups run in field order and the first
 * failure aborts with a NullPointerException naming that id, so no partial binding is built.
 */
package com.soltator.views.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.soltator.views.R;

import androidx.viewbinding.ViewBindings;

public final class TemperatureControlInfoBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView heading;

  @NonNull
  public final ImageView imageDeliveryTime;

  @NonNull
  public final ImageView imageIce;

  @NonNull
  public final TextView message1;

  @NonNull
  public final TextView message2;

  @NonNull
  public final TextView readMore;

  /**
   * Private so that instances come only from bind, after all six children were found.
   */
  private TemperatureControlInfoBinding(@NonNull FrameLayout rootView, @NonNull TextView heading,
      @NonNull ImageView imageDeliveryTime, @NonNull ImageView imageIce,
      @NonNull TextView message1, @NonNull TextView message2, @NonNull TextView readMore) {
    this.rootView = rootView;
    this.heading = heading;
    this.imageDeliveryTime = imageDeliveryTime;
    this.imageIce = imageIce;
    this.message1 = message1;
    this.message2 = message2;
    this.readMore = readMore;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TemperatureControlInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TemperatureControlInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // inflate never asks LayoutInflater to attach; it adds the root itself only if attachToParent
    // is true, so passing true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.temperature_control_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TemperatureControlInfoBinding bind(@NonNull View rootView) {
    int id;
    // Each step sets id first, then looks up; if message_2 is missing, the four earlier lookups
    // succeeded, the break leaves id equal to R.id.message_2, and the exception text is the prefix
    // followed by its resource name.
    missingId: {
      id = R.id.heading;
      TextView heading = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (heading == null) {
        break missingId;
      }

      id = R.id.image_delivery_time;
      ImageView imageDeliveryTime = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (imageDeliveryTime == null) {
        break missingId;
      }

      id = R.id.image_ice;
      ImageView imageIce = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (imageIce == null) {
        break missingId;
      }

      id = R.id.message_1;
      TextView message1 = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (message1 == null) {
        break missingId;
      }

      id = R.id.message_2;
      TextView message2 = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (message2 == null) {
        break missingId;
      }

      id = R.id.read_more;
      TextView readMore = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (readMore == null) {
        break missingId;
      }

      return new TemperatureControlInfoBinding((FrameLayout) rootView, heading, imageDeliveryTime,
          imageIce, message1, message2, readMore);
    }
    // Reached only through a break; getResourceName maps the numeric id to a package:type/entry
    // string for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
