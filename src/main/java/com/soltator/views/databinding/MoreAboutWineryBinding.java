/*
 * Wraps the more_about_winery layout, a LinearLayout holding one text view, so callers can reach
 * that text through a field. Both inflate overloads hand the inflated tree to bind. bind requires
 * the more_about_winery child and throws a NullPointerException with its resource name when it is
 * absent.
 */
package com.soltator.views.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.soltator.views.R;

import androidx.viewbinding.ViewBindings;

public final class MoreAboutWineryBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView moreAboutWinery;

    private MoreAboutWineryBinding(@NonNull LinearLayout rootView, @NonNull TextView moreAboutWinery) {
        this.rootView = rootView;
        this.moreAboutWinery = moreAboutWinery;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static MoreAboutWineryBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the layout is returned unattached and without a container's layout
        // params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static MoreAboutWineryBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                                 boolean attachToParent) {
        // Attaching is done by hand below, so attachToParent true requires a non-null parent,
        // while false leaves the view for the caller to add.
        View root = inflater.inflate(R.layout.more_about_winery, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static MoreAboutWineryBinding bind(@NonNull View rootView) {
        int id;
        // This single lookup means that, on a break, id can only be R.id.more_about_winery.
        missingId: {
            id = R.id.more_about_winery;
            TextView moreAboutWinery = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (moreAboutWinery == null) {
                break missingId;
            }

            // The root is cast after the child is found, so a root that is not a LinearLayout
            // throws ClassCastException here.
            return new MoreAboutWineryBinding((LinearLayout) rootView, moreAboutWinery);
        }
        // The resource name replaces the raw integer so the message says which view the layout
        // lacks.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
