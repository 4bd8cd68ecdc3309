/*
 * Shows a wine's recommended vintages as a section row that holds a nested grid. The grid's
 * adapter reads the section's backends list directly, so backends must be set before a row is
 * created. Each cell shows a highlight's label, year, rating, review count and price. The bottle
 * image comes from the current vintage, not from the highlight. With exactly one highlight, the
 * grid gets a second "show all" cell and the "show all vintages" button is hidden.
 */
package app.solbenor;

import android.view.LayoutInflater;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.soltator.CoreApplication;
import com.soltator.activities.BaseActivity;
import com.soltator.activities.VintageComparisonActivity;
import com.soltator.databasemanager.othermodels.WineType;
import com.soltator.databasemanager.vivinomodels.Vintage;
import com.soltator.restmanager.jsonModels.PriceAvailabilityResponse;
import com.soltator.restmanager.vivinomodels.WineHighlightBackend;
import com.soltator.views.FancyPriceView;
import com.soltator.views.IndicatorRatingBar;
import com.soltator.views.TextUtils;

import app.feed.AnalyticsScreen;
import app.feed.PriceUtils;
import app.feed.ImageUriResolver;
import app.listeners2.ClickHandler;
import app.wine.list.PerfectBottleAdapter;
import androidx.core.content.ContextCompat;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import sections.SectionHost;
import soltator.database.DatabaseHelper;

import java.util.List;

import soltator.web.app.R;

public class RecommendedVintagesSection extends ToggleCountAdapter {
    public final BaseActivity activity;
    /**
     * Not set by the constructor. It must be non-null before onCreateViewHolder, because row
     * creation and every nested adapter method dereference it.
     */
    public List<WineHighlightBackend> backends;

    public final Long currentVintageId;

    /**
     * currentVintageId is used both as the comparison's current vintage and as the source of every
     * cell's bottle image.
     */
    public RecommendedVintagesSection(SectionHost sectionHost, BaseActivity activity, Long currentVintageId, AnalyticsScreen screen) {
        super(sectionHost);
        this.activity = activity;
        this.currentVintageId = currentVintageId;
    }

    /**
     * Rebinding only refreshes the nested grid, which rereads backends. The column count chosen
     * when the row was created is not recomputed.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((RecommendedHolder) holder).recyclerView.getAdapter().notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        final RecommendedHolder viewHolder =
                new RecommendedHolder(
                        LayoutInflater.from(parent.getContext()).inflate(R.layout.recommended_vintages, parent,
                                false));
        int size = backends.size();
        viewHolder.recyclerView.setNestedScrollingEnabled(false);
        // With 2 highlights the grid has 2 columns. With 1 highlight the adapter reports 2 cells,
        // one of them "show all", so 2 columns fit those as well.
        if (size < 3) {
            viewHolder.recyclerView.setLayoutManager(new GridLayoutManager(activity, 2));
        } else {
            viewHolder.recyclerView.setLayoutManager(new GridLayoutManager(activity, 3));
        }
        viewHolder.recyclerView.setAdapter(new VintageItemAdapter());
        // Opens a comparison for the first highlight's wine. A click does nothing when that
        // highlight has no metadata.
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onVintageClick(v);
            }
        };
        viewHolder.showAllVintages.setOnClickListener(listener);

        viewHolder.extraSpace.setVisibility(View.GONE);

        // With one highlight, the grid's second cell acts as "show all", so the button is hidden
        // and the spacer is shown in its place.
        if (size == 1) {
            viewHolder.showAllVintages.setVisibility(View.GONE);
            viewHolder.extraSpace.setVisibility(View.VISIBLE);
        }
        return viewHolder;
    }


    /**
     * Reads backends.get(0), so backends needs at least one entry when clicked. It passes the
     * current vintage id and the highlight's wine id to the comparison screen.
     */
    public final void onVintageClick(View v) {
        WineHighlightBackend backend = backends.get(0);
        if (backend.metadata != null) {
            Intent intent = new Intent(v.getContext(), VintageComparisonActivity.class);
            intent.putExtra("ARG_CURRENT_VINTAGE_ID", currentVintageId);
            intent.putExtra("ARG_WINE_ID", backend.metadata.wine_id);
            v.getContext().startActivity(intent);
        }
    }

    public static class RecommendedHolder extends RecyclerView.ViewHolder {
        public final RecyclerView recyclerView;
        public final View showAllVintages, extraSpace;

        public RecommendedHolder(View itemView) {
            super(itemView);
            recyclerView = itemView.findViewById(R.id.recycler_view);
            showAllVintages = itemView.findViewById(R.id.show_all_vintages);
            extraSpace = itemView.findViewById(R.id.extra_space);
        }
    }


    /**
     * An inner, non-static adapter. It reads the enclosing section's backends, activity and
     * currentVintageId on every call, so changes to backends appear after notifyDataSetChanged.
     */
    public class VintageItemAdapter extends RecyclerView.Adapter<VintageItemAdapter.VintageItemHolder> {
        // The section this list belongs to; its click listeners reach the activity through it.
        public final RecommendedVintagesSection section = RecommendedVintagesSection.this;

        public class VintageItemHolder extends RecyclerView.ViewHolder {
            public final TextView title, year, rating, reviews, nonVcPrice;
            public final FancyPriceView vcPrice;
            public final ImageView bottle;
            public final View progressBar;
            public final IndicatorRatingBar ratingBar;
            public final ImageView highlightTypeImage;

            public VintageItemHolder(@NonNull View itemView) {
                super(itemView);
                progressBar = itemView.findViewById(R.id.progress_bar_start_vintage);
                title = itemView.findViewById(com.facebook.R.id.title);
                year = itemView.findViewById(R.id.year);
                rating = itemView.findViewById(R.id.rating);
                vcPrice = itemView.findViewById(R.id.vc_price);
                nonVcPrice = itemView.findViewById(R.id.non_vc_price);
                reviews = itemView.findViewById(R.id.reviews);
                ratingBar = itemView.findViewById(R.id.indicator_rating_bar);
                bottle = itemView.findViewById(R.id.bottle);
                highlightTypeImage = itemView.findViewById(R.id.highlight_type_image);
            }
        }

        @Override
        public int getItemCount() {
            // Pads a single highlight to two cells. A size of 1 gives 2, 0 gives 0 and 4 gives 4.
            int itemCount = backends.size();
            if (itemCount == 1) {
                itemCount = 2;
            }
            return itemCount;
        }

        @Override
        public int getItemViewType(int position) {
            // The view type is the layout resource id itself, which onCreateViewHolder inflates
            // directly. Position 1 of a one-highlight list gets the "show all" layout.
            int viewType = R.layout.recommended_vintage_item;
            if (backends.size() == 1 && position == 1) {
                viewType = R.layout.recommended_vintage_show_all;
            }
            return viewType;
        }

        @Override
        public void onBindViewHolder(@NonNull VintageItemHolder holder, int position) {
            // The "show all" cell has no backend behind it, because backends.get(1) would be out
            // of range, so it only gets a click handler.
            if (backends.size() == 1 && position == 1) {
                holder.itemView.setOnClickListener(new ClickHandler(this, holder, 10));
            } else {
                holder.progressBar.setVisibility(View.GONE);
                final WineHighlightBackend backend = backends.get(position);
                // Clear texts
                holder.title.setText(null);
                // Holders are recycled, so values are reset before filling. Otherwise a cell with
                // no highlight type or metadata would keep the previous cell's title, color,
                // ratings and price.
                holder.title.setTextColor(
                        ContextCompat.getColor(activity, R.color.smoke_light)
                );
                if (backend.highlight_type != null) {
                    holder.title.setText(backend.highlight_type.getText());
                    holder.title.setTextColor(
                            ContextCompat.getColor(activity, backend.highlight_type.getTextColor())
                    );
                    holder.highlightTypeImage.setImageResource(backend.highlight_type.getDrawableId());
                }

                holder.year.setText(null);
                holder.nonVcPrice.setVisibility(View.GONE);
                holder.vcPrice.setVisibility(View.GONE);
                holder.rating.setVisibility(View.INVISIBLE);
                holder.ratingBar.setVisibility(View.INVISIBLE);
                holder.reviews.setVisibility(View.INVISIBLE);

                // Update texts
                if (backend.metadata != null) {
                    holder.year.setText(backend.metadata.vintage_year);
                    // Ratings show only for an average above zero. The count is cast to int to
                    // pick the plural form but is passed unchanged as the format argument.
                    if (backend.metadata.ratings_average > 0) {
                        holder.rating.setVisibility(View.VISIBLE);
                        holder.ratingBar.setVisibility(View.VISIBLE);
                        holder.reviews.setVisibility(View.VISIBLE);
                        holder.rating.setText(Float.toString(backend.metadata.ratings_average));
                        holder.ratingBar.setRating(backend.metadata.ratings_average);
                        holder.reviews.setText(
                                activity.getResources().getQuantityString(R.plurals.ratings_plural, (int) backend.metadata.ratings_count, backend.metadata.ratings_count)
                        );
                    }
                    final PriceAvailabilityResponse.Price price = backend.metadata.price;
                    // A price shows only when it has a currency. Types in PriceUtils.visibleTypes
                    // get the clickable fancy price view; all others get plain average-price text
                    // formatted for the app locale.
                    if (price != null && price.currency != null) {
                        if (PriceUtils.visibleTypes.contains(price.type)) {
                            holder.vcPrice.setVisibility(View.VISIBLE);
                            holder.vcPrice.setPrice(price.amount, price.currency);
                            holder.vcPrice.setOnClickListener(new VintageImageClickListener(this, holder, backend));

                        } else {
                            holder.nonVcPrice.setVisibility(View.VISIBLE);
                            holder.nonVcPrice.setText(
                                    TextUtils.avgPriceFormatter(
                                            price.amount, price.currency, CoreApplication.locale
                                    )
                            );

                        }
                    }
                }

                // Loaded on every cell bind by the current vintage's id, so all cells show the
                // same bottle.
                Vintage localVintage = DatabaseHelper.getVintageDao2().load(currentVintageId);
                if (localVintage != null) {
                    WineType wineType = null;
                    if (localVintage.getLocal_wine() != null) {
                        wineType = localVintage.getLocal_wine().getType_id();
                    }
                    // With an image uri, Picasso loads it and shows the wine type's bottle
                    // drawable as the placeholder. Without a uri, that drawable is shown directly.
                    // A missing local vintage falls back to the generic placeholder.
                    Uri uri = ImageUriResolver.getBottleImageUri(localVintage);
                    int bottleRes = PerfectBottleAdapter.bottleImageFor(wineType);
                    if (uri != null) {
                        RequestCreator request = Picasso.get().load(uri);
                        request.fit();
                        request.centerInside();
                        request.placeholder(bottleRes);
                        request.into(holder.bottle, null);
                    } else {
                        holder.bottle.setImageResource(bottleRes);
                    }
                } else {
                    ImageView iv = holder.bottle;
                    holder.bottle.setImageDrawable(
                            PerfectBottleAdapter.placeholderDrawable(iv.getContext())
                    );
                }

                // The whole cell opens through a VintageImageClickListener built from this
                // adapter, the holder and the backend. For visible-type prices, the price view
                // opens through one too.
                holder.itemView.setOnClickListener(new VintageImageClickListener(this, holder, backend));
            }
        }

        @NonNull
        @Override
        public VintageItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // viewType is a layout id from getItemViewType, inflated without attaching to the
            // parent.
            return new VintageItemHolder(
                    LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false));
        }
    }
}
