/*
 * Binds two icon ImageViews, a RoundedImageView and the price and rating TextViews inside the
 * FrameLayout inflated from R.layout.popular_search. inflate creates the root and hands it to
 * bind, which finds the five children in a fixed order and throws for the first one absent, so no
 * field of a returned binding is null. The image field is a RoundedImageView, so a plain ImageView
 * under R.id.image fails the cast.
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

import com.makeramen.roundedimageview.RoundedImageView;
import com.soltator.views.R;

import androidx.viewbinding.ViewBindings;

public final class PopularSearchBinding {
    @NonNull
    public final ImageView avgpriceIconImageview;

    @NonNull
    public final ImageView avgratingIconImageview;

    @NonNull
    public final RoundedImageView image;

    @NonNull
    public final TextView price;

    @NonNull
    public final TextView rating;

    @NonNull
    private final FrameLayout rootView;

    private PopularSearchBinding(@NonNull FrameLayout rootView,
            @NonNull ImageView avgpriceIconImageview, @NonNull ImageView avgratingIconImageview,
            @NonNull RoundedImageView image, @NonNull TextView price, @NonNull TextView rating) {
        this.rootView = rootView;
        this.avgpriceIconImageview = avgpriceIconImageview;
        this.avgratingIconImageview = avgratingIconImageview;
        this.image = image;
        this.price = price;
        this.rating = rating;
    }

    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static PopularSearchBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static PopularSearchBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates unattached so bind gets the FrameLayout root instead of the parent. When
        // attachToParent is true, addView requires parent to be non-null.
        View root = inflater.inflate(R.layout.popular_search, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static PopularSearchBinding bind(@NonNull View rootView) {
        int id;
        // The labeled block turns each missed lookup into a break carrying the ID. Only a full set
        // of five children reaches the return inside it.
        missingId:
        {
            ImageView avgpriceIconImageview = (ImageView) ViewBindings.findChildViewById(rootView, R.id.avgprice_icon_imageview);
            if (avgpriceIconImageview == null) {
                id = R.id.avgprice_icon_imageview;
                break missingId;
            }

            ImageView avgratingIconImageview = (ImageView) ViewBindings.findChildViewById(rootView, R.id.avgrating_icon_imageview);
            if (avgratingIconImageview == null) {
                id = R.id.avgrating_icon_imageview;
                break missingId;
            }

            // Cast to RoundedImageView: a found view of a different class throws
            // ClassCastException instead of the missing-view exception.
            RoundedImageView image = (RoundedImageView) ViewBindings.findChildViewById(rootView, R.id.image);
            if (image == null) {
                id = R.id.image;
                break missingId;
            }

            TextView price = (TextView) ViewBindings.findChildViewById(rootView, R.id.price);
            if (price == null) {
                id = R.id.price;
                break missingId;
            }

            TextView rating = (TextView) ViewBindings.findChildViewById(rootView, R.id.rating);
            if (rating == null) {
                id = R.id.rating;
                break missingId;
            }

            return new PopularSearchBinding((FrameLayout) rootView, avgpriceIconImageview,
                    avgratingIconImageview, image, price, rating);
        }

        // Only the first missing ID in lookup order is named. For example, with price and rating
        // both absent, the message names price.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
