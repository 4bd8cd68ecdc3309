/*
 * Binds the single option TextView inside the ConstraintLayout inflated from
 * R.layout.negative_signal_list_item; inflate hands the new root to bind, which finds the option
 * child or throws.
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

public final class NegativeSignalListItemBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final TextView option;

    private NegativeSignalListItemBinding(@NonNull ConstraintLayout rootView,
            @NonNull TextView option) {
        this.rootView = rootView;
        this.option = option;
    }

    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static NegativeSignalListItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static NegativeSignalListItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot stays false so the returned view is the item root that bind casts. When
        // attachToParent is true the item is added afterwards, and parent must then be non-null.
        View root = inflater.inflate(R.layout.negative_signal_list_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static NegativeSignalListItemBinding bind(@NonNull View rootView) {
        int id;
        missingId:
        {
            // Searches beneath rootView for R.id.option. On a miss the ID is recorded and control
            // breaks to the exception.
            TextView option = (TextView) ViewBindings.findChildViewById(rootView, R.id.option);
            if (option == null) {
                id = R.id.option;
                break missingId;
            }

            // The root must be a ConstraintLayout, otherwise the cast throws.
            return new NegativeSignalListItemBinding((ConstraintLayout) rootView, option);
        }

        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
