/*
 * Wraps the inflated report-submitted layout, rooted at a ConstraintLayout, with typed references
 * to a clickable container view, an inner ConstraintLayout, a done button and two text views.
 * Inflation goes through inflate, which passes the root to bind. bind checks five child ids in
 * turn and builds the binding only when all five are present; otherwise it throws, naming the
 * missing id.
 */
package com.soltator.views.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.soltator.views.R;

import androidx.viewbinding.ViewBindings;

public final class ActivityReportSubmittedWithBottomSheetBehaviourBinding {
    public final View clickableContainer;
    public final ConstraintLayout container;
    public final Button done;
    public final TextView header;
    private final ConstraintLayout rootView;
    public final TextView subHeader;

    /**
     * The constructor takes the root first, then the children in the order bind finds them. It
     * does no checks of its own, but it is private, so bind is the only caller and every field is
     * non-null.
     */
    private ActivityReportSubmittedWithBottomSheetBehaviourBinding(ConstraintLayout constraintLayout, View view, ConstraintLayout container, Button button, TextView header, TextView subHeader) {
        this.rootView = constraintLayout;
        this.clickableContainer = view;
        this.container = container;
        this.done = button;
        this.header = header;
        this.subHeader = subHeader;
    }

    public ConstraintLayout getRootView() {
        return this.rootView;
    }

    public View getRoot() {
        return getRootView();
    }

    public static ActivityReportSubmittedWithBottomSheetBehaviourBinding inflate(LayoutInflater layoutInflater) {
        // With no parent, the root gets no layout params from a parent and is not attached
        // anywhere.
        return inflate(layoutInflater, null, false);
    }

    public static ActivityReportSubmittedWithBottomSheetBehaviourBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        View root = layoutInflater.inflate(R.layout.activity_report_submitted_with_bottom_sheet_behaviour, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(root);
        }
        return bind(root);
    }

    /**
     * Lookups stop at the first missing view. If clickable_container, container and done are
     * present but header is absent, sub_header is never searched and the exception names header.
     */
    public static ActivityReportSubmittedWithBottomSheetBehaviourBinding bind(View view) {
        int id = R.id.clickable_container;
        View clickableContainer = ViewBindings.findChildViewById(view, id);
        if (clickableContainer != null) {
            id = R.id.container;
            ConstraintLayout container = (ConstraintLayout) ViewBindings.findChildViewById(view, id);
            if (container != null) {
                id = R.id.done;
                Button button = (Button) ViewBindings.findChildViewById(view, id);
                if (button != null) {
                    id = R.id.header;
                    TextView header = (TextView) ViewBindings.findChildViewById(view, id);
                    if (header != null) {
                        id = R.id.sub_header;
                        TextView subHeader = (TextView) ViewBindings.findChildViewById(view, id);
                        if (subHeader != null) {
                            // The root is cast to ConstraintLayout, so a root of any other type
                            // raises ClassCastException here even when every child was found.
                            return new ActivityReportSubmittedWithBottomSheetBehaviourBinding((ConstraintLayout) view, clickableContainer, container, button, header, subHeader);
                        }
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
}
