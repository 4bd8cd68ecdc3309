/*
 * Binds the retry button, error message and try-again text of R.layout.offline_screen, whose root
 * is a ConstraintLayout. inflate creates the root and passes it to bind, which resolves the three
 * children in a fixed order and throws on the first missing one. rlOfflineScreen is not a child:
 * it is the root itself, so it and getRoot return the same object.
 */
package com.soltator.views.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.soltator.views.R;
import com.soltator.views.WhitneyButton;

import androidx.viewbinding.ViewBindings;

public final class OfflineScreenBinding {
    @NonNull
    public final WhitneyButton btnRetry;

    @NonNull
    public final ConstraintLayout rlOfflineScreen;

    @NonNull
    public final TextView txtErrorMessage;

    @NonNull
    public final TextView txtTryAgain;

    @NonNull
    private final ConstraintLayout rootView;

    private OfflineScreenBinding(@NonNull ConstraintLayout rootView,
            @NonNull WhitneyButton btnRetry, @NonNull ConstraintLayout rlOfflineScreen,
            @NonNull TextView txtErrorMessage, @NonNull TextView txtTryAgain) {
        this.rootView = rootView;
        this.btnRetry = btnRetry;
        this.rlOfflineScreen = rlOfflineScreen;
        this.txtErrorMessage = txtErrorMessage;
        this.txtTryAgain = txtTryAgain;
    }

    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static OfflineScreenBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static OfflineScreenBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates unattached so bind receives the ConstraintLayout root. With attachToParent true
        // the root is added afterwards, and parent must be non-null.
        View root = inflater.inflate(R.layout.offline_screen, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static OfflineScreenBinding bind(@NonNull View rootView) {
        int id;
        missingId:
        {
            // Checked first, so a layout lacking both btnRetry and txtErrorMessage reports
            // btnRetry.
            WhitneyButton btnRetry = (WhitneyButton) ViewBindings.findChildViewById(rootView, R.id.btnRetry);
            if (btnRetry == null) {
                id = R.id.btnRetry;
                break missingId;
            }

            // No lookup here: the root view is reused as rlOfflineScreen, so this field cannot be
            // missing. A root of another class throws ClassCastException.
            ConstraintLayout rlOfflineScreen = (ConstraintLayout) rootView;

            TextView txtErrorMessage = (TextView) ViewBindings.findChildViewById(rootView, R.id.txtErrorMessage);
            if (txtErrorMessage == null) {
                id = R.id.txtErrorMessage;
                break missingId;
            }

            TextView txtTryAgain = (TextView) ViewBindings.findChildViewById(rootView, R.id.txtTryAgain);
            if (txtTryAgain == null) {
                id = R.id.txtTryAgain;
                break missingId;
            }

            return new OfflineScreenBinding((ConstraintLayout) rootView, btnRetry, rlOfflineScreen,
                    txtErrorMessage, txtTryAgain);
        }

        // Only reached through a break. The missing view's package:type/entry resource name is
        // appended to the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
