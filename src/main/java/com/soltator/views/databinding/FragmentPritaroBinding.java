/*
 * Binds fragment_pritaro, a ConstraintLayout with two images, a CircularProgressIndicator, two
 * header texts, a dismiss text, a Barrier and a WhitneyButton named go. inflate builds the layout
 * and passes the root to bind. bind looks up each required child by id in a fixed order and throws
 * a NullPointerException that names the first id missing. The root appears twice, as the private
 * rootView and as the public container field, and both refer to the same object.
 */
package com.soltator.views.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.soltator.views.CircularProgressIndicator;
import com.soltator.views.R;
import com.soltator.views.WhitneyButton;

import androidx.viewbinding.ViewBindings;

/**
 * Binds the views of R.layout.fragment_pritaro; container is the root itself, not a separate child.
 */
public final class FragmentPritaroBinding {
  /**
   * getRoot and getTypedRoot both return this object.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView badge;

  @NonNull
  public final CircularProgressIndicator circularProgressIndicator;

  /**
   * Holds the same reference as rootView, so layout changes made through container affect the root
   * itself.
   */
  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final TextView dismiss;

  @NonNull
  public final Barrier feedbackBarrier;

  @NonNull
  public final WhitneyButton go;

  @NonNull
  public final TextView header;

  @NonNull
  public final TextView subheader;

  @NonNull
  public final ImageView unlockedImage;

  private FragmentPritaroBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView badge,
      @NonNull CircularProgressIndicator circularProgressIndicator,
      @NonNull ConstraintLayout container, @NonNull TextView dismiss,
      @NonNull Barrier feedbackBarrier, @NonNull WhitneyButton go, @NonNull TextView header,
      @NonNull TextView subheader, @NonNull ImageView unlockedImage) {
    this.rootView = rootView;
    this.badge = badge;
    this.circularProgressIndicator = circularProgressIndicator;
    this.container = container;
    this.dismiss = dismiss;
    this.feedbackBarrier = feedbackBarrier;
    this.go = go;
    this.header = header;
    this.subheader = subheader;
    this.unlockedImage = unlockedImage;
  }

  @NonNull
  public View getRoot() {
    return getTypedRoot();
  }

  @NonNull
  public ConstraintLayout getTypedRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPritaroBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPritaroBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets the parent only for layout params, because attachToRoot stays false.
    // Adding to the parent is done by hand when attachToParent is true, which requires a non-null
    // parent.
    View root = inflater.inflate(R.layout.fragment_pritaro, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPritaroBinding bind(@NonNull View rootView) {
    // Breaking out reports the id of the first missing view.
    int id;
    // Lookups run in the order badge, progress indicator, dismiss, barrier, go, header, subheader,
    // unlocked image. When several views are missing, the earliest in that order is reported.
    missingId: {
      id = R.id.badge;
      ImageView badge = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (badge == null) {
        break missingId;
      }

      id = R.id.circular_progress_indicator;
      // The view under this id must be the package's CircularProgressIndicator class, or the cast
      // throws ClassCastException rather than breaking out.
      CircularProgressIndicator circularProgressIndicator = (CircularProgressIndicator) ViewBindings.findChildViewById(rootView, id);
      if (circularProgressIndicator == null) {
        break missingId;
      }

      // id is not assigned for container and there is no null check, because rootView is already
      // known. A non-ConstraintLayout root throws ClassCastException here, before dismiss is
      // looked up.
      ConstraintLayout container = (ConstraintLayout) rootView;

      id = R.id.dismiss;
      TextView dismiss = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (dismiss == null) {
        break missingId;
      }

      id = R.id.feedback_barrier;
      // A Barrier is a View in ConstraintLayout, so it is found by id like any other child and is
      // required in the same way.
      Barrier feedbackBarrier = (Barrier) ViewBindings.findChildViewById(rootView, id);
      if (feedbackBarrier == null) {
        break missingId;
      }

      id = R.id.go;
      // The cast requires the package's WhitneyButton class at this id.
      WhitneyButton go = (WhitneyButton) ViewBindings.findChildViewById(rootView, id);
      if (go == null) {
        break missingId;
      }

      id = R.id.header;
      TextView header = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.subheader;
      TextView subheader = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (subheader == null) {
        break missingId;
      }

      id = R.id.unlocked_image;
      ImageView unlockedImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (unlockedImage == null) {
        break missingId;
      }

      // rootView is cast again here. This cast always succeeds, because the same cast for
      // container already succeeded.
      return new FragmentPritaroBinding((ConstraintLayout) rootView, badge,
          circularProgressIndicator, container, dismiss, feedbackBarrier, go, header, subheader,
          unlockedImage);
    }
    // When a lookup fails, id holds the last id assigned, so the message names the view that
    // failed and not the container, which never changes id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
