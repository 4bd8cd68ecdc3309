/*
 * Wraps the video-play layout, rooted at a ConstraintLayout, with references to its progress bar
 * and a TextureView for the video. The inflate overloads inflate and optionally attach the layout,
 * then pass it to bind. bind needs only two children by id; the container field is filled from the
 * root itself, so a missing progress_bar or video_view is the only way bind throws for a missing
 * view.
 */
package com.soltator.views.databinding;

import android.view.LayoutInflater;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.soltator.views.R;

import androidx.viewbinding.ViewBindings;

public final class ActivityVideoPlayBinding {
    public final ConstraintLayout container;
    public final ProgressBar progressBar;
    private final ConstraintLayout rootView;
    public final TextureView videoView;

    private ActivityVideoPlayBinding(ConstraintLayout constraintLayout, ConstraintLayout container, ProgressBar progressBar, TextureView textureView) {
        this.rootView = constraintLayout;
        this.container = container;
        this.progressBar = progressBar;
        this.videoView = textureView;
    }

    public ConstraintLayout getRootView() {
        return this.rootView;
    }

    public View getRoot() {
        return getRootView();
    }

    public static ActivityVideoPlayBinding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    public static ActivityVideoPlayBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        View root = layoutInflater.inflate(R.layout.activity_video_play, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(root);
        }
        return bind(root);
    }

    public static ActivityVideoPlayBinding bind(View view) {
        // the root layout doubles as the container
        ConstraintLayout constraintLayout = (ConstraintLayout) view;
        int id = R.id.progress_bar;
        ProgressBar progressBar = (ProgressBar) ViewBindings.findChildViewById(view, id);
        if (progressBar != null) {
            id = R.id.video_view;
            TextureView textureView = (TextureView) ViewBindings.findChildViewById(view, id);
            if (textureView != null) {
                return new ActivityVideoPlayBinding(constraintLayout, constraintLayout, progressBar, textureView);
            }
        }
        // If progress_bar exists but video_view does not, id was last set to R.id.video_view, so
        // the exception message names video_view.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
}
