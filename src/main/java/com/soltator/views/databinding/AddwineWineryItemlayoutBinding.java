/*
 * Wraps the winery add-wine item layout, rooted at a FrameLayout, with an add_wine button of the
 * project's WhitneyButton type and two text views. inflate inflates the layout, optionally
 * attaches it, and calls bind. bind finds the three children in order and returns a binding only
 * when all are present; otherwise it throws, naming the missing id.
 */
package com.soltator.views.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.soltator.views.R;
import com.soltator.views.WhitneyButton;

import androidx.viewbinding.ViewBindings;

public final class AddwineWineryItemlayoutBinding {
    public final WhitneyButton addWine;
    private final FrameLayout rootView;
    public final TextView text;
    public final TextView title;

    private AddwineWineryItemlayoutBinding(FrameLayout frameLayout, WhitneyButton whitneyButton, TextView text, TextView title) {
        this.rootView = frameLayout;
        this.addWine = whitneyButton;
        this.text = text;
        this.title = title;
    }

    public FrameLayout getRootView() {
        return this.rootView;
    }

    public View getRoot() {
        return getRootView();
    }

    public static AddwineWineryItemlayoutBinding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    public static AddwineWineryItemlayoutBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        View root = layoutInflater.inflate(R.layout.addwine_winery_itemlayout, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(root);
        }
        return bind(root);
    }

    public static AddwineWineryItemlayoutBinding bind(View view) {
        int id = R.id.add_wine;
        // The cast requires the view at add_wine to be a WhitneyButton; a plain Button there would
        // throw ClassCastException, not the missing-view exception.
        WhitneyButton whitneyButton = (WhitneyButton) ViewBindings.findChildViewById(view, id);
        if (whitneyButton != null) {
            id = R.id.text;
            TextView text = (TextView) ViewBindings.findChildViewById(view, id);
            if (text != null) {
                id = R.id.title;
                TextView title = (TextView) ViewBindings.findChildViewById(view, id);
                if (title != null) {
                    return new AddwineWineryItemlayoutBinding((FrameLayout) view, whitneyButton, text, title);
                }
            }
        }
        // If add_wine and text are found but title is not, id holds R.id.title, so the message
        // names the title resource.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
}
