/*
 * Binds the primary_keyword_item layout: inflate creates the view tree and bind fetches the count,
 * image_view and title descendants by id. Each is checked right after its lookup, and the first
 * one absent throws a NullPointerException carrying its resource name. The root LinearLayout is
 * held twice, as the private root and as the public container field.
 */
package com.soltator.views.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import com.soltator.views.R;

import androidx.viewbinding.ViewBindings;

/**
 * The ViewBinding for primary_keyword_item.xml.
 */
public final class PrimaryKeywordItemBinding {
    private final LinearLayout rootView;

    /**
     * Same object as the root; bind sets it by casting rootView, not by an id lookup.
     */
    public final LinearLayout container;
    public final TextView count;
    public final AppCompatImageView imageView;
    public final TextView title;

    private PrimaryKeywordItemBinding(LinearLayout rootView,
            LinearLayout container,
            TextView count,
            AppCompatImageView imageView,
            TextView title) {
        this.rootView = rootView;
        this.container = container;
        this.count = count;
        this.imageView = imageView;
        this.title = title;
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    public static PrimaryKeywordItemBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * parent only supplies layout params to the inflater; attaching is done by addView, which
     * needs a non-null parent when attachToParent is true.
     */
    public static PrimaryKeywordItemBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.primary_keyword_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Each missing view throws at once with its own id, so the order count, image_view, title
     * decides which one is named when several are absent. A root that is not a LinearLayout throws
     * ClassCastException at the first cast, before any lookup.
     */
    public static PrimaryKeywordItemBinding bind(View rootView) {
        // The root view itself is the container.
        LinearLayout container = (LinearLayout) rootView;

        TextView count = (TextView) ViewBindings.findChildViewById(rootView, R.id.count);
        if (count == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.count)));
        }
        AppCompatImageView imageView = (AppCompatImageView) ViewBindings.findChildViewById(rootView, R.id.image_view);
        if (imageView == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.image_view)));
        }
        TextView title = (TextView) ViewBindings.findChildViewById(rootView, R.id.title);
        if (title == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.title)));
        }

        return new PrimaryKeywordItemBinding((LinearLayout) rootView, container, count, imageView, title);
    }
}
