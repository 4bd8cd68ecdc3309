/*
 * Wraps the item_social_media layout so callers reach its switch, its text view and its image
 * through typed fields instead of repeated view lookups. Both inflate overloads end in bind, which
 * searches under the root once for each required child. bind then either builds the holder or
 * throws with the name of the first ID it could not find. The root must be a ConstraintLayout,
 * because bind casts it to that type.
 */
package com.soltator.views.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.soltator.views.R;

import androidx.viewbinding.ViewBindings;

public final class ItemSocialMediaBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final SwitchCompat postSwitch;

    @NonNull
    public final TextView sharOnSocialMedia;

    @NonNull
    public final ImageView socialMediaImage;

    private ItemSocialMediaBinding(@NonNull ConstraintLayout rootView, @NonNull SwitchCompat postSwitch,
                                   @NonNull TextView sharOnSocialMedia, @NonNull ImageView socialMediaImage) {
        this.rootView = rootView;
        this.postSwitch = postSwitch;
        this.sharOnSocialMedia = sharOnSocialMedia;
        this.socialMediaImage = socialMediaImage;
    }

    /**
     * Returns the same ConstraintLayout that bind received, so adding it to a hierarchy shows
     * every field held here.
     */
    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemSocialMediaBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the root gets no layout params from a container and is left unattached,
        // ready for a caller to add later.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemSocialMediaBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                                 boolean attachToParent) {
        // Giving parent to the inflater while asking it not to attach lets the root get layout
        // params suited to parent. Attaching is then done by hand below, so attachToParent true
        // needs a non-null parent.
        View root = inflater.inflate(R.layout.item_social_media, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemSocialMediaBinding bind(@NonNull View rootView) {
        int id;
        // Each step stores its ID before searching. On a break, id therefore still names the view
        // that was missing. Only the first missing view in this order is reported, and the lookups
        // after it never run.
        missingId: {
            id = R.id.post_switch;
            SwitchCompat postSwitch = (SwitchCompat) ViewBindings.findChildViewById(rootView, id);
            if (postSwitch == null) {
                break missingId;
            }

            id = R.id.shar_on_social_media;
            TextView sharOnSocialMedia = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (sharOnSocialMedia == null) {
                break missingId;
            }

            id = R.id.social_media_image;
            ImageView socialMediaImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (socialMediaImage == null) {
                break missingId;
            }

            return new ItemSocialMediaBinding((ConstraintLayout) rootView, postSwitch, sharOnSocialMedia,
                    socialMediaImage);
        }
        // getResourceName turns the numeric ID into its resource name. For example, a layout
        // without post_switch yields a message ending in id/post_switch rather than a bare
        // integer.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
