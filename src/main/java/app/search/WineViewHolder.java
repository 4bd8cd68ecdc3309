/*
 * Holds references to the views of one wine result row: name, winery, image, colour label,
 * location, ratings, price group and buy button. Each is looked up once by id when the holder is
 * created, so binding code can set them without searching the view tree again. The holder only
 * stores these views and does no binding.
 */
package app.search;

import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.soltator.views.FancyPriceView;
import com.soltator.views.SpannableTextView;

import soltator.web.app.R;

public class WineViewHolder extends RecyclerView.ViewHolder {
    public final SpannableTextView wineName;
    public final SpannableTextView wineryName;
    public final ImageView wineImage;
    public final TextView redLabel;
    public final TextView location;
    public final TextView avgRatings;
    public final TextView totalRatings;
    public final RatingBar ratingBar;
    public final View priceContainer;
    public final TextView symbolLeft;
    public final TextView symbolRight;
    public final TextView price;
    public final FancyPriceView buyButton;

    /**
     * An id that the inflated layout lacks leaves its field null, because findViewById returns
     * null when nothing matches.
     */
    public WineViewHolder(View itemView) {
        super(itemView);
        wineName = itemView.findViewById(R.id.winename_textView);
        wineryName = itemView.findViewById(R.id.wineryname_textView);
        wineImage = itemView.findViewById(R.id.wineimage);
        redLabel = itemView.findViewById(R.id.txt_red);
        location = itemView.findViewById(R.id.winelocation_textView);
        avgRatings = itemView.findViewById(R.id.search_AvgRatings_txt);
        totalRatings = itemView.findViewById(R.id.total_ratingText);
        ratingBar = itemView.findViewById(R.id.avg_rating_bar);
        buyButton = itemView.findViewById(R.id.vc_buy_button);

        priceContainer = itemView.findViewById(R.id.average_price_container);
        symbolLeft = itemView.findViewById(R.id.symbol_left);
        symbolRight = itemView.findViewById(R.id.symbol_right);
        price = itemView.findViewById(R.id.price);
    }
}
