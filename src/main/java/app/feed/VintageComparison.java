/*
 * Builds and shows a wine's vintages in a comparison list. loadVintages reads the wine's vintages
 * from the database in descending year order, keeps the rated ones plus the selected one, then
 * sorts and trims them. VintageAdapter shows that list, taking the selected id and merchant prices
 * from its context, which must implement ComparisonHost. bindVintageItem fills each row's year,
 * rating and price; getPriceAmount applies the same market and price-type rules. buildSortOptions
 * offers the best-price sort only when prices exist.
 */
package app.feed;

import android.view.LayoutInflater;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.soltator.CoreApplication;
import com.soltator.databasemanager.othermodels.PriceAvailabilityType;
import com.soltator.databasemanager.othermodels.Statistics;
import com.soltator.databasemanager.vivinomodels.StatisticsStatus;
import com.soltator.databasemanager.vivinomodels.Vintage;
import com.soltator.databasemanager.vivinomodels.VintageDao;
import com.soltator.jsonModels.MerchantCheckoutPricesAndAvailability;
import com.soltator.restmanager.jsonModels.PriceAvailabilityBackend;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Currency;
import java.util.List;
import java.util.Map;

import soltator.database.DatabaseHelper;
import soltator.web.app.R;
import org.greenrobot.greendao.query.QueryBuilder;

/**
 * Helpers and list classes for the vintage comparison list.
 */
public class VintageComparison {

    /**
     * RECENT keeps the database's descending-year order; the other two re-sort in loadVintages.
     */
    public enum SortOption {
        RECENT,
        BEST_PRICE,
        TOP_RATING
    }

    /**
     * Implemented by the context hosting the list; the adapter casts each row's context to this
     * type on every bind.
     */
    public interface ComparisonHost {
        long getSelectedVintageId();

        Map<Long, MerchantCheckoutPricesAndAvailability> getMerchantPrices();
    }

    /**
     * Caches the row's views, looked up once when a vintage_comparison_item_view row is inflated.
     */
    public static class VintageViewHolder extends RecyclerView.ViewHolder {
        public final TextView vintageText;
        public final View priceContainer;
        public final View shopView;
        public final TextView symbolLeft;
        public final TextView priceText;
        public final TextView symbolRight;
        public final View ratingContainer;
        public final View starView;
        public final TextView averageRating;
        public final TextView totalRating;

public VintageViewHolder(View view) {
    super(view);
    vintageText = (TextView) view.findViewById(R.id.vintage);
    priceContainer = view.findViewById(R.id.price_container);
    shopView = view.findViewById(R.id.shop);
    symbolLeft = (TextView) view.findViewById(R.id.symbol_left);
    priceText = (TextView) view.findViewById(R.id.price);
    symbolRight = (TextView) view.findViewById(R.id.symbol_right);
    ratingContainer = view.findViewById(R.id.rating_container);
    starView = view.findViewById(R.id.star);
    averageRating = (TextView) view.findViewById(R.id.average_rating);
    totalRating = (TextView) view.findViewById(R.id.total_rating);
}
}

    /**
     * Keeps the given list itself rather than a copy; a null list gives zero items.
     */
    public static class VintageAdapter extends RecyclerView.Adapter {
        public final List<Vintage> vintages;

public VintageAdapter(List<Vintage> list) {
    vintages = list;
}

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.vintage_comparison_item_view, viewGroup, false);
            return new VintageViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            VintageViewHolder viewHolder = (VintageViewHolder) holder;
            // A context that is not a ComparisonHost makes this cast throw. The selected id
            // arrives as a boxed long, so it is never null on this path.
            bindVintageItem(((ComparisonHost) viewHolder.itemView.getContext()).getSelectedVintageId(), vintages.get(position), viewHolder, ((ComparisonHost) viewHolder.itemView.getContext()).getMerchantPrices());
        }

        @Override
        public int getItemCount() {
            return vintages != null ? vintages.size() : 0;
        }
}

    /**
     * Every click listener, color, visibility and text is reset before being set conditionally,
     * because recycled holders still carry the previous row's state.
     */
    public static void bindVintageItem(Long selectedVintageId, Vintage currentVintage, VintageViewHolder holder, Map<Long, MerchantCheckoutPricesAndAvailability> merchantPrices) {
        // A vintage with no year but a linked local wine is labelled as all vintages; without a
        // local wine the empty year is shown as is.
        if (TextUtils.isEmpty(currentVintage.getYear()) && currentVintage.getLocal_wine() != null) {
            holder.vintageText.setText(R.string.all_vintages);
        } else {
            holder.vintageText.setText(currentVintage.getYear());
        }
        holder.itemView.setOnClickListener(null);
        holder.vintageText.setTextColor(androidx.core.content.ContextCompat.getColor(holder.itemView.getContext(), R.color.smoke_backdrop));
        // Only rows other than the selected one get the smoke color and a click handler; the
        // selected row stays unclickable.
        if (selectedVintageId == null || selectedVintageId != currentVintage.getId()) {
            holder.vintageText.setTextColor(androidx.core.content.ContextCompat.getColor(holder.itemView.getContext(), R.color.smoke));
            holder.itemView.setOnClickListener(new app.listeners.ClickHandler(holder, currentVintage, 13));
        }
        holder.ratingContainer.setVisibility(View.INVISIBLE);
        holder.starView.setVisibility(View.GONE);
        holder.averageRating.setVisibility(View.GONE);
        Statistics stats = ImageUriResolver.buildStatistics(currentVintage);
        // Ratings show only with a positive count. Below the threshold the total reads "-" and the
        // star and average stay hidden. "#.0" turns 3.86 into 3.9 and 0.5 into .5, because the
        // integer digit is optional.
        if (stats.ratingsCount != null && stats.ratingsCount > 0) {
            holder.ratingContainer.setVisibility(View.VISIBLE);
            DecimalFormat formatter = new DecimalFormat("#.0");
            if (StatisticsStatus.BELOW_THRESHOLD.equals(stats.status)) {
                holder.totalRating.setText("-");
            } else {
                holder.starView.setVisibility(View.VISIBLE);
                holder.averageRating.setVisibility(View.VISIBLE);
                holder.averageRating.setText(formatter.format(stats.ratingsAverage));
                holder.totalRating.setText(holder.totalRating.getResources().getQuantityString(R.plurals.new_ratings, stats.ratingsCount, stats.ratingsCount));
            }
        }
        long vintageId = currentVintage.getId();
        // A price shows only in a shop market for types in PriceUtils.visibleTypes, or elsewhere
        // for ppc. The shop icon appears only in the shop-market case.
        holder.shopView.setVisibility(View.INVISIBLE);
        Currency currency = null;
        String formattedPrice = "";
        if (merchantPrices != null && merchantPrices.containsKey(vintageId)) {
            PriceAvailabilityBackend availability = merchantPrices.get(vintageId).availability;
            if (merchantPrices.get(vintageId).market != null) {
                currency = merchantPrices.get(vintageId).market.currency;
            }
            if (availability != null && availability.price != null) {
                if (CountryRepository.isShopMarket()) {
                    if (PriceUtils.visibleTypes.contains(availability.price.type)) {
                        formattedPrice = com.soltator.views.TextUtils.avgPriceFormatter(availability.price.amount, currency, CoreApplication.locale);
                        holder.shopView.setVisibility(View.VISIBLE);
                    }
                } else if (PriceAvailabilityType.ppc.equals(availability.price.type)) {
                    formattedPrice = com.soltator.views.TextUtils.avgPriceFormatter(availability.price.amount, currency, CoreApplication.locale);
                }
            }
        }
        holder.priceText.setText("");
        holder.symbolRight.setText("");
        holder.symbolLeft.setText("");
        holder.priceContainer.setVisibility(View.INVISIBLE);
        // A price without a known currency is never shown. The code and symbol are stripped, and
        // the symbol goes right when the text starts with a digit, else left. For example "12,50
        // €" shows "12,50 " with € on the right, while "$12.50" shows 12.50 with $ on the left.
        if (currency != null && !formattedPrice.isEmpty()) {
            holder.priceContainer.setVisibility(View.VISIBLE);
            holder.priceText.setText(formattedPrice.replace(currency.getCurrencyCode(), "").replace(currency.getSymbol(CoreApplication.locale), ""));
            if (Character.isDigit(formattedPrice.charAt(0))) {
                holder.symbolRight.setText(currency.getSymbol(CoreApplication.locale));
            } else {
                holder.symbolLeft.setText(currency.getSymbol(CoreApplication.locale));
            }
        }
    }

    // ---- Utility helpers -------------------------------------------------

    public static List<SortOption> buildSortOptions(ComparisonHost host) {
        // Recent and top rating are always offered, with best price between them only for a
        // non-empty price map: [RECENT, BEST_PRICE, TOP_RATING] or [RECENT, TOP_RATING].
        List<SortOption> options = new ArrayList<>();
        options.add(SortOption.RECENT);
        if (host.getMerchantPrices() != null && !host.getMerchantPrices().isEmpty()) {
            options.add(SortOption.BEST_PRICE);
        }
        options.add(SortOption.TOP_RATING);
        return options;
    }

    public static int sortLabelRes(SortOption option) {
        switch (option) {
            case BEST_PRICE:
                return R.string.best_price;
            case TOP_RATING:
                return R.string.top_rating;
            case RECENT:
                return R.string.recent;
            default:
                return android.R.id.empty;
        }
    }

    /**
     * Returns the amount under the same market and type rules as bindVintageItem, but without
     * needing a currency. It returns null when the vintage has no entry, no price, or a type not
     * shown in this market.
     */
    public static Float getPriceAmount(long vintageId, Map<Long, MerchantCheckoutPricesAndAvailability> merchantPrices) {
        if (merchantPrices != null && merchantPrices.containsKey(vintageId)) {
            PriceAvailabilityBackend availability = merchantPrices.get(vintageId).availability;
            if (availability != null && availability.price != null) {
                if (CountryRepository.isShopMarket()) {
                    if (PriceUtils.visibleTypes.contains(availability.price.type)) {
                        return availability.price.amount;
                    }
                } else if (PriceAvailabilityType.ppc.equals(availability.price.type)) {
                    return availability.price.amount;
                }
            }
        }
        return null;
    }

    public static List<Vintage> loadVintages(Long wineId, Long selectedVintageId, SortOption sort, Map<Long, MerchantCheckoutPricesAndAvailability> merchantPrices, Integer limit) {
        // Fetches every vintage with this wine id, newest year first; that order is kept unless a
        // sort below replaces it.
        QueryBuilder query = DatabaseHelper.getVintageDao2().queryBuilder();
        query.where(VintageDao.Properties.Wine_id.eq(wineId));
        query.orderDesc(VintageDao.Properties.Year);
        List<Vintage> vintages = query.list();
        // Keeps the selected vintage and every vintage that has ratings.
        for (int i = 0; i < vintages.size(); i++) {
            Vintage vintage = vintages.get(i);
            if ((selectedVintageId == null || vintage.getId() != selectedVintageId) && (vintage.getLocal_statistics() == null || vintage.getLocal_statistics().getRatings_count() == null || vintage.getLocal_statistics().getRatings_count() <= 0)) {
                vintages.remove(vintage);
                // Removal shifts later items down one place, so i steps back to check the item
                // that moved into this slot.
                i--;
            }
        }
        // RECENT has no case here and so keeps the year order from the query.
        switch (sort) {
            case BEST_PRICE:
                Collections.sort(vintages, new app.listeners2.SortComparator2(merchantPrices, 1));
                break;
            case TOP_RATING:
                Collections.sort(vintages, app.listeners.VintageComparators.BY_RATING);
                break;
        }
        // Keeps the first limit items after sorting: five vintages with limit 3 give three. A
        // limit of zero or less still gives one item, since the check follows the first add; an
        // empty list gives an empty result.
        if (limit != null) {
            List<Vintage> result = new ArrayList<>();
            int count = 0;
            for (Vintage vintage : vintages) {
                result.add(vintage);
                count++;
                if (count >= limit) {
                    break;
                }
            }
            return result;
        }
        // With no limit the filtered query list itself is returned.
        return vintages;
    }
}
