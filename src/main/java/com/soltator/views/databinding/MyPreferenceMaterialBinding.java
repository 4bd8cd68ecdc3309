/*
 * Holds typed references to the icon, icon frame, summary, title and widget frame of the
 * LinearLayout inflated from R.layout.my_preference_material. Inflation goes through inflate,
 * which hands the root to bind. bind looks up each child in a fixed order and throws on the first
 * one missing, so every public field is non-null once a binding exists. Most IDs are the
 * framework's android.R.id values, while the icon frame uses this module's R.id.icon_frame.
 */
package com.soltator.views.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.preference.internal.PreferenceImageView;

import com.soltator.views.R;

import androidx.viewbinding.ViewBindings;

public final class MyPreferenceMaterialBinding {
    @NonNull
    public final PreferenceImageView icon;

    @NonNull
    public final LinearLayout iconFrame;

    @NonNull
    public final TextView summary;

    @NonNull
    public final TextView title;

    @NonNull
    public final LinearLayout widgetFrame;

    @NonNull
    private final LinearLayout rootView;

    private MyPreferenceMaterialBinding(@NonNull LinearLayout rootView,
            @NonNull PreferenceImageView icon, @NonNull LinearLayout iconFrame,
            @NonNull TextView summary, @NonNull TextView title, @NonNull LinearLayout widgetFrame) {
        this.rootView = rootView;
        this.icon = icon;
        this.iconFrame = iconFrame;
        this.summary = summary;
        this.title = title;
        this.widgetFrame = widgetFrame;
    }

    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static MyPreferenceMaterialBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static MyPreferenceMaterialBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false so the call returns the inflated root that bind needs. The addView
        // below does any attaching and requires a non-null parent.
        View root = inflater.inflate(R.layout.my_preference_material, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static MyPreferenceMaterialBinding bind(@NonNull View rootView) {
        int id;
        // The labeled block makes each failed lookup record its ID and break out to the throw
        // below, while full success returns from inside the block. id is therefore assigned on
        // every path that reaches the throw.
        missingId:
        {
            PreferenceImageView icon = (PreferenceImageView) ViewBindings.findChildViewById(rootView, android.R.id.icon);
            if (icon == null) {
                id = android.R.id.icon;
                break missingId;
            }

            LinearLayout iconFrame = (LinearLayout) ViewBindings.findChildViewById(rootView, R.id.icon_frame);
            if (iconFrame == null) {
                id = R.id.icon_frame;
                break missingId;
            }

            TextView summary = (TextView) ViewBindings.findChildViewById(rootView, android.R.id.summary);
            if (summary == null) {
                id = android.R.id.summary;
                break missingId;
            }

            TextView title = (TextView) ViewBindings.findChildViewById(rootView, android.R.id.title);
            if (title == null) {
                id = android.R.id.title;
                break missingId;
            }

            LinearLayout widgetFrame = (LinearLayout) ViewBindings.findChildViewById(rootView, android.R.id.widget_frame);
            if (widgetFrame == null) {
                id = android.R.id.widget_frame;
                break missingId;
            }

            return new MyPreferenceMaterialBinding((LinearLayout) rootView, icon, iconFrame,
                    summary, title, widgetFrame);
        }

        // getResourceName gives the package:type/entry form, so a missing widget frame is reported
        // as android:id/widget_frame. Only the first missing view in lookup order is named.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
