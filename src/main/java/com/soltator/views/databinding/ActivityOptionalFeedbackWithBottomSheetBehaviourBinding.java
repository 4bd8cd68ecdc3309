/*
 * Binds the activity_optional_feedback_with_bottom_sheet_behaviour layout to typed fields under a
 * ConstraintLayout root: a NestedScrollView container, a FancyPriceView stored as done, an
 * EditText for input, a header TextView and a plain View. inflate builds the tree and bind
 * resolves the five ids in order. If an id is not found, bind throws a NullPointerException that
 * names the first such id.
 */
package com.soltator.views.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;

import com.soltator.views.FancyPriceView;
import com.soltator.views.R;

import androidx.viewbinding.ViewBindings;

public final class ActivityOptionalFeedbackWithBottomSheetBehaviourBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final NestedScrollView container;

  /**
   * done is typed as FancyPriceView, so the done id must belong to that class or a subclass for
   * the cast in bind to succeed.
   */
  @NonNull
  public final FancyPriceView done;

  /**
   * The EditText is handed out directly; entered text is read from this view, since the binding
   * keeps no copy.
   */
  @NonNull
  public final EditText feedback;

  @NonNull
  public final TextView header;

  @NonNull
  public final View view;

  private ActivityOptionalFeedbackWithBottomSheetBehaviourBinding(
      @NonNull ConstraintLayout rootView, @NonNull NestedScrollView container,
      @NonNull FancyPriceView done, @NonNull EditText feedback, @NonNull TextView header,
      @NonNull View view) {
    this.rootView = rootView;
    this.container = container;
    this.done = done;
    this.feedback = feedback;
    this.header = header;
    this.view = view;
  }

  @NonNull
  public View getRoot() {
    return getRootLayout();
  }

  @NonNull
  public ConstraintLayout getRootLayout() {
    return rootView;
  }

  @NonNull
  public static ActivityOptionalFeedbackWithBottomSheetBehaviourBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityOptionalFeedbackWithBottomSheetBehaviourBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching so the root is returned; parent, if non-null, only provides
    // layout params.
    View root = inflater.inflate(R.layout.activity_optional_feedback_with_bottom_sheet_behaviour, parent, false);
    // A true flag with no parent makes addView throw NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityOptionalFeedbackWithBottomSheetBehaviourBinding bind(
      @NonNull View rootView) {
    // Holds the id being looked up, so after a break it identifies the missing view.
    int id;
    missingId: {
      id = R.id.container;
      NestedScrollView container = (NestedScrollView) ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.done;
      FancyPriceView done = (FancyPriceView) ViewBindings.findChildViewById(rootView, id);
      if (done == null) {
        break missingId;
      }

      id = R.id.feedback;
      EditText feedback = (EditText) ViewBindings.findChildViewById(rootView, id);
      if (feedback == null) {
        break missingId;
      }

      id = R.id.header;
      TextView header = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.view;
      View view = ViewBindings.findChildViewById(rootView, id);
      if (view == null) {
        break missingId;
      }

      // Reached only with all five children found; the root must be a ConstraintLayout or this
      // cast throws ClassCastException.
      return new ActivityOptionalFeedbackWithBottomSheetBehaviourBinding(
          (ConstraintLayout) rootView, container, done, feedback, header, view);
    }
    // For example, with container present but done absent, id equals R.id.done at the break and
    // the message names that resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
