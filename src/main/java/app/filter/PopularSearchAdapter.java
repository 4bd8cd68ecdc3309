/*
 * Binds PopularSearchItem entries into RecyclerView rows. Each row shows the item's image and name
 * resources, an optional average-rating line, and a min–max price range built from the item's
 * saved search. bandType and bandPosition play no part in display; they are held for the
 * PopularSearchClickListener attached to each row, which reads them for analytics. showRatings is
 * read on every bind, so changing it only affects rows bound afterwards.
 */
package app.filter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.soltator.CoreApplication;
import com.soltator.garvodex.R;

import popular.PopularSearchItem;
import explorer.GarvoDexSearchUtils;

import java.util.List;

public class PopularSearchAdapter extends RecyclerView.Adapter {
    public List<PopularSearchItem> items;
    public int bandType;
    public Integer bandPosition;

    /**
     * Read in onBindViewHolder, so rows already on screen keep their old state until they are
     * rebound, for example after notifyDataSetChanged.
     */
    public boolean showRatings = true;

    /**
     * items is a raw List used as PopularSearchItem entries; a null list gives zero rows through
     * getItemCount.
     */
    public PopularSearchAdapter(List items, int bandType, Integer bandPosition) {
        this.items = items;
        this.bandType = bandType;
        this.bandPosition = bandPosition;
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        PopularSearchViewHolder popularSearchHolder = (PopularSearchViewHolder)holder;
        PopularSearchItem item = items.get(position);

        popularSearchHolder.image.setImageResource(item.imageRes);
        popularSearchHolder.name.setText(item.nameRes);

        // Stays empty when the search has no average rating, so a shown rating view is blank
        // rather than keeping text from a recycled row.
        String ratingText = "";
        if (item.search.getAverage_rating() != null) {
            ratingText = popularSearchHolder.itemView.getContext().getString(R.string.average_rating_above, item.search.getAverage_rating());
        }
        // The rating stays invisible unless ratings are shown
        popularSearchHolder.averageRating.setVisibility(View.INVISIBLE);
        // The reset to INVISIBLE must come first because rows are recycled; INVISIBLE keeps the
        // view's space in the layout, unlike GONE.
        if(showRatings){
            popularSearchHolder.averageRating.setVisibility(View.VISIBLE);
            popularSearchHolder.averageRating.setText(ratingText);
        }

        String priceRange = "";
        // All three values must be present. If any is missing, the price text is set to empty,
        // which again overwrites what a recycled row showed. Both ends use the same currency, app
        // locale and default range and are joined as "min - max".
        if (item.search.getCurrency() != null
                && item.search.getPrice_range_minimum() != null
                && item.search.getPrice_range_maximum() != null) {
            priceRange = GarvoDexSearchUtils.formatPrice
                    (
                    item.search.getPrice_range_minimum(),
                    item.search.getCurrency(),
                    CoreApplication.locale,
                    GarvoDexSearchUtils.getDefaultPriceRange()
            ) + " - " + GarvoDexSearchUtils.formatPrice
                    (
                    item.search.getPrice_range_maximum(),
                    item.search.getCurrency(),
                    CoreApplication.locale,
                    GarvoDexSearchUtils.getDefaultPriceRange()
            );
        }
        popularSearchHolder.price.setText(priceRange);

        // A new listener is made on each bind, so it captures the item bound to this row at that
        // moment.
        holder.itemView.setOnClickListener(new PopularSearchClickListener(this, item, popularSearchHolder));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PopularSearchViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.popular_search, parent, false));
    }

    /**
     * Looks up the four child views once, when the row is inflated, so binding does not search the
     * view tree again.
     */
    public static class PopularSearchViewHolder extends RecyclerView.ViewHolder {
        public ImageView image;
        public TextView name;
        public TextView price;
        public TextView averageRating;

        public PopularSearchViewHolder(View itemView) {
            super(itemView);
            image = (ImageView)itemView.findViewById(R.id.image);
            name = (TextView)itemView.findViewById(R.id.name);
            price = (TextView)itemView.findViewById(R.id.price);
            averageRating = (TextView)itemView.findViewById(R.id.average_rating);
        }
    }
}
