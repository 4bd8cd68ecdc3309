/*
 * Binds the badge TextView inside the FrameLayout inflated from R.layout.notification_menu_item;
 * inflate creates the root and bind resolves the badge or throws.
 */
package com.soltator.views.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.soltator.views.R;

import androidx.viewbinding.ViewBindings;

public final class NotificationMenuItemBinding {
    @NonNull
    public final TextView badge;

    @NonNull
    private final FrameLayout rootView;

    private NotificationMenuItemBinding(@NonNull FrameLayout rootView, @NonNull TextView badge) {
        this.rootView = rootView;
        this.badge = badge;
    }

    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static NotificationMenuItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static NotificationMenuItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates unattached so the FrameLayout root itself is returned and cast in bind. With
        // attachToParent true, parent must be non-null for addView.
        View root = inflater.inflate(R.layout.notification_menu_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static NotificationMenuItemBinding bind(@NonNull View rootView) {
        int id;
        missingId:
        {
            // Looks up R.id.badge beneath the root. A miss records that ID and breaks to the
            // throw.
            TextView badge = (TextView) ViewBindings.findChildViewById(rootView, R.id.badge);
            if (badge == null) {
                id = R.id.badge;
                break missingId;
            }

            // Reached only after badge was found. A root of another class fails the FrameLayout
            // cast.
            return new NotificationMenuItemBinding((FrameLayout) rootView, badge);
        }

        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
