/*
 * Wraps the menu_shopping_cart_action_layout, a FrameLayout with a single badge text, so callers
 * can reach the badge through one field. Either inflate overload creates the tree and passes it to
 * bind, which requires the badge child and otherwise throws a NullPointerException naming its ID.
 */
package com.soltator.views.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.soltator.views.R;

import androidx.viewbinding.ViewBindings;

public final class MenuShoppingCartActionLayoutBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final TextView badge;

    private MenuShoppingCartActionLayoutBinding(@NonNull FrameLayout rootView, @NonNull TextView badge) {
        this.rootView = rootView;
        this.badge = badge;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static MenuShoppingCartActionLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent is given, so the frame comes back detached and without container layout
        // params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static MenuShoppingCartActionLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                                              boolean attachToParent) {
        // The parent serves only to create layout params here; adding to it happens separately, so
        // attachToParent true needs a real parent.
        View root = inflater.inflate(R.layout.menu_shopping_cart_action_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static MenuShoppingCartActionLayoutBinding bind(@NonNull View rootView) {
        int id;
        // With a single lookup, a break can only mean badge was missing, so id is always
        // R.id.badge when the error path runs.
        missingId: {
            id = R.id.badge;
            TextView badge = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (badge == null) {
                break missingId;
            }

            // The badge is looked up before the root is cast, so a root that is not a FrameLayout
            // fails here with ClassCastException rather than with the missing-ID error.
            return new MenuShoppingCartActionLayoutBinding((FrameLayout) rootView, badge);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
