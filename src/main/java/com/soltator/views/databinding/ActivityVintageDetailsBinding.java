package com.soltator.views.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.soltator.views.R;

/**
 * Binding for activity_vintage_details, the wine page: the section list under a toolbar that fades
 * in, the header image, the badge overlay, the two pritaro buttons and the loading views.
 */
public final class ActivityVintageDetailsBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;
  @NonNull
  public final CoordinatorLayout contentLayout;
  @NonNull
  public final RecyclerView recyclerView;
  @NonNull
  public final AppBarLayout appBar;
  @NonNull
  public final FrameLayout imageContainer;
  @NonNull
  public final ImageView mainImageView;
  @NonNull
  public final ImageView image;
  @NonNull
  public final View toolbarBackground;
  @NonNull
  public final Toolbar toolbar;
  @NonNull
  public final FrameLayout overlayView;
  @NonNull
  public final ImageView badgeImage;
  @NonNull
  public final View firstAnimatedView;
  @NonNull
  public final View secondAnimatedView;
  @NonNull
  public final FloatingActionButton actionButton;
  @NonNull
  public final FloatingActionButton pritaroView;
  @NonNull
  public final ProgressBar loadingView;
  @NonNull
  public final ProgressBar progressView;

  private ActivityVintageDetailsBinding(@NonNull CoordinatorLayout rootView) {
    this.rootView = rootView;
    this.contentLayout = rootView;
    this.recyclerView = rootView.findViewById(R.id.recycler_view);
    this.appBar = rootView.findViewById(R.id.app_bar);
    this.imageContainer = rootView.findViewById(R.id.image_container);
    this.mainImageView = rootView.findViewById(R.id.main_image_view);
    this.image = rootView.findViewById(R.id.image);
    this.toolbarBackground = rootView.findViewById(R.id.toolbar_background);
    this.toolbar = rootView.findViewById(R.id.toolbar);
    this.overlayView = rootView.findViewById(R.id.overlay_view);
    this.badgeImage = rootView.findViewById(R.id.badge_image);
    this.firstAnimatedView = rootView.findViewById(R.id.first_animated_view);
    this.secondAnimatedView = rootView.findViewById(R.id.second_animated_view);
    this.actionButton = rootView.findViewById(R.id.action_button);
    this.pritaroView = rootView.findViewById(R.id.pritaro_view);
    this.loadingView = rootView.findViewById(R.id.loading_view);
    this.progressView = rootView.findViewById(R.id.progress_view);
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityVintageDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityVintageDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_vintage_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return new ActivityVintageDetailsBinding((CoordinatorLayout) root);
  }
}
