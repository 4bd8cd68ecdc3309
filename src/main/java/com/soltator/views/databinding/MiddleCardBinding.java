/*
 * Wraps the middle_card layout, a LinearLayout with a title, a description, an image and a
 * separator. Callers inflate through either overload, which passes the new tree to bind. bind
 * checks four children in order and throws a NullPointerException naming the first absent ID. The
 * separator is kept as a plain View, so any widget carrying that ID is accepted.
 */
package com.soltator.views.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.soltator.views.R;

import androidx.viewbinding.ViewBindings;

public final class MiddleCardBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView description;

    @NonNull
    public final ImageView image;

    /**
     * Declared as View rather than a subclass, so the layout can use any widget type for the
     * separator without breaking bind.
     */
    @NonNull
    public final View separator;

    @NonNull
    public final TextView title;

    private MiddleCardBinding(@NonNull LinearLayout rootView, @NonNull TextView description,
                              @NonNull ImageView image, @NonNull View separator, @NonNull TextView title) {
        this.rootView = rootView;
        this.description = description;
        this.image = image;
        this.separator = separator;
        this.title = title;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static MiddleCardBinding inflate(@NonNull LayoutInflater inflater) {
        // Gives a detached card with no layout params taken from a parent.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static MiddleCardBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                            boolean attachToParent) {
        // The parent is used only for layout params; adding the card to it is done by the explicit
        // addView, which needs parent to be non-null when attachToParent is true.
        View root = inflater.inflate(R.layout.middle_card, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static MiddleCardBinding bind(@NonNull View rootView) {
        int id;
        // Lookups run description, image, separator, title. The first null leaves id on that
        // view's ID and skips the rest.
        missingId: {
            id = R.id.description;
            TextView description = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (description == null) {
                break missingId;
            }

            id = R.id.image;
            ImageView image = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (image == null) {
                break missingId;
            }

            id = R.id.separator;
            // No cast follows this lookup, so this step can fail only when the ID is absent, never
            // from a type mismatch.
            View separator = ViewBindings.findChildViewById(rootView, id);
            if (separator == null) {
                break missingId;
            }

            id = R.id.title;
            TextView title = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (title == null) {
                break missingId;
            }

            // Reached only if all four children were found; the root itself must be a
            // LinearLayout.
            return new MiddleCardBinding((LinearLayout) rootView, description, image, separator, title);
        }
        // For example, a card layout without title passes the first three checks and reports
        // id/title in the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
