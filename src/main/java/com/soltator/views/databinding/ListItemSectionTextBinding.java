/*
 * Wraps the list_item_section_text layout, whose root is a single TextView exposed both as the
 * root and as text1. bind makes no child lookups, so it fails only on a null root or on a root
 * that is not a TextView.
 */
package com.soltator.views.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.soltator.views.R;

public final class ListItemSectionTextBinding implements ViewBinding {
    @NonNull
    private final TextView rootView;

    @NonNull
    public final TextView text1;

    private ListItemSectionTextBinding(@NonNull TextView rootView, @NonNull TextView text1) {
        this.rootView = rootView;
        this.text1 = text1;
    }

    @Override
    @NonNull
    public TextView getRoot() {
        return rootView;
    }

    @NonNull
    public static ListItemSectionTextBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ListItemSectionTextBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                                     boolean attachToParent) {
        View root = inflater.inflate(R.layout.list_item_section_text, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ListItemSectionTextBinding bind(@NonNull View rootView) {
        // Casting null succeeds in Java, so without this check a null root would come back as a
        // binding whose fields are all null.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // text1 and rootView are one object, so setting text through either changes the same view.
        TextView text1 = (TextView) rootView;

        return new ListItemSectionTextBinding((TextView) rootView, text1);
    }
}
