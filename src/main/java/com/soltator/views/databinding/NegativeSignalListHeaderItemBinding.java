/*
 * Binds the header and sub-header TextViews of the ConstraintLayout inflated from
 * R.layout.negative_signal_list_header_item. Both inflate overloads funnel into bind, which
 * resolves the two children in order and throws if either is absent, so the public fields are
 * always set on a returned binding.
 */
package com.soltator.views.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.soltator.views.R;

import androidx.viewbinding.ViewBindings;

public final class NegativeSignalListHeaderItemBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final TextView header;

    @NonNull
    public final TextView subHeader;

    private NegativeSignalListHeaderItemBinding(@NonNull ConstraintLayout rootView,
            @NonNull TextView header, @NonNull TextView subHeader) {
        this.rootView = rootView;
        this.header = header;
        this.subHeader = subHeader;
    }

    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static NegativeSignalListHeaderItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static NegativeSignalListHeaderItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates unattached so the layout's root is what reaches bind. Passing attachToParent
        // true needs a non-null parent for addView.
        View root = inflater.inflate(R.layout.negative_signal_list_header_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static NegativeSignalListHeaderItemBinding bind(@NonNull View rootView) {
        int id;
        missingId:
        {
            // header is looked up before sub_header, so if both are missing only R.id.header is
            // reported.
            TextView header = (TextView) ViewBindings.findChildViewById(rootView, R.id.header);
            if (header == null) {
                id = R.id.header;
                break missingId;
            }

            TextView subHeader = (TextView) ViewBindings.findChildViewById(rootView, R.id.sub_header);
            if (subHeader == null) {
                id = R.id.sub_header;
                break missingId;
            }

            return new NegativeSignalListHeaderItemBinding((ConstraintLayout) rootView, header, subHeader);
        }

        // Reached only through a break. The ID is turned into its package:type/entry resource name
        // for the exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
