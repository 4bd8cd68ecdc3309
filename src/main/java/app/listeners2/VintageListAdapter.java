/*
 * Base RecyclerView adapter for vintage lists that holds the list, optional duplicate removal and
 * price display helpers. When dedupeEnabled is set, the list is de-duplicated on construction and
 * after every addVintages call. Item ids come from vintage ids. Price rendering reads a vintage's
 * price availability, loads it from the database if it is missing, and shows a market price, an
 * average price or a sold-out note. loadCountryManager makes a blocking network call, so it must
 * run off the main thread.
 */
package app.listeners2;

import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.feed.PriceUtils;
import app.network2.SessionManager;
import cache.ObjectCache;
import androidx.collection.LongSparseArray;
import com.soltator.CoreApplication;
import com.soltator.databasemanager.othermodels.PriceAvailabilityType;
import com.soltator.databasemanager.vivinomodels.PriceAvailability;
import com.soltator.databasemanager.vivinomodels.UserVintage;
import com.soltator.databasemanager.vivinomodels.Vintage;
import com.soltator.jsonModels.CountryManager;
import com.soltator.jsonModels.DealResponse;
import com.soltator.restmanager.vivinomodels.ReviewBackend;
import com.soltator.views.FancyPriceView;
import com.soltator.views.R;
import com.soltator.views.TextUtils;
import androidx.core.content.ContextCompat;
import retrofit2.Response;
import soltator.database.DatabaseHelper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Currency;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

public abstract class VintageListAdapter<T extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<T> {

    /**
     * Shared by every adapter instance. The third argument is one day in milliseconds, 86,400,000.
     */
    public static ObjectCache<Long, DealResponse> dealCache = new ObjectCache<>(3, 2000, TimeUnit.DAYS.toMillis(1L));
    public static final String TAG = VintageListAdapter.class.getSimpleName();
    public final FragmentActivity activity;
    public LongSparseArray<ReviewBackend> reviewCache;
    /**
     * Maps a vintage id to its year text and starts with room for 10 entries. cacheVintageYears
     * fills it.
     */
    public LongSparseArray<String> vintageYears = new LongSparseArray<>(10);
    public Map<Long, Float> averageRatings;
    public Long maxVintageId, minVintageId;
    public List<Vintage> vintages;
    public boolean isLoading;
    public String searchQuery;
    public final boolean dedupeEnabled;
    public boolean hasPendingUpdate = false;
    public boolean hasLoaded;
    public CountryManager countryManager;
    public boolean pricesEnabled;

    public PriceUtils.PriceResult priceViewState;

    public VintageListAdapter(FragmentActivity activity, final List<Vintage> vintages, final boolean dedupeEnabled) {
        this.activity = activity;
        this.vintages = vintages;
        this.dedupeEnabled = dedupeEnabled;
        // De-duplicates the initial list; with dedupe off this returns at once. Stable ids are
        // turned on here, before any RecyclerView attaches, because setHasStableIds must be called
        // before then.
        removeDuplicateVintages();
        this.setHasStableIds(true);
    }

    public final void addVintages(final List<Vintage> vintages) {
        // A null list on either side is ignored. New vintages are appended, then the whole list is
        // de-duplicated, which can remove older entries as well as new ones.
        if (this.vintages != null && vintages != null) {
            this.vintages.addAll(vintages);
            removeDuplicateVintages();
        }
    }

    public final void tintBackground(View view) {
        // mutate gives this view its own copy of the drawable, so the tint does not spread to
        // other views that share the background. The view must have a background, or this throws.
        Drawable mutate = view.getBackground().mutate();
        mutate.setTint(ContextCompat.getColor(activity, R.color.barrel_bright));
    }

    @Override
    public final int getItemCount() {
        return vintages != null ? vintages.size() : 0;
    }

    /**
     * Positions with no vintage fall back to the default adapter id, RecyclerView.NO_ID.
     */
    @Override
    public long getItemId(int position) {
        final Vintage vintage = this.getVintageAt(position);
        if (vintage == null) {
            return super.getItemId(position);
        }
        return vintage.getId();
    }

    /**
     * Entries without a local vintage are skipped. A later entry with the same vintage id
     * overwrites the earlier year.
     */
    public void cacheVintageYears(List<UserVintage> userVintages) {
        for (final UserVintage userVintage : userVintages) {
            Vintage vintage = userVintage.getLocal_vintage();
            if (vintage != null) {
                vintageYears.put(userVintage.getVintage_id(), vintage.getYear());
            }
        }
    }

    /**
     * Removes entries in place. An entry is dropped if another entry has the same vintage id, or
     * if another vintage of the same wine ranks higher. Each entry is compared with every other,
     * so the cost grows with the square of the list size.
     */
    public final void removeDuplicateVintages() {
        if (!dedupeEnabled) {
            return;
        }
        if (this.vintages != null) {
            // A ListIterator is used so the current entry can be removed while the outer loop goes
            // on.
            ListIterator<Vintage> it = vintages.listIterator();
            while (it.hasNext()) {
                Vintage next = it.next();
                boolean removeWine = false;
                int index = 0;

                // The inner loop stops right after it.remove(), so its own iterator is never
                // advanced after the list has changed.
                for (final Vintage otherVintage : vintages) {
                    // The entry at the iterator's own position is never compared with itself, and
                    // an entry whose vintage id appears again elsewhere in the list is dropped.
                    if (index++ == it.previousIndex())
                        continue;

                    // With two copies of one id, the first copy seen is removed, and the survivor
                    // then has no match left. For ids [A, A], the entry at index 0 goes and the
                    // one at index 1 stays.
                    if (Objects.equals(next.getId(), otherVintage.getId())) {
                        removeWine = true;
                    } else if (Objects.equals(next.getWine_id(), otherVintage.getWine_id())) {
                        // Ranking: the current entry loses if it lacks an average and the other
                        // has one, or if its average is lower. If the averages are within 0.01 and
                        // its own is not lower, it loses when it lacks a count or has a smaller
                        // one. Example: 4.005 with 50 ratings against 4.000 with 120: the average
                        // test fails, the difference 0.005 is under 0.01, and 50 < 120, so it is
                        // removed. Equal averages with equal counts, or both averages missing,
                        // keep both.
                        if (!hasRatingsAverage(next) && hasRatingsAverage(otherVintage) ||
                                hasRatingsAverage(next) && hasRatingsAverage(otherVintage) && (next.getLocal_statistics().getRatings_average().floatValue() < otherVintage.getLocal_statistics().getRatings_average().floatValue() ||
                                        (Math.abs(next.getLocal_statistics().getRatings_average().floatValue() - otherVintage.getLocal_statistics().getRatings_average().floatValue()) < 0.01f &&
                                                ((!hasRatingsCount(next) && hasRatingsCount(otherVintage)) ||
                                                        (hasRatingsCount(next) && hasRatingsCount(otherVintage)
                                                                && next.getLocal_statistics().getRatings_count().intValue() < otherVintage.getLocal_statistics().getRatings_count().intValue()))))) {
                            removeWine = true;
                        }

                    }
                    if (removeWine) {
                        it.remove();
                        break;
                    }
                }

            }
        }
    }

    public final List<Vintage> getVintages() {
        // When no list is set, a new empty list is returned; adding to it does not change the
        // adapter.
        return vintages != null ? vintages : new ArrayList<>();
    }

    public Vintage getVintageAt(int position) {
        // Position -1 (RecyclerView.NO_POSITION), a null list or a position past the end gives
        // null instead of throwing.
        return (position != -1 && vintages != null && position < vintages.size()) ? vintages.get(position) : null;
    }

    public final boolean hasRatingsAverage(final Vintage vintage) {
        return vintage.getLocal_statistics() != null && vintage.getLocal_statistics().getRatings_average() != null;
    }

    public final boolean hasRatingsCount(final Vintage vintage) {
        return vintage.getLocal_statistics() != null && vintage.getLocal_statistics().getRatings_count() != null;
    }

    /**
     * Each vintage is refreshed. A vintage that still has no price availability triggers deep
     * loads of its price availability and of itself from the database by id.
     */
    public void refreshVintages() {
        if (vintages != null) {
            for (Vintage vintage : vintages) {
                vintage.refresh();
                if (vintage.getPriceAvailability() == null) {
                    DatabaseHelper.getPriceAvailabilityDao2().loadDeep(vintage.getId());
                    DatabaseHelper.getVintageDao2().loadDeep(vintage.getId());
                }
            }
        }
    }

    public void showAveragePrice(final TextView textView, final float n, final Currency currency) {
        // The average is formatted with the session locale and the given currency, then put into
        // the average price message.
        final String avgPriceFormatter = TextUtils.avgPriceFormatter(n, currency, SessionManager.getLocale());
        textView.setVisibility(View.VISIBLE);
        textView.setText(activity.getString(R.string.average_price_message, avgPriceFormatter));
    }

    public void showPrice(FancyPriceView fancyPriceView, float price, Currency currency) {
        fancyPriceView.setPrice(price, currency);
        fancyPriceView.setVisibility(View.VISIBLE);
    }

    /**
     * execute() blocks until the response arrives, and network IOExceptions go to the caller.
     * pricesEnabled is stored even when it is false, and nothing is fetched in that case.
     */
    public void loadCountryManager(boolean pricesEnabled) throws IOException {
        this.pricesEnabled = pricesEnabled;
        if (pricesEnabled) {
            final String string = CoreApplication.instance.getPreferences().getString("pref_key_country", "");
            final String string2 = CoreApplication.instance.getPreferences().getString("pref_key_state", null);
            // The country preference, which defaults to an empty string, is passed as both of the
            // first two arguments, and the state may be null. An unsuccessful response leaves the
            // earlier countryManager in place.
            Response<CountryManager> response = SessionManager.getInstance().getApi().getCountryManager(string, string, string2).execute();
            if (response.isSuccessful()) {
                this.countryManager = response.body();
            }
        }
    }

    public void bindPrice(final WineItemViewHolder wineItemViewHolder, final Vintage vintage) {
        // The average price is not forced, but the sold-out note is allowed as the last fallback.
        bindPriceViews(wineItemViewHolder, vintage, false, true);
    }

    public void bindPriceViews(final WineItemViewHolder wineItemViewHolder, final Vintage vintage, boolean showForced, boolean isSoldOut) {
        TextView avgPrice = wineItemViewHolder.averagePrice;
        TextView soldoutMessage = wineItemViewHolder.availability;
        FancyPriceView buyMessage = wineItemViewHolder.buyButton;

        // All three views are reset first so that a recycled holder never shows a previous row's
        // price. The buy button is INVISIBLE rather than GONE, so its space is kept.
        avgPrice.setVisibility(View.GONE);
        soldoutMessage.setVisibility(View.GONE);
        buyMessage.setVisibility(View.INVISIBLE);
        PriceAvailability priceAvailability = vintage.getPriceAvailability();
        // Falls back to a database lookup by vintage id when the vintage holds no price
        // availability.
        if (priceAvailability == null) {
            priceAvailability = DatabaseHelper.getPriceAvailabilityDao2().load(vintage.getId());
        }

        // Order of checks: no availability or no currency shows nothing. A market price of a
        // visible type shows the buy button. Otherwise a median above zero shows when showForced
        // is set. Otherwise the sold-out note shows when isSoldOut is set. Example: market type
        // not visible, median 12.5, showForced false, isSoldOut true gives the sold-out note.
        if (priceAvailability == null || priceAvailability.getCurrency() == null) {
            Log.w(TAG, "Nothing to show");
        } else if (priceAvailability.getMarketPrice() != null &&
                PriceUtils.visibleTypes.contains(priceAvailability.getMarketPrice().getType())) {
            this.showPrice(buyMessage, priceAvailability.getMarketPrice().getAmount(), priceAvailability.getCurrency());
        } else if (showForced && priceAvailability.getMedian() != null && priceAvailability.getMedian().getAmount() > 0f) {
            showAveragePrice(avgPrice, priceAvailability.getMedian().getAmount(), priceAvailability.getCurrency());
        } else if (isSoldOut) {
            Log.w(TAG, "Nothing to show - mark as sold out");
            soldoutMessage.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Shows the old price n2 struck through only when the discount from n2 down to n rounds to at
     * least 6 percent; otherwise the view is left as it was.
     */
    public void showStrikethroughPrice(final TextView textView, final float n, final float n2, final Currency currency) {
        // Examples: n=18, n2=20 gives round(10.0)=10, so it is shown; n=19, n2=20 gives
        // round(5.0)=5, so it stays hidden. An n2 of 0 produces NaN or negative infinity, which
        // rounds below 6, so nothing is shown.
        if (Math.round((n2 - n) / n2 * 100.0f) >= 6) {
            textView.setVisibility(View.VISIBLE);
            // The bit is ORed in, so the other paint flags already on the view are kept.
            textView.setPaintFlags(textView.getPaintFlags() | 0x10);
            textView.setText(TextUtils.avgPriceFormatter(n2, currency, SessionManager.getLocale()));
        }
    }
}
