/*
 * Binds a list of vintages into bottle cards. Each card shows the image, winery and wine names,
 * rating, rating count, a price with an optional struck-through regular price, and a buy button
 * that opens the quantity picker. Each bind first hides the optional parts, then shows again those
 * the data supports. Price data comes from the locally stored vintage loaded by the backend
 * vintage's id, while names, image and statistics come from the backend object itself. Without an
 * accepted currency, the card shows the availability view instead of prices.
 */
package adapters;

import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.soltator.CoreApplication;
import com.soltator.activities.QuantityPickerBottomSheetActivity;
import com.soltator.databasemanager.othermodels.Statistics;
import com.soltator.databasemanager.vivinomodels.PriceAvailability;
import com.soltator.databasemanager.vivinomodels.StatisticsStatus;
import com.soltator.databasemanager.vivinomodels.Vintage;
import com.soltator.elbevik.R;
import com.soltator.restmanager.vivinomodels.VintageBackend;
import com.soltator.views.TextUtils;

import soltator.database.DatabaseHelper;
import app.feed.AnalyticsScreen;
import app.feed.PriceBadgeHelper;
import app.feed.PriceUtils;
import app.feed.ImageUriResolver;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import app.listeners2.WineRatingViewHolder;
import app.vintage.ui.SearchConfig;
import app.wine.list.MultiActionClickListener2;

import java.util.Currency;
import java.util.List;

public class PerfectBottleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public final List<VintageBackend> vintages;
    public final FragmentActivity activity;
    /**
     * When true, each bind makes a question-mark offer badge visible before
     * PriceBadgeHelper.hideBadges resets the badge container.
     */
    public final boolean showPlaceholders;
    public final AnalyticsScreen clickHandler;
    public final SearchConfig callbacks;

    public PerfectBottleAdapter(
            FragmentActivity activity,
            FragmentManager fragmentManager,
            List<VintageBackend> vintages,
            boolean showPlaceholders,
            AnalyticsScreen clickHandler,
            SearchConfig callbacks) {
        this.activity = activity;
        this.vintages = vintages;
        this.showPlaceholders = showPlaceholders;
        this.clickHandler = clickHandler;
        this.callbacks = callbacks;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return vintages != null ? vintages.size() : 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        WineRatingViewHolder holder = (WineRatingViewHolder) viewHolder;
        // Hides every optional part first so a recycled holder does not show the previous
        // vintage's rating, price or availability. INVISIBLE keeps layout space, while GONE
        // collapses it.
        holder.yourRatingGroup.setVisibility(View.GONE);
        holder.beforePrice.setVisibility(View.INVISIBLE);
        holder.vintageRating.setVisibility(View.INVISIBLE);
        holder.starRating.setVisibility(View.INVISIBLE);
        holder.ratingCount.setVisibility(View.INVISIBLE);
        holder.buyButton.setVisibility(View.INVISIBLE);
        holder.availability.setVisibility(View.GONE);

        if (this.showPlaceholders) {
            PriceBadgeHelper.BadgeViews badgeViews = PriceBadgeHelper.findBadgeViews(holder.discountBadgeContainer);

            // Show a placeholder badge with a question mark
            badgeViews.offer.group.setVisibility(View.VISIBLE);
            badgeViews.offer.text.setText("?");
        }

        final VintageBackend vintageWithStats = vintages.get(position);
        // Price data is read from the local vintage record with the same id. The loaded value is
        // used without a null check, so that vintage must already be stored.
        Vintage vintage = DatabaseHelper.getVintageDao2().load(vintageWithStats.getId());

        PriceAvailability priceAvailability = vintage.getPriceAvailability();
        Currency currency = null;
        // Currency stays null unless the price data, its currency and its market price all exist
        // and the market price type is one PriceUtils.visibleTypes contains. A null currency later
        // replaces the price views with the availability view.
        if (priceAvailability != null && priceAvailability.getCurrency() != null && priceAvailability.getMarketPrice() != null) {
            if (PriceUtils.visibleTypes.contains(priceAvailability.getMarketPrice().getType())) {
                currency = priceAvailability.getCurrency();
            }
        }

        PriceBadgeHelper.hideBadges(holder.discountBadgeContainer);

        // Set the placeholder before loading so the recycled view does not show the old bottle.
        // The click listener stays cleared until the new one is attached below.
        holder.bottleImage.setImageDrawable(app.wine.list.PerfectBottleAdapter.placeholderDrawable(holder.bottleImage.getContext()));
        holder.itemView.setOnClickListener(null);
        Uri imageUrl = ImageUriResolver.getBottleImageUriFromBackend(vintageWithStats);
        if (imageUrl != null) {
            RequestCreator imageRequest = Picasso.get().load(imageUrl);
            imageRequest.fit();
            imageRequest.centerInside();
            imageRequest.placeholder(app.wine.list.PerfectBottleAdapter.placeholderDrawable(holder.bottleImage.getContext()));
            imageRequest.into(holder.bottleImage, null);
        } else {
            //No image at all, show drawable
            holder.bottleImage.setImageDrawable(app.wine.list.PerfectBottleAdapter.placeholderDrawable(holder.bottleImage.getContext()));
        }

        holder.wineryName.setText(ImageUriResolver.getWineryNameFromBackend(vintageWithStats));
        holder.wineName.setText(ImageUriResolver.getNameWithYearFromBackend(vintageWithStats));
        Statistics statistics = ImageUriResolver.buildStatisticsFromBackend(vintageWithStats);

        // Rating
        if (statistics.ratingsAverage != null && statistics.ratingsAverage > 0) {
            holder.starRating.setVisibility(View.VISIBLE);
            holder.vintageRating.setVisibility(View.VISIBLE);
            holder.starRating.setRating(statistics.ratingsAverage);
            holder.vintageRating.setText(String.format("%.1f", statistics.ratingsAverage));
        }

        // Below-threshold statistics show the all-vintages label instead of a count, even when a
        // count exists.
        if (StatisticsStatus.BELOW_THRESHOLD.equals(statistics.status)) {
            holder.ratingCount.setVisibility(View.VISIBLE);
            holder.ratingCount.setText(R.string.all_vintages);
        } else if (statistics.ratingsCount != null && statistics.ratingsCount > 0) {
            holder.ratingCount.setVisibility(View.VISIBLE);
            // The count both chooses the plural form and fills the text. In English, 1 uses the
            // singular form and 120 the plural.
            holder.ratingCount.setText(this.activity.getResources().getQuantityString(R.plurals.ratings_plural, statistics.ratingsCount, Integer.toString(statistics.ratingsCount)));
        }

        // Handle clicks on the box
        holder.itemView.setOnClickListener(new MultiActionClickListener2(this, vintageWithStats, holder, priceAvailability, 1));

        // Price
        float price = priceAvailability != null && priceAvailability.getMarketPrice() != null ? priceAvailability.getMarketPrice().getAmount() : 0;
        if (price > 0f) {
            holder.buyButton.setPrice(price, currency);
            holder.buyButton.setVisibility(View.VISIBLE);
            holder.buyButton.setOnClickListener(view -> {
                // The buy button opens the quantity picker for this vintage.
                Intent intent = new Intent(this.activity, QuantityPickerBottomSheetActivity.class);
                intent.putExtra("vintage_id", vintage.getId());
                intent.putExtra("requested_vintage_id", vintage.getId());
                this.activity.startActivity(intent);
            });
            holder.buyButton.invalidate();
        }

        // Regular price
        float regularPrice = priceAvailability != null && priceAvailability.getMarketPrice() != null ? priceAvailability.getMarketPrice().getDiscounted_from() : 0f;
        if (regularPrice > 0f) {
            holder.beforePrice.setPaintFlags(holder.beforePrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            holder.beforePrice.setText(TextUtils.avgPriceFormatterWithZeroes(regularPrice, currency, CoreApplication.locale));
            holder.beforePrice.setVisibility(View.VISIBLE);
            PriceBadgeHelper.showMarketPrice(priceAvailability, holder.discountBadgeContainer);
        }

        // Price not available
        if (currency == null) {
            holder.availability.setVisibility(View.VISIBLE);
            holder.buyButton.setVisibility(View.INVISIBLE);
            holder.beforePrice.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row uses the same layout, so the view type is not consulted.
        return new WineRatingViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_perfect_bottle, parent, false));
    }
}
