/*
 * Wraps a layout whose root view is itself a SwitchCompat, so bind does no child lookup and only
 * casts the given view.
 */
package com.soltator.views.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;

import com.soltator.views.R;

public final class MyPreferenceWidgetSwitchCompatBinding {
    @NonNull
    private final SwitchCompat rootView;

    @NonNull
    public final SwitchCompat switchWidget;

    private MyPreferenceWidgetSwitchCompatBinding(@NonNull SwitchCompat rootView,
            @NonNull SwitchCompat switchWidget) {
        this.rootView = rootView;
        this.switchWidget = switchWidget;
    }

    @NonNull
    public SwitchCompat getRoot() {
        return rootView;
    }

    @NonNull
    public static MyPreferenceWidgetSwitchCompatBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static MyPreferenceWidgetSwitchCompatBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates unattached so the returned view is the switch itself. Attaching is done
        // afterwards by addView, which needs a non-null parent.
        View root = inflater.inflate(R.layout.my_preference_widget_switch_compat, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static MyPreferenceWidgetSwitchCompatBinding bind(@NonNull View rootView) {
        // The explicit check throws with a message naming rootView before the cast is attempted.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // switchWidget and the root are the same object. A view of any other class fails here with
        // ClassCastException.
        SwitchCompat switchWidget = (SwitchCompat) rootView;

        return new MyPreferenceWidgetSwitchCompatBinding((SwitchCompat) rootView, switchWidget);
    }
}
