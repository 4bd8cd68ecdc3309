/*
 * Binds the activity_engagement_wine_explorer layout, which is the layout this class inflates, to
 * five typed fields: a button, a RecyclerView, two TextViews and a toolbar. inflate hands the new
 * root to bind. bind finds each child by id and stops at the first absent one with a
 * NullPointerException that names it; otherwise it builds the binding with a ConstraintLayout
 * root.
 */
package com.soltator.views.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.soltator.views.R;

import androidx.viewbinding.ViewBindings;

public final class ActivityEngagementGarvoDexBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button button;

  /**
   * Only the container is supplied here; the binding sets no adapter or layout manager, so the
   * caller must set them.
   */
  @NonNull
  public final RecyclerView similarWines;

  @NonNull
  public final TextView text;

  @NonNull
  public final TextView title;

  @NonNull
  public final Toolbar toolbar;

  private ActivityEngagementGarvoDexBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button button, @NonNull RecyclerView similarWines, @NonNull TextView text,
      @NonNull TextView title, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.button = button;
    this.similarWines = similarWines;
    this.text = text;
    this.title = title;
    this.toolbar = toolbar;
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
  public static ActivityEngagementGarvoDexBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityEngagementGarvoDexBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The resource is activity_engagement_wine_explorer, so changes to this screen belong in that
    // layout file. parent only supplies layout params, because attaching happens below.
    View root = inflater.inflate(R.layout.activity_engagement_wine_explorer, parent, false);
    // attachToParent set to true with a null parent throws NullPointerException from addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups run in the order button, similar_wines, text, title, toolbar, and that order decides
   * which id the exception names when several are missing.
   */
  @NonNull
  public static ActivityEngagementGarvoDexBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.button;
      Button button = (Button) ViewBindings.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }

      id = R.id.similar_wines;
      RecyclerView similarWines = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (similarWines == null) {
        break missingId;
      }

      id = R.id.text;
      TextView text = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = (Toolbar) ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      return new ActivityEngagementGarvoDexBinding((ConstraintLayout) rootView, button,
          similarWines, text, title, toolbar);
    }
    // Turns the integer id back into its full resource name so the message is readable; a missing
    // text view is reported by name rather than by number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
