/*
 * Wraps an add-wine list item layout, rooted at a FrameLayout, with an icon, a RelativeLayout
 * named serprator and two text views. The inflate overloads inflate the item, optionally add it to
 * the parent, and pass it to bind. bind looks up four children in a fixed order and builds the
 * binding only if each is found; otherwise it throws, naming the first missing id.
 */
package com.soltator.views.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.soltator.views.R;

import androidx.viewbinding.ViewBindings;

public final class AddwineItemlayoutBinding {
    public final ImageView addWineIcon;
    private final FrameLayout rootView;
    /**
     * The field name matches the id bind looks up, R.id.serprator, so the layout must use that
     * spelling.
     */
    public final RelativeLayout serprator;
    public final TextView txtCount;
    public final TextView txtListSeparator;

    private AddwineItemlayoutBinding(FrameLayout frameLayout, ImageView imageView, RelativeLayout relativeLayout, TextView txtCount, TextView txtListSeparator) {
        this.rootView = frameLayout;
        this.addWineIcon = imageView;
        this.serprator = relativeLayout;
        this.txtCount = txtCount;
        this.txtListSeparator = txtListSeparator;
    }

    public FrameLayout getRootView() {
        return this.rootView;
    }

    public View getRoot() {
        return getRootView();
    }

    public static AddwineItemlayoutBinding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    public static AddwineItemlayoutBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        View root = layoutInflater.inflate(R.layout.addwine_itemlayout, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(root);
        }
        return bind(root);
    }

    /**
     * Lookup order is addWine_icon, serprator, txtCount, then txtListSeparator. If the first two
     * exist but txtCount does not, id holds R.id.txtCount at the throw, and txtListSeparator is
     * never searched.
     */
    public static AddwineItemlayoutBinding bind(View view) {
        int id = R.id.addWine_icon;
        ImageView imageView = (ImageView) ViewBindings.findChildViewById(view, id);
        if (imageView != null) {
            id = R.id.serprator;
            RelativeLayout relativeLayout = (RelativeLayout) ViewBindings.findChildViewById(view, id);
            if (relativeLayout != null) {
                id = R.id.txtCount;
                TextView txtCount = (TextView) ViewBindings.findChildViewById(view, id);
                if (txtCount != null) {
                    id = R.id.txtListSeparator;
                    TextView txtListSeparator = (TextView) ViewBindings.findChildViewById(view, id);
                    if (txtListSeparator != null) {
                        // The root is cast to FrameLayout, so a root of any other type throws
                        // ClassCastException even after every child was found.
                        return new AddwineItemlayoutBinding((FrameLayout) view, imageView, relativeLayout, txtCount, txtListSeparator);
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
}
