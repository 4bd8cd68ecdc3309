/*
 * Wraps the mention_user_item layout, a ConstraintLayout with an alias text and a user image, so a
 * list row can fill both through fields. inflate builds the tree and bind checks for the two
 * children. If either ID is absent, bind throws with its resource name; otherwise it returns the
 * binding.
 */
package com.soltator.views.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.soltator.views.R;

import androidx.viewbinding.ViewBindings;

public final class MentionUserItemBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final TextView alias;

    @NonNull
    public final ImageView userImage;

    private MentionUserItemBinding(@NonNull ConstraintLayout rootView, @NonNull TextView alias,
                                   @NonNull ImageView userImage) {
        this.rootView = rootView;
        this.alias = alias;
        this.userImage = userImage;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static MentionUserItemBinding inflate(@NonNull LayoutInflater inflater) {
        // Produces a detached row with no layout params from a parent.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static MentionUserItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                                 boolean attachToParent) {
        // The inflater never attaches on its own; when attachToParent is true the row is added
        // below, which requires parent to be non-null.
        View root = inflater.inflate(R.layout.mention_user_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static MentionUserItemBinding bind(@NonNull View rootView) {
        int id;
        // alias is searched before user_image. If both are missing, only alias appears in the
        // error, because the block exits at the first failure.
        missingId: {
            id = R.id.alias;
            TextView alias = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (alias == null) {
                break missingId;
            }

            id = R.id.user_image;
            ImageView userImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (userImage == null) {
                break missingId;
            }

            // The root is cast only after both children are found, so a root that is not a
            // ConstraintLayout surfaces here as ClassCastException.
            return new MentionUserItemBinding((ConstraintLayout) rootView, alias, userImage);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
