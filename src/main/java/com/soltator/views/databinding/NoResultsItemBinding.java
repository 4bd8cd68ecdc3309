/*
 * Binds the clear_all_filters TextView inside the LinearLayout inflated from
 * R.layout.no_results_item; inflate produces the root and bind resolves the child or throws.
 */
package com.soltator.views.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.soltator.views.R;

import androidx.viewbinding.ViewBindings;

public final class NoResultsItemBinding {
    @NonNull
    public final TextView clearAllFilters;

    @NonNull
    private final LinearLayout rootView;

    private NoResultsItemBinding(@NonNull LinearLayout rootView, @NonNull TextView clearAllFilters) {
        this.rootView = rootView;
        this.clearAllFilters = clearAllFilters;
    }

    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static NoResultsItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static NoResultsItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with attachToRoot false returns the item root for bind while still using
        // parent for layout parameters. Attaching happens below and requires a non-null parent.
        View root = inflater.inflate(R.layout.no_results_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static NoResultsItemBinding bind(@NonNull View rootView) {
        int id;
        missingId:
        {
            // A missing clear_all_filters child is not tolerated: its ID is kept and the block is
            // left, so the throw below names it.
            TextView clearAllFilters = (TextView) ViewBindings.findChildViewById(rootView, R.id.clear_all_filters);
            if (clearAllFilters == null) {
                id = R.id.clear_all_filters;
                break missingId;
            }

            return new NoResultsItemBinding((LinearLayout) rootView, clearAllFilters);
        }

        // getResourceName yields a package:type/entry string, which is appended to the fixed
        // message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
