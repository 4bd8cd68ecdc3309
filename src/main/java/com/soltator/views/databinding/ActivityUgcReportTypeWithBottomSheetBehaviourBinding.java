/*
 * Wraps the report-type layout, rooted at a ConstraintLayout, with typed references to a clickable
 * container, a progress bar, a recycler view and a plain child view. The inflate overloads inflate
 * the layout, optionally attach it, and delegate to bind. bind resolves the four children in
 * declaration order and returns a binding only if all are found; otherwise it throws, naming the
 * first missing id.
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

public final class ActivityUgcReportTypeWithBottomSheetBehaviourBinding {
    public final View clickableContainer;
    private final ConstraintLayout rootView;
    public final ProgressBar progressBar;
    public final RecyclerView recyclerView;
    public final View view;

    /**
     * Parameters follow the order bind finds the views; because the constructor is private, every
     * field is non-null.
     */
    private ActivityUgcReportTypeWithBottomSheetBehaviourBinding(ConstraintLayout constraintLayout, View clickableContainer, ProgressBar progressBar, RecyclerView recyclerView, View view) {
        this.rootView = constraintLayout;
        this.clickableContainer = clickableContainer;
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

    public static ActivityUgcReportTypeWithBottomSheetBehaviourBinding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    public static ActivityUgcReportTypeWithBottomSheetBehaviourBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        View root = layoutInflater.inflate(R.layout.activity_ugc_report_type_with_bottom_sheet_behaviour, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(root);
        }
        return bind(root);
    }

    /**
     * The order of lookups decides the error. If clickable_container is found but progress_bar is
     * not, id holds R.id.progress_bar at the throw, and recycler_view and view are never searched.
     */
    public static ActivityUgcReportTypeWithBottomSheetBehaviourBinding bind(View view) {
        int id = R.id.clickable_container;
        View clickableContainer = ViewBindings.findChildViewById(view, id);
        if (clickableContainer != null) {
            id = R.id.progress_bar;
            ProgressBar progressBar = (ProgressBar) ViewBindings.findChildViewById(view, id);
            if (progressBar != null) {
                id = R.id.recycler_view;
                RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(view, id);
                if (recyclerView != null) {
                    id = R.id.view;
                    View childView = ViewBindings.findChildViewById(view, id);
                    if (childView != null) {
                        // The root is cast to ConstraintLayout and the children to their declared
                        // types. A mismatch raises ClassCastException instead of the missing-view
                        // exception.
                        return new ActivityUgcReportTypeWithBottomSheetBehaviourBinding((ConstraintLayout) view, clickableContainer, progressBar, recyclerView, childView);
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
}
