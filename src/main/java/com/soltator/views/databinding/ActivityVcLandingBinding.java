/*
 * Wraps the landing layout, rooted at a FrameLayout, with typed references to its app bar,
 * recycler view and toolbar. inflate inflates the layout and optionally attaches it, then bind
 * looks up the three children in order. bind builds the binding only when all three exist;
 * otherwise it throws, naming the first id that was missing.
 */
package com.soltator.views.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.soltator.views.R;

import androidx.viewbinding.ViewBindings;

public final class ActivityVcLandingBinding {
    public final AppBarLayout appBar;
    public final RecyclerView recyclerView;
    private final FrameLayout rootView;
    public final Toolbar toolbar;

    private ActivityVcLandingBinding(FrameLayout frameLayout, AppBarLayout appBarLayout, RecyclerView recyclerView, Toolbar toolbar) {
        this.rootView = frameLayout;
        this.appBar = appBarLayout;
        this.recyclerView = recyclerView;
        this.toolbar = toolbar;
    }

    public FrameLayout getRootView() {
        return this.rootView;
    }

    public View getRoot() {
        return getRootView();
    }

    public static ActivityVcLandingBinding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    public static ActivityVcLandingBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        View root = layoutInflater.inflate(R.layout.activity_vc_landing, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(root);
        }
        return bind(root);
    }

    public static ActivityVcLandingBinding bind(View view) {
        int id = R.id.app_bar;
        AppBarLayout appBarLayout = (AppBarLayout) ViewBindings.findChildViewById(view, id);
        if (appBarLayout != null) {
            // This is R.id.recyclerView, a different resource from the R.id.recycler_view used by
            // other bindings in this package, so the layout must use this exact id.
            id = R.id.recyclerView;
            RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(view, id);
            if (recyclerView != null) {
                id = R.id.toolbar;
                Toolbar toolbar = (Toolbar) ViewBindings.findChildViewById(view, id);
                if (toolbar != null) {
                    return new ActivityVcLandingBinding((FrameLayout) view, appBarLayout, recyclerView, toolbar);
                }
            }
        }
        // If app_bar and recyclerView are found but toolbar is not, id holds R.id.toolbar, and the
        // message reports that resource name.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
}
