/*
 * Wraps the inflated reason layout, whose root is a ConstraintLayout, and holds typed references
 * to its progress bar, recycler view and one plain child view. Both inflate overloads inflate the
 * layout, attach it only when asked, and hand the root to bind. bind looks up each required child
 * in a fixed order and either builds the binding or throws, naming the first id it could not find.
 * The constructor is private, so bind is the only way to get a binding, and every field it holds
 * is non-null.
 */
package com.soltator.views.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.soltator.views.R;

import androidx.viewbinding.ViewBindings;

public final class ActivityReasonWithBottomSheetBehaviourBinding {
    private final ConstraintLayout rootView;
    public final ProgressBar progressBar;
    public final RecyclerView recyclerView;
    public final View view;

    private ActivityReasonWithBottomSheetBehaviourBinding(ConstraintLayout constraintLayout, ProgressBar progressBar, RecyclerView recyclerView, View view) {
        this.rootView = constraintLayout;
        this.progressBar = progressBar;
        this.recyclerView = recyclerView;
        this.view = view;
    }

    public ConstraintLayout getRootView() {
        return this.rootView;
    }

    public View getRoot() {
        return getRootView();
    }

    public static ActivityReasonWithBottomSheetBehaviourBinding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    public static ActivityReasonWithBottomSheetBehaviourBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        // The parent is passed only so the root gets layout params from it. attachToRoot is false
        // so that attaching is left to this method's own flag. If the flag is true and the parent
        // is null, addView throws NullPointerException.
        View root = layoutInflater.inflate(R.layout.activity_reason_with_bottom_sheet_behaviour, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(root);
        }
        return bind(root);
    }

    public static ActivityReasonWithBottomSheetBehaviourBinding bind(View view) {
        // id always holds the view being looked up, so a missing one can be reported by name
        int id = R.id.progress_bar;
        ProgressBar progressBar = (ProgressBar) ViewBindings.findChildViewById(view, id);
        if (progressBar != null) {
            id = R.id.recycler_view;
            RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(view, id);
            if (recyclerView != null) {
                id = R.id.view;
                View childView = ViewBindings.findChildViewById(view, id);
                if (childView != null) {
                    return new ActivityReasonWithBottomSheetBehaviourBinding((ConstraintLayout) view, progressBar, recyclerView, childView);
                }
            }
        }
        // This runs when any lookup returns null. For example, if progress_bar and recycler_view
        // are found but view is not, id still holds R.id.view, so the message names that resource.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
}
