/*
 * Holder for a wine card. The constructor takes a view that is already inflated and caches the
 * card, the image, the winery and wine names, the average price, the rating text and bar, the
 * region, the rating count, the food section views, the wish-list icon and the overflow icon.
 */
package app.tallelia;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import soltator.web.app.R;

public class WineViewHolder extends RecyclerView.ViewHolder {
    public final CardView card;
    public final ImageView wineImageView;
    public final TextView wineryNameView;
    public final TextView wineNameView;
    public final TextView avgPriceView;
    public final TextView rateTextView;
    public final RatingBar ratingBar;
    public final TextView regionCountryView;
    public final TextView ratingCountView;
    public final View foodDivider;
    public final LinearLayout foodItems;
    public final TextView foodTitleView;
    public final ImageView wishListedImageView;
    public final ImageView overflowView;

    public WineViewHolder(View view) {
        // Unlike the inflating holders, this one needs the caller to pass a view whose layout has
        // all of these ids; any missing id leaves its field null.
        super(view);
        card = view.findViewById(R.id.card);
        wineImageView = (ImageView) view.findViewById(R.id.wine_imageview);
        wineryNameView = (TextView) view.findViewById(R.id.winery_name_textView);
        wineNameView = (TextView) view.findViewById(R.id.wine_name_textView);
        avgPriceView = (TextView) view.findViewById(R.id.avgprice_textView);
        rateTextView = (TextView) view.findViewById(R.id.rate_text_textView);
        ratingBar = (RatingBar) view.findViewById(R.id.rating_bar);
        regionCountryView = (TextView) view.findViewById(R.id.region_country_textView);
        ratingCountView = (TextView) view.findViewById(R.id.rating_count);
        foodDivider = view.findViewById(R.id.food_divider);
        // Kept as a LinearLayout, so callers can add child views to it directly.
        foodItems = (LinearLayout) view.findViewById(R.id.food_items);
        foodTitleView = (TextView) view.findViewById(R.id.food_title);
        wishListedImageView = (ImageView) view.findViewById(R.id.wish_listed_imageview);
        overflowView = (ImageView) view.findViewById(R.id.overflow);
    }
}
