/*
 * Wraps the available-vintage item layout, rooted at a LinearLayout, with references to a heading
 * and a subtitle text view. The inflate overloads inflate the item, optionally attach it, and pass
 * it to bind. bind looks up only the two text views by id; if either is missing, it throws, naming
 * that id's resource.
 */
package com.soltator.views.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.soltator.views.R;

import androidx.viewbinding.ViewBindings;

public final class AvailableVintageItemBinding {
    /**
     * This field is set from the root rather than looked up by id, so it never triggers the
     * missing-view exception.
     */
    public final LinearLayout container;
    public final TextView heading;
    private final LinearLayout rootView;
    public final TextView subtitle;

    private AvailableVintageItemBinding(LinearLayout linearLayout, LinearLayout container, TextView heading, TextView subtitle) {
        this.rootView = linearLayout;
        this.container = container;
        this.heading = heading;
        this.subtitle = subtitle;
    }

    public LinearLayout getRootView() {
        return this.rootView;
    }

    public View getRoot() {
        return getRootView();
    }

    public static AvailableVintageItemBinding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    public static AvailableVintageItemBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        View root = layoutInflater.inflate(R.layout.available_vintage_item, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(root);
        }
        return bind(root);
    }

    public static AvailableVintageItemBinding bind(View view) {
        // the root layout doubles as the container
        LinearLayout linearLayout = (LinearLayout) view;
        int id = R.id.heading;
        TextView heading = (TextView) ViewBindings.findChildViewById(view, id);
        if (heading != null) {
            id = R.id.subtitle;
            TextView subtitle = (TextView) ViewBindings.findChildViewById(view, id);
            if (subtitle != null) {
                return new AvailableVintageItemBinding(linearLayout, linearLayout, heading, subtitle);
            }
        }
        // If heading is found but subtitle is not, id holds R.id.subtitle when the exception is
        // built, so the message names subtitle.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
}
