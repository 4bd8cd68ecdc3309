/*
 * Wraps the shipping-destination layout, rooted at a RelativeLayout, holding a nested
 * fullscreen-progress binding and a recycler view. bind first finds the progress container child
 * and wraps it in its own binding, then finds the recycler view. If either child is missing, it
 * throws with that child's resource name; the inflate overloads only produce a root and pass it to
 * bind.
 */
package com.soltator.views.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.soltator.views.R;

import androidx.viewbinding.ViewBindings;

public final class ActivitySelectShippingDestinationBinding {
    /**
     * This is a nested binding rather than a raw view, built from the child found under
     * progress_bar_container.
     */
    public final ProgressBarFullscreenBinding progressBarContainer;
    public final RecyclerView recyclerView;
    private final RelativeLayout rootView;

    private ActivitySelectShippingDestinationBinding(RelativeLayout relativeLayout, ProgressBarFullscreenBinding progressBarFullscreenBinding, RecyclerView recyclerView) {
        this.rootView = relativeLayout;
        this.progressBarContainer = progressBarFullscreenBinding;
        this.recyclerView = recyclerView;
    }

    public RelativeLayout getRootView() {
        return this.rootView;
    }

    public View getRoot() {
        return getRootView();
    }

    public static ActivitySelectShippingDestinationBinding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    public static ActivitySelectShippingDestinationBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        View root = layoutInflater.inflate(R.layout.activity_select_shipping_destination, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(root);
        }
        return bind(root);
    }

    public static ActivitySelectShippingDestinationBinding bind(View view) {
        int id = R.id.progress_bar_container;
        View progressBarView = ViewBindings.findChildViewById(view, id);
        if (progressBarView != null) {
            // This is built as soon as the container is found, before the recycler view is looked
            // up.
            ProgressBarFullscreenBinding progressBarBinding = ProgressBarFullscreenBinding.bind(progressBarView);
            id = R.id.recycler_view;
            RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(view, id);
            if (recyclerView != null) {
                return new ActivitySelectShippingDestinationBinding((RelativeLayout) view, progressBarBinding, recyclerView);
            }
        }
        // id holds progress_bar_container if the first lookup failed, or recycler_view if the
        // second one did.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
}
