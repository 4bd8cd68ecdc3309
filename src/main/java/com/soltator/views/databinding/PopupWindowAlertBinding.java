/*
 * Binds the action text, clickable container, close frame, image and title of the ConstraintLayout
 * inflated from R.layout.popup_window_alert. inflate hands the new root to bind, which resolves
 * the five children in order and throws on the first missing one, so a returned binding never
 * holds a null field. The clickable container is kept as a plain View, so any view class with that
 * ID is accepted.
 */
package com.soltator.views.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.soltator.views.R;

import androidx.viewbinding.ViewBindings;

public final class PopupWindowAlertBinding {
    @NonNull
    public final TextView action;

    @NonNull
    public final View clickableContainer;

    @NonNull
    public final FrameLayout close;

    @NonNull
    public final ImageView imageView;

    @NonNull
    public final TextView title;

    @NonNull
    private final ConstraintLayout rootView;

    private PopupWindowAlertBinding(@NonNull ConstraintLayout rootView, @NonNull TextView action,
            @NonNull View clickableContainer, @NonNull FrameLayout close,
            @NonNull ImageView imageView, @NonNull TextView title) {
        this.rootView = rootView;
        this.action = action;
        this.clickableContainer = clickableContainer;
        this.close = close;
        this.imageView = imageView;
        this.title = title;
    }

    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static PopupWindowAlertBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static PopupWindowAlertBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false so the popup root itself is returned for bind. The addView below
        // does any attaching and needs a non-null parent.
        View root = inflater.inflate(R.layout.popup_window_alert, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static PopupWindowAlertBinding bind(@NonNull View rootView) {
        int id;
        missingId:
        {
            TextView action = (TextView) ViewBindings.findChildViewById(rootView, R.id.action);
            if (action == null) {
                id = R.id.action;
                break missingId;
            }

            // This child is not cast, so only its presence is checked.
            View clickableContainer = ViewBindings.findChildViewById(rootView, R.id.clickable_container);
            if (clickableContainer == null) {
                id = R.id.clickable_container;
                break missingId;
            }

            // close must be a FrameLayout; a view of another class with this ID throws
            // ClassCastException rather than being reported missing.
            FrameLayout close = (FrameLayout) ViewBindings.findChildViewById(rootView, R.id.close);
            if (close == null) {
                id = R.id.close;
                break missingId;
            }

            ImageView imageView = (ImageView) ViewBindings.findChildViewById(rootView, R.id.image_view);
            if (imageView == null) {
                id = R.id.image_view;
                break missingId;
            }

            // Looked up last, so it is named only when the other four children were all found.
            TextView title = (TextView) ViewBindings.findChildViewById(rootView, R.id.title);
            if (title == null) {
                id = R.id.title;
                break missingId;
            }

            return new PopupWindowAlertBinding((ConstraintLayout) rootView, action,
                    clickableContainer, close, imageView, title);
        }

        // The missing ID becomes its package:type/entry name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
