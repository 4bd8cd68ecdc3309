/*
 * Shows up to two similar wines in a two-column grid, a cheaper pick with the same rating and a
 * highly rated pick in the same price range, and links to a full search for similar wines. A
 * VintageCompareState supplies both: its first and second vintages feed the inner VintageAdapter,
 * and its filters feed the search intent built in openAllSimilarWines. When only one pick exists,
 * the section's own "more" button is hidden. If that lone pick is the highly rated one, the grid
 * gets a second cell that opens the same search.
 */
package app.solbenor;

import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import analytics.Analytics;
import analytics.Analytics.AnalyticsEvent;

import app.analytics2.WineSearchTracker;
import app.feed.PriceUtils;
import app.feed.ImageUriResolver;
import app.listeners.ClickHandler;
import app.model2.VintageCompareState;
import app.wine.list.PerfectBottleAdapter;

import com.soltator.activities.BaseActivity;
import com.soltator.activities.ExploreResultsActivity;
import com.soltator.databasemanager.vivinomodels.MarketPrice;
import com.soltator.databasemanager.vivinomodels.PriceAvailability;
import com.soltator.databasemanager.vivinomodels.Vintage;
import com.soltator.views.FancyPriceView;

import sections.SectionHost;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import soltator.web.app.R;

public class SimilarWinesSection extends ToggleCountAdapter {
    public final BaseActivity activity;
    public VintageCompareState similarSearch;

    public SimilarWinesSection(@NonNull SectionHost host, BaseActivity activity, VintageCompareState similarWinesSearch) {
        super(host);
        this.activity = activity;
        this.similarSearch = similarWinesSearch;
        // A missing compare state clears countEnabled, which is inherited from ToggleCountAdapter.
        if (similarSearch == null) {
            countEnabled = false;
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent) {
        SimilarWinesViewHolder similarWinesViewHolder = new SimilarWinesViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.buy_similar_wines, parent, false));
        // The grid sits inside the outer list, so its own nested scrolling is turned off.
        similarWinesViewHolder.recyclerView.setNestedScrollingEnabled(false);
        similarWinesViewHolder.recyclerView.setLayoutManager(new GridLayoutManager(activity, 2));
        similarWinesViewHolder.recyclerView.setAdapter(new VintageAdapter());
        similarWinesViewHolder.moreSimilarWines.setOnClickListener(v -> openAllSimilarWines());
        similarWinesViewHolder.extraSpace.setVisibility(View.GONE);

        // numWines is sent to analytics: 2 when both picks exist, otherwise 1. In the one-pick
        // case the more button is swapped for a spacer.
        int numWines = 1;
        if (similarSearch.second != null && similarSearch.first != null) {
            numWines = 2;
        } else {
            similarWinesViewHolder.moreSimilarWines.setVisibility(View.GONE);
            similarWinesViewHolder.extraSpace.setVisibility(View.VISIBLE);
        }
        Analytics.getInstance().track(AnalyticsEvent.WINE_SIMILAR_WINES_SHOW, new Serializable[]{
                "Type", "New similar wines",
                "Number of wines", numWines
        });
        return similarWinesViewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Nothing to bind here; all content is set up when the holder is created.
        SimilarWinesViewHolder similarWinesViewHolder = (SimilarWinesViewHolder) holder;
    }

    public static class SimilarWinesViewHolder extends RecyclerView.ViewHolder {

        public final View extraSpace;
        public final RecyclerView recyclerView;
        public final View moreSimilarWines;

        public SimilarWinesViewHolder(@NonNull View itemView) {
            super(itemView);
            recyclerView = itemView.findViewById(R.id.recycler_view);
            moreSimilarWines = itemView.findViewById(R.id.more_similar_wines);
            extraSpace = itemView.findViewById(R.id.extra_space);
        }

    }


    public class VintageAdapter extends RecyclerView.Adapter {
        // The section this list belongs to; its click listeners reach the activity through it.
        public final SimilarWinesSection section = SimilarWinesSection.this;

        /**
         * Initial list capacity. Also the cell count used when a lone highly rated pick is
         * followed by the show-all cell.
         */
        public static final int MAX_SIMILAR_WINES = 2;
        public List<Vintage> vintages;

        /**
         * The order is fixed: the cheaper pick (second) is added before the highly rated one
         * (first), so when both exist the cheaper wine takes the left column.
         */
        public VintageAdapter() {
            vintages = new ArrayList<>(MAX_SIMILAR_WINES);
            if (similarSearch.second != null) {
                vintages.add(similarSearch.second);
            }
            if (similarSearch.first != null) {
                vintages.add(similarSearch.first);
            }
        }

        @Override
        public int getItemCount() {
            // Trace: both picks give 2 cells; only first gives 1 wine plus a show-all cell, so 2;
            // only second gives 1.
            int size = vintages.size();
            return size == 1 && similarSearch.first != null ? MAX_SIMILAR_WINES : size;
        }

        @Override
        public int getItemViewType(int position) {
            // This is the same test used in getItemCount and onBindViewHolder. The three must stay
            // in step, or position 1 would index past the one-item list.
            if (vintages.size() == 1 && position == 1 && similarSearch.first != null) {
                return R.layout.buy_similar_wines_show_all;
            }
            return R.layout.buy_similar_wine_item;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // The view type is the layout resource id itself, so it is inflated directly.
            return new VintageViewHolder(LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder baseHolder, int position) {
            VintageViewHolder holder = (VintageViewHolder) baseHolder;
            // The show-all cell gets only a click listener; none of the wine fields are filled.
            if (vintages.size() == 1 && position == 1 && similarSearch.first != null) {
                holder.itemView.setOnClickListener(v -> openAllSimilarWines());
            } else {
                Vintage vintage = vintages.get(position);
                final String category;
                // A pick equal to second is labelled cheaper; anything else is treated as highly
                // rated. The category string is handed to the click listener.
                if (vintage.equals(similarSearch.second)) {
                    category = "Cheaper";
                    holder.title.setText(R.string.cheaper_with_the_same_rating);
                } else {
                    category = "Highly rated";
                    holder.title.setText(R.string.highly_rated_in_the_same_price_range);
                }

                // Hidden first because holders are reused. It is shown only when a currency is
                // present and there is a market price whose type is listed in
                // PriceUtils.visibleTypes.
                holder.price.setVisibility(View.GONE);
                PriceAvailability priceAvailability = vintage.getPriceAvailability();
                if (priceAvailability != null && priceAvailability.getCurrency() != null) {
                    MarketPrice marketPrice = priceAvailability.getMarketPrice();
                    if (marketPrice != null && PriceUtils.visibleTypes.contains(marketPrice.getType())) {
                        holder.price.setVisibility(View.VISIBLE);
                        holder.price.setPrice(marketPrice.getAmount(), priceAvailability.getCurrency());
                        holder.price.setOnClickListener(new ClickHandler(this, vintage, 5));
                    }
                }

                Uri bottleImageUri = ImageUriResolver.getBottleImageUri(vintage);
                // The fallback bottle is chosen from the local wine's type id, or from null when
                // the vintage has no local wine.
                int defaultBottle = PerfectBottleAdapter.bottleImageFor(vintage.getLocal_wine() != null ? vintage.getLocal_wine().getType_id() : null);

                if (bottleImageUri != null) {
                    // The remote bottle image is scaled to fit inside the view, with the
                    // type-based bottle shown while it loads.
                    RequestCreator request = Picasso.get().load(bottleImageUri);
                    request.fit();
                    request.centerInside();
                    request.placeholder(defaultBottle);
                    request.into(holder.bottle, null);
                } else {
                    holder.bottle.setImageResource(defaultBottle);
                }
                holder.itemView.setOnClickListener(new SimilarWineClickListener(this, category, vintage, holder));
            }
        }

        public class VintageViewHolder extends RecyclerView.ViewHolder {
            public final TextView title;
            public final FancyPriceView price;
            public final ImageView bottle;

            public VintageViewHolder(@NonNull View itemView) {
                super(itemView);
                title = itemView.findViewById(com.facebook.R.id.title);
                price = itemView.findViewById(R.id.vc_price);
                bottle = itemView.findViewById(R.id.bottle);
            }
        }
    }

    /**
     * Opens the explore results screen narrowed by the compare state's filters. Each extra is
     * added only when its list is non-empty or its price is non-null, so the results screen never
     * receives an empty filter.
     */
    public final void openAllSimilarWines() {
        WineSearchTracker.getInstance().trackEvent(AnalyticsEvent.WINE_SIMILAR_WINES_SHOW_ALL, new Serializable[]{"Type", "New similar wines"});
        Intent intent = new Intent(activity, ExploreResultsActivity.class);
        if (similarSearch.ids != null && !similarSearch.ids.isEmpty()) {
            intent.putExtra("styles", similarSearch.ids);
        }
        if (similarSearch.wineTypes != null && !similarSearch.wineTypes.isEmpty()) {
            intent.putExtra("types", similarSearch.wineTypes);
        }
        if (similarSearch.regionIds != null && !similarSearch.regionIds.isEmpty()) {
            intent.putExtra("grapes", similarSearch.regionIds);
        }
        if (similarSearch.minPrice != null) {
            intent.putExtra("price_min", similarSearch.minPrice);
        }
        if (similarSearch.maxPrice != null) {
            intent.putExtra("price_max", similarSearch.maxPrice);
        }

        if (similarSearch.maxPrice != null) {
            intent.putExtra("price_max", similarSearch.maxPrice);
        }
        // Set unconditionally, unlike the filter extras above.
        intent.putExtra("vc_only", true);
        activity.startActivity(intent);
    }
}
