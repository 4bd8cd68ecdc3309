/*
 * Wraps the market_from_your_wishlist layout, a CardView holding a header, bubble and particle
 * texture views, title texts, a RecyclerView and images. The inflate overloads create the view
 * tree and hand it to bind. bind looks up nine children by ID in a fixed order and casts each one
 * to the type its field declares. It stops at the first missing ID and throws a
 * NullPointerException naming that ID. The card itself is not looked up: the root is reused as
 * cardView.
 */
package com.soltator.views.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.soltator.views.BubblesTextureView;
import com.soltator.views.ParticlesTextureView;
import com.soltator.views.R;

import androidx.viewbinding.ViewBindings;

public final class MarketFromYourWishlistBinding implements ViewBinding {
    @NonNull
    private final CardView rootView;

    @NonNull
    public final ImageView bubbleMask;

    @NonNull
    public final BubblesTextureView bubbles;

    /**
     * Holds the same CardView as rootView, so getRoot() and this field point at one view.
     */
    @NonNull
    public final CardView cardView;

    @NonNull
    public final TextView centeredSimilarWineTitle;

    @NonNull
    public final RelativeLayout headerContainer;

    @NonNull
    public final ImageView marketRatedImage;

    @NonNull
    public final ParticlesTextureView particles;

    @NonNull
    public final TextView similarWineTitle;

    @NonNull
    public final RecyclerView similarWines;

    @NonNull
    public final ImageView thumbnailImage;

    private MarketFromYourWishlistBinding(@NonNull CardView rootView, @NonNull ImageView bubbleMask,
                                          @NonNull BubblesTextureView bubbles, @NonNull CardView cardView,
                                          @NonNull TextView centeredSimilarWineTitle,
                                          @NonNull RelativeLayout headerContainer, @NonNull ImageView marketRatedImage,
                                          @NonNull ParticlesTextureView particles,
                                          @NonNull TextView similarWineTitle, @NonNull RecyclerView similarWines,
                                          @NonNull ImageView thumbnailImage) {
        this.rootView = rootView;
        this.bubbleMask = bubbleMask;
        this.bubbles = bubbles;
        this.cardView = cardView;
        this.centeredSimilarWineTitle = centeredSimilarWineTitle;
        this.headerContainer = headerContainer;
        this.marketRatedImage = marketRatedImage;
        this.particles = particles;
        this.similarWineTitle = similarWineTitle;
        this.similarWines = similarWines;
        this.thumbnailImage = thumbnailImage;
    }

    @Override
    @NonNull
    public CardView getRoot() {
        return rootView;
    }

    @NonNull
    public static MarketFromYourWishlistBinding inflate(@NonNull LayoutInflater inflater) {
        // Leaves the card unattached with no parent-derived layout params, so its root layout
        // attributes only take effect once a caller adds it to a container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static MarketFromYourWishlistBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                                        boolean attachToParent) {
        // The inflater is told not to attach even when a parent is given, so the card is added
        // just once, by the explicit addView when attachToParent is true. In that case parent must
        // not be null.
        View root = inflater.inflate(R.layout.market_from_your_wishlist, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static MarketFromYourWishlistBinding bind(@NonNull View rootView) {
        int id;
        // Each lookup writes id before searching, so whichever view is found missing is the value
        // of id at the break. For example, if header_container is absent, the three lookups before
        // it succeed, the block exits with id equal to R.id.header_container, and particles, the
        // titles, the list and the thumbnail are never searched.
        missingId: {
            id = R.id.bubble_mask;
            ImageView bubbleMask = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (bubbleMask == null) {
                break missingId;
            }

            id = R.id.bubbles;
            // The cast is checked only after a view is found, so a view with this ID but another
            // class throws ClassCastException rather than the missing-view error.
            BubblesTextureView bubbles = (BubblesTextureView) ViewBindings.findChildViewById(rootView, id);
            if (bubbles == null) {
                break missingId;
            }

            // No lookup is needed here, because the root itself is the card. A root that is not a
            // CardView fails at this cast with ClassCastException.
            CardView cardView = (CardView) rootView;

            id = R.id.centered_similar_wine_title;
            TextView centeredSimilarWineTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (centeredSimilarWineTitle == null) {
                break missingId;
            }

            id = R.id.header_container;
            RelativeLayout headerContainer = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
            if (headerContainer == null) {
                break missingId;
            }

            id = R.id.market_rated_image;
            ImageView marketRatedImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (marketRatedImage == null) {
                break missingId;
            }

            id = R.id.particles;
            ParticlesTextureView particles = (ParticlesTextureView) ViewBindings.findChildViewById(rootView, id);
            if (particles == null) {
                break missingId;
            }

            id = R.id.similar_wine_title;
            TextView similarWineTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (similarWineTitle == null) {
                break missingId;
            }

            id = R.id.similar_wines;
            RecyclerView similarWines = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
            if (similarWines == null) {
                break missingId;
            }

            id = R.id.thumbnail_image;
            ImageView thumbnailImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (thumbnailImage == null) {
                break missingId;
            }

            // Reached only when all nine lookups returned views, so every field of the new binding
            // is non-null.
            return new MarketFromYourWishlistBinding((CardView) rootView, bubbleMask, bubbles, cardView,
                    centeredSimilarWineTitle, headerContainer, marketRatedImage, particles, similarWineTitle,
                    similarWines, thumbnailImage);
        }
        // Converts the numeric ID that caused the break into its resource name, which keeps the
        // message readable.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
