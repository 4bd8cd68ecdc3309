/*
 * RecyclerView holder for a wine card that resolves every child view once in the constructor into
 * final fields, so binding code never searches the layout again. findViewById returns null for an
 * id that the inflated layout lacks, so a layout variant without a view leaves that field null.
 * Several fields are ConstraintLayout Groups, which apply visibility to all their referenced views
 * together.
 */
package holders;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.chip.Chip;
import com.soltator.elbevik.R;
import com.soltator.views.FancyPriceView;
import com.soltator.views.IndicatorRatingBar;
import com.soltator.views.ShimmerView;

public class WineCardViewHolder extends RecyclerView.ViewHolder {

    public final ImageView backgroundImage;

    public final ImageView wineImage;

    public final ImageView wineImagePerfectBottle;

    public final ImageView profileImage;

    public final ImageView moodImage;

    public final TextView title;

    public final TextView headline;

    public final TextView vintageRating;

    public final TextView ratingCount;

    public final TextView wineryName;

    public final TextView wineName;

    public final TextView review;

    public final TextView alias;

    public final TextView footerText;

    public final TextView offerOldPrice;

    public final TextView offerTimer;

    /**
     * Group: setting its visibility shows or hides every view it references at once. The same
     * holds for footerGroup, reviewGroup, wineEditorGroup and avgPriceGroup.
     */
    public final Group perfectBottleGroup;

    public final ImageView badge;

    public final Group footerGroup;

    public final Group reviewGroup;

    public final Group wineEditorGroup;

    public final TextView wineEditor;

    public final ImageView countryFlag;

    public final TextView country;

    public final View toning;

    public final TextView signal;

    public final ShimmerView reviewShimmer;

    /**
     * A ToggleButton, so it carries its own checked state, which binding code must reset when the
     * holder is reused for another item.
     */
    public final ToggleButton wishlist;

    /**
     * avgPrice and buyButton share the FancyPriceView type but are looked up from separate ids.
     */
    public final FancyPriceView avgPrice;

    public final TextView avgPriceTitle;

    public final Group avgPriceGroup;

    public final IndicatorRatingBar starRating;

    /**
     * A Material Chip, separate from the IndicatorRatingBar above, which holds the star rating.
     */
    public final Chip reviewRating;

    public final FancyPriceView buyButton;

    public final View reviewMargin;

    public final View bottomDivider;

    public final View cardInfo;

    public final View noteView;

    public final View timerGroup;

    public final View footerBackground;

    /**
     * Typed as a ViewGroup, so badge views can be added to it or removed from it at bind time.
     */
    public final ViewGroup discountBadgeContainer;

    public WineCardViewHolder(View itemView) {
        // The item view must go to the superclass before any field lookup, because the holder
        // keeps that view as its itemView.
        super(itemView);

        reviewMargin = itemView.findViewById(R.id.review_margin);
        bottomDivider = itemView.findViewById(R.id.bottom_divider);
        cardInfo = itemView.findViewById(R.id.card_info);
        discountBadgeContainer = itemView.findViewById(R.id.discount_badge_container);

        backgroundImage = itemView.findViewById(R.id.background_image);
        moodImage = itemView.findViewById(R.id.mood_image);

        wineImage  = itemView.findViewById(R.id.wine_image);
        wineImagePerfectBottle  = itemView.findViewById(R.id.wine_image_perfect_bottle);

        profileImage  = itemView.findViewById(R.id.profile_image);

        vintageRating  = itemView.findViewById(R.id.vintage_rating);
        ratingCount  = itemView.findViewById(R.id.rating_count);

        title = itemView.findViewById(R.id.title);
        headline = itemView.findViewById(R.id.headline);

        wineryName = itemView.findViewById(R.id.winery_name);
        wineName = itemView.findViewById(R.id.wine_name);
        review = itemView.findViewById(R.id.review);
        alias = itemView.findViewById(R.id.alias);

        avgPriceGroup = itemView.findViewById(R.id.avg_price_group);
        avgPrice  = itemView.findViewById(R.id.avg_price);
        avgPriceTitle = itemView.findViewById(R.id.avg_price_title);
        noteView = itemView.findViewById(R.id.note_view);
        wishlist = itemView.findViewById(R.id.wishlist);

        perfectBottleGroup = itemView.findViewById(R.id.perfect_bottle_group);
        badge  = itemView.findViewById(R.id.badge);

        footerBackground  = itemView.findViewById(R.id.footer_background);
        footerGroup = itemView.findViewById(R.id.footer_group);
        footerText = itemView.findViewById(R.id.footer_text);
        offerOldPrice = itemView.findViewById(R.id.offer_old_price);
        timerGroup = itemView.findViewById(R.id.timer_group);
        offerTimer = itemView.findViewById(R.id.offer_timer);

        reviewGroup = itemView.findViewById(R.id.review_group);
        starRating  = itemView.findViewById(R.id.star_rating);
        reviewRating  = itemView.findViewById(R.id.review_rating);

        buyButton = itemView.findViewById(R.id.buy_button);

        wineEditorGroup  = itemView.findViewById(R.id.wine_editor_group);
        wineEditor = itemView.findViewById(R.id.wine_editor);
        countryFlag  = itemView.findViewById(R.id.country_flag);
        country = itemView.findViewById(R.id.country);

        toning = itemView.findViewById(R.id.toning);
        signal = itemView.findViewById(R.id.signal);

        reviewShimmer = itemView.findViewById(R.id.review_shimmer);
    }

}
