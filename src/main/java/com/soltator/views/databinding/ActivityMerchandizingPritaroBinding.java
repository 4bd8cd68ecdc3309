/*
 * Binds the activity_merchandizing_pritaro layout: an app bar, a blur view, a nested scrolling
 * area, and a content container with its background image, a button and a subheader. inflate
 * builds the tree and bind resolves the eight children by id in a fixed order, throwing a
 * NullPointerException that names the first absent id. Only when every child is found is the root
 * cast and the binding built, and the binding cannot change after that.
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
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;

import com.github.mmin18.widget.RealtimeBlurView;
import com.google.android.material.appbar.AppBarLayout;
import com.soltator.views.R;

import androidx.viewbinding.ViewBindings;

/**
 * Binding for activity_merchandizing_pritaro. Unlike the sibling bindings, its root is a
 * CoordinatorLayout, and getRootLayout() returns that type.
 */
public final class ActivityMerchandizingPritaroBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final RealtimeBlurView blur;

  /**
   * contentContainer is itself a ConstraintLayout found by id under the root, and it is a separate
   * view from the root.
   */
  @NonNull
  public final ConstraintLayout contentContainer;

  @NonNull
  public final ImageView contentContainerBackgroundImage;

  @NonNull
  public final Button go;

  @NonNull
  public final NestedScrollView nestedScrollView;

  /**
   * staticPage is a plain View, so whatever widget carries static_page satisfies the lookup
   * without a cast.
   */
  @NonNull
  public final View staticPage;

  @NonNull
  public final TextView subheader;

  /**
   * Called only from bind, with views already checked for null.
   */
  private ActivityMerchandizingPritaroBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppBarLayout appBar, @NonNull RealtimeBlurView blur,
      @NonNull ConstraintLayout contentContainer,
      @NonNull ImageView contentContainerBackgroundImage, @NonNull Button go,
      @NonNull NestedScrollView nestedScrollView, @NonNull View staticPage,
      @NonNull TextView subheader) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.blur = blur;
    this.contentContainer = contentContainer;
    this.contentContainerBackgroundImage = contentContainerBackgroundImage;
    this.go = go;
    this.nestedScrollView = nestedScrollView;
    this.staticPage = staticPage;
    this.subheader = subheader;
  }

  @NonNull
  public View getRoot() {
    return getRootLayout();
  }

  @NonNull
  public CoordinatorLayout getRootLayout() {
    return rootView;
  }

  /**
   * Parentless inflate: the root gets no layout params from a parent and is not attached.
   */
  @NonNull
  public static ActivityMerchandizingPritaroBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMerchandizingPritaroBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The false flag keeps the root, not the parent, as the returned view; attaching, if wanted,
    // happens in the next step.
    View root = inflater.inflate(R.layout.activity_merchandizing_pritaro, parent, false);
    // Needs a non-null parent when true, otherwise addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Each found view is cast to its field type, so a widget of a different class under one of these
   * ids throws ClassCastException before later ids are checked.
   */
  @NonNull
  public static ActivityMerchandizingPritaroBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.app_bar;
      AppBarLayout appBar = (AppBarLayout) ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      id = R.id.blur;
      RealtimeBlurView blur = (RealtimeBlurView) ViewBindings.findChildViewById(rootView, id);
      if (blur == null) {
        break missingId;
      }

      id = R.id.content_container;
      ConstraintLayout contentContainer = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (contentContainer == null) {
        break missingId;
      }

      id = R.id.content_container_background_image;
      ImageView contentContainerBackgroundImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (contentContainerBackgroundImage == null) {
        break missingId;
      }

      id = R.id.go;
      Button go = (Button) ViewBindings.findChildViewById(rootView, id);
      if (go == null) {
        break missingId;
      }

      id = R.id.nested_scroll_view;
      NestedScrollView nestedScrollView = (NestedScrollView) ViewBindings.findChildViewById(rootView, id);
      if (nestedScrollView == null) {
        break missingId;
      }

      id = R.id.static_page;
      View staticPage = ViewBindings.findChildViewById(rootView, id);
      if (staticPage == null) {
        break missingId;
      }

      id = R.id.subheader;
      TextView subheader = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (subheader == null) {
        break missingId;
      }

      // A root that is not a CoordinatorLayout fails this cast only after all eight lookups
      // succeed.
      return new ActivityMerchandizingPritaroBinding((CoordinatorLayout) rootView, appBar, blur,
          contentContainer, contentContainerBackgroundImage, go, nestedScrollView, staticPage,
          subheader);
    }
    // For example, a layout without go but with every id checked before it reports go; subheader,
    // checked later, is never reached.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
