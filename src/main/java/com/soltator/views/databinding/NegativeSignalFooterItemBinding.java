/*
 * Wraps the ConstraintLayout root of R.layout.negative_signal_footer_item; no child views are
 * exposed, so bind only checks for null and casts.
 */
package com.soltator.views.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.soltator.views.R;

public final class NegativeSignalFooterItemBinding {
    @NonNull
    private final ConstraintLayout rootView;

    private NegativeSignalFooterItemBinding(@NonNull ConstraintLayout rootView) {
        this.rootView = rootView;
    }

    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static NegativeSignalFooterItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static NegativeSignalFooterItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false so the inflated root, not the parent, is returned for bind. parent
        // only supplies layout parameters unless attachToParent asks for addView.
        View root = inflater.inflate(R.layout.negative_signal_footer_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static NegativeSignalFooterItemBinding bind(@NonNull View rootView) {
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // A root of any other view class throws ClassCastException here.
        return new NegativeSignalFooterItemBinding((ConstraintLayout) rootView);
    }
}
