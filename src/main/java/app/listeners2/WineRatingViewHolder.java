/*
 * A view holder for a rated wine row that looks up its views once at construction, so binding code
 * can reuse them.
 */
package app.listeners2;

import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.soltator.views.R;

public class WineRatingViewHolder extends WineItemViewHolder {
    public final ImageView bottleImage;
    public final View perfectBottleContainer;
    public final RatingBar starRating;
    public final TextView ratingCount;
    public final TextView vintageRating;
    public final TextView wineName;
    public final TextView wineryName;

    public WineRatingViewHolder(View itemView) {
        super(itemView);
        this.bottleImage = (ImageView) itemView.findViewById(R.id.bottle);
        this.vintageRating = (TextView) itemView.findViewById(R.id.vintage_rating);
        this.starRating = (RatingBar) itemView.findViewById(R.id.star_rating);
        this.ratingCount = (TextView) itemView.findViewById(R.id.rating_count);
        this.wineName = (TextView) itemView.findViewById(R.id.wine_name);
        this.wineryName = (TextView) itemView.findViewById(R.id.winery_name);
        // Each id must exist in the item layout, because findViewById returns null for a missing
        // id and the field would then stay null.
        this.perfectBottleContainer = itemView.findViewById(R.id.perfect_bottle_shot_container);
        // Enables long presses on the whole row.
        itemView.setLongClickable(true);
    }
}
