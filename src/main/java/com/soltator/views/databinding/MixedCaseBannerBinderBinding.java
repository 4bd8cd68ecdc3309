/*
 * Wraps the mixed_case_banner_binder layout, a ConstraintLayout with an action text, a price text
 * and a MixedCaseBottlesView, behind typed fields. inflate builds the tree and bind resolves the
 * three child IDs in order. bind throws a NullPointerException with the resource name of the first
 * missing ID. The banner container is not looked up; it is the root itself, so getRoot() and
 * mixedCaseBannerContainer return the same view.
 */
package com.soltator.views.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.soltator.views.MixedCaseBottlesView;
import com.soltator.views.R;

import androidx.viewbinding.ViewBindings;

public final class MixedCaseBannerBinderBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final TextView getThisWine;

    /**
     * Same object as rootView, exposed under its own name so callers can treat the banner root as
     * a named view.
     */
    @NonNull
    public final ConstraintLayout mixedCaseBannerContainer;

    @NonNull
    public final MixedCaseBottlesView mixedCaseView;

    @NonNull
    public final TextView price;

    private MixedCaseBannerBinderBinding(@NonNull ConstraintLayout rootView, @NonNull TextView getThisWine,
                                         @NonNull ConstraintLayout mixedCaseBannerContainer,
                                         @NonNull MixedCaseBottlesView mixedCaseView, @NonNull TextView price) {
        this.rootView = rootView;
        this.getThisWine = getThisWine;
        this.mixedCaseBannerContainer = mixedCaseBannerContainer;
        this.mixedCaseView = mixedCaseView;
        this.price = price;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static MixedCaseBannerBinderBinding inflate(@NonNull LayoutInflater inflater) {
        // Leaves the banner detached with no parent-derived layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static MixedCaseBannerBinderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                                       boolean attachToParent) {
        // The inflater gets the parent only for layout params; the addView below does the
        // attaching and needs a non-null parent.
        View root = inflater.inflate(R.layout.mixed_case_banner_binder, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static MixedCaseBannerBinderBinding bind(@NonNull View rootView) {
        int id;
        // Each check sets id first, so the error path names the exact missing view. get_this_wine
        // is tested first, then mixed_case_view, then price.
        missingId: {
            id = R.id.get_this_wine;
            TextView getThisWine = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (getThisWine == null) {
                break missingId;
            }

            // This step takes no ID and cannot break the block; it only reuses the root, throwing
            // ClassCastException if the root is not a ConstraintLayout.
            ConstraintLayout mixedCaseBannerContainer = (ConstraintLayout) rootView;

            id = R.id.mixed_case_view;
            // A view found under mixed_case_view that is not a MixedCaseBottlesView fails this
            // cast with ClassCastException.
            MixedCaseBottlesView mixedCaseView = (MixedCaseBottlesView) ViewBindings.findChildViewById(rootView, id);
            if (mixedCaseView == null) {
                break missingId;
            }

            id = R.id.price;
            TextView price = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (price == null) {
                break missingId;
            }

            // All three lookups succeeded here, so the binding holds only non-null views.
            return new MixedCaseBannerBinderBinding((ConstraintLayout) rootView, getThisWine,
                    mixedCaseBannerContainer, mixedCaseView, price);
        }
        // For example, a banner missing price reports a name ending in id/price, after
        // get_this_wine and mixed_case_view were found.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
