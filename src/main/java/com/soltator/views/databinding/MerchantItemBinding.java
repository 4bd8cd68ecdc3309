/*
 * Wraps the merchant_item layout, a LinearLayout with name, description and location texts, a
 * location icon and a rounded image. The inflate overloads produce the tree and bind resolves the
 * five children in a fixed order. bind throws at the first one absent, naming its resource ID, or
 * else returns a binding whose fields are all set. The image field is a RoundedImageView, so a
 * plain ImageView under that ID fails the cast.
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

import com.makeramen.roundedimageview.RoundedImageView;
import com.soltator.views.R;

import androidx.viewbinding.ViewBindings;

public final class MerchantItemBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView description;

    /**
     * Typed as RoundedImageView from the roundedimageview library rather than ImageView, so
     * callers can use its rounding API directly.
     */
    @NonNull
    public final RoundedImageView image;

    @NonNull
    public final ImageView location;

    @NonNull
    public final TextView locationText;

    @NonNull
    public final TextView merchantName;

    private MerchantItemBinding(@NonNull LinearLayout rootView, @NonNull TextView description,
                                @NonNull RoundedImageView image, @NonNull ImageView location,
                                @NonNull TextView locationText, @NonNull TextView merchantName) {
        this.rootView = rootView;
        this.description = description;
        this.image = image;
        this.location = location;
        this.locationText = locationText;
        this.merchantName = merchantName;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static MerchantItemBinding inflate(@NonNull LayoutInflater inflater) {
        // Returns an unattached row, leaving a caller to add it to a container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static MerchantItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                              boolean attachToParent) {
        // Attaching is kept out of the inflater and done by addView below, so the row is added at
        // most once, and only to a non-null parent.
        View root = inflater.inflate(R.layout.merchant_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static MerchantItemBinding bind(@NonNull View rootView) {
        int id;
        // id is reassigned before every search so that, at a break, it names the view that was not
        // found. For example, if location_text is missing, description, image and location are
        // found first, and merchant_name is never searched.
        missingId: {
            id = R.id.description;
            TextView description = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (description == null) {
                break missingId;
            }

            id = R.id.image;
            // A view found under this ID that is not a RoundedImageView throws ClassCastException
            // here, not the missing-view exception.
            RoundedImageView image = (RoundedImageView) ViewBindings.findChildViewById(rootView, id);
            if (image == null) {
                break missingId;
            }

            id = R.id.location;
            ImageView location = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (location == null) {
                break missingId;
            }

            id = R.id.location_text;
            TextView locationText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (locationText == null) {
                break missingId;
            }

            id = R.id.merchant_name;
            TextView merchantName = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (merchantName == null) {
                break missingId;
            }

            // Reached only after all five lookups succeed; the root must be a LinearLayout, or
            // this cast throws.
            return new MerchantItemBinding((LinearLayout) rootView, description, image, location, locationText,
                    merchantName);
        }
        // Builds the message from the resource name of the ID that caused the break, so the error
        // names the absent child.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
