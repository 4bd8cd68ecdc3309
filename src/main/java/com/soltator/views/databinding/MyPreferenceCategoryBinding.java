/*
 * Wraps the FrameLayout inflated from R.layout.my_preference_category and holds a typed reference
 * to its android.R.id.title TextView. Both inflate overloads end in bind, which looks the title up
 * and either builds the binding or throws, so a binding never exists with a missing title.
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

public final class MyPreferenceCategoryBinding {
    @NonNull
    public final TextView title;

    @NonNull
    private final FrameLayout rootView;

    private MyPreferenceCategoryBinding(@NonNull FrameLayout rootView, @NonNull TextView title) {
        this.rootView = rootView;
        this.title = title;
    }

    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static MyPreferenceCategoryBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static MyPreferenceCategoryBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates with attachToRoot false so the returned view is the layout's own root, not the
        // parent, while parent still supplies layout parameters. Passing attachToParent true with
        // a null parent fails at addView.
        View root = inflater.inflate(R.layout.my_preference_category, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static MyPreferenceCategoryBinding bind(@NonNull View rootView) {
        int id;
        missingId:
        {
            TextView title = (TextView) ViewBindings.findChildViewById(rootView, android.R.id.title);
            if (title == null) {
                id = android.R.id.title;
                break missingId;
            }

            return new MyPreferenceCategoryBinding((FrameLayout) rootView, title);
        }

        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
