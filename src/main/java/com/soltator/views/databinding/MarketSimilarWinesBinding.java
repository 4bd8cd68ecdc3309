/*
 * Wraps the market_similar_wines layout, a CardView with a header, a bubble texture view, two
 * titles, a RecyclerView and images, behind typed fields. Callers inflate through either overload
 * or call bind on a view they already have. bind checks eight children in order and aborts at the
 * first absent one with a NullPointerException carrying its resource name. Unlike the wishlist
 * card, this layout has no particle view, so a tree holding one is bound without it.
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
import com.soltator.views.R;

import androidx.viewbinding.ViewBindings;

public final class MarketSimilarWinesBinding implements ViewBinding {
    @NonNull
    private final CardView rootView;

    @NonNull
    public final ImageView bubbleMask;

    @NonNull
    public final BubblesTextureView bubbles;

    /**
     * Holds the root CardView itself, the same object getRoot() returns, not a separate child.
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
    public final TextView similarWineTitle;

    @NonNull
    public final RecyclerView similarWines;

    @NonNull
    public final ImageView thumbnailImage;

    private MarketSimilarWinesBinding(@NonNull CardView rootView, @NonNull ImageView bubbleMask,
                                      @NonNull BubblesTextureView bubbles, @NonNull CardView cardView,
                                      @NonNull TextView centeredSimilarWineTitle,
                                      @NonNull RelativeLayout headerContainer, @NonNull ImageView marketRatedImage,
                                      @NonNull TextView similarWineTitle, @NonNull RecyclerView similarWines,
                                      @NonNull ImageView thumbnailImage) {
        this.rootView = rootView;
        this.bubbleMask = bubbleMask;
        this.bubbles = bubbles;
        this.cardView = cardView;
        this.centeredSimilarWineTitle = centeredSimilarWineTitle;
        this.headerContainer = headerContainer;
        this.marketRatedImage = marketRatedImage;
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
    public static MarketSimilarWinesBinding inflate(@NonNull LayoutInflater inflater) {
        // Passes a null parent and no attachment, so the card is returned free-standing.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static MarketSimilarWinesBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                                    boolean attachToParent) {
        // Attachment is never delegated to the inflater; the addView below does it, so a true flag
        // with a null parent would fail there.
        View root = inflater.inflate(R.layout.market_similar_wines, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static MarketSimilarWinesBinding bind(@NonNull View rootView) {
        int id;
        // The labeled block lets every failed lookup jump straight to the shared error path. id
        // keeps the ID of the view that was not found, so exactly one name is reported even if
        // several views are missing.
        missingId: {
            id = R.id.bubble_mask;
            ImageView bubbleMask = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (bubbleMask == null) {
                break missingId;
            }

            id = R.id.bubbles;
            BubblesTextureView bubbles = (BubblesTextureView) ViewBindings.findChildViewById(rootView, id);
            if (bubbles == null) {
                break missingId;
            }

            // The root doubles as the cardView field, so this step cannot fail on a missing ID; it
            // throws ClassCastException only if the root is not a CardView.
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

            id = R.id.similar_wine_title;
            TextView similarWineTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (similarWineTitle == null) {
                break missingId;
            }

            id = R.id.similar_wines;
            // The RecyclerView is returned with no adapter or layout manager set here, so callers
            // must supply both before it shows items.
            RecyclerView similarWines = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
            if (similarWines == null) {
                break missingId;
            }

            id = R.id.thumbnail_image;
            ImageView thumbnailImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (thumbnailImage == null) {
                break missingId;
            }

            // All eight lookups have succeeded at this point, so the constructor receives no null
            // fields.
            return new MarketSimilarWinesBinding((CardView) rootView, bubbleMask, bubbles, cardView,
                    centeredSimilarWineTitle, headerContainer, marketRatedImage, similarWineTitle, similarWines,
                    thumbnailImage);
        }
        // A layout missing, for example, similar_wines stops at that lookup and produces a message
        // ending in id/similar_wines.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
