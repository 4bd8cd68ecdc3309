/*
 * Fetches price availability for vintages from the REST backend, stores it in local DAO tables,
 * and formats prices for display. fetchPriceAvailabilities splits ids into batches of 500, calls
 * the API synchronously with the saved country and state, merges each batch's vintages into the
 * first response, and saves them through savePriceAvailability. collectVintages pulls vintages and
 * prices out of an explore result and can save them the same way. Writes open their own
 * transaction only when the caller holds none, so callers can group many saves into one.
 */
package app.feed;

import android.util.Log;
import androidx.collection.LongSparseArray;

import android.os.Handler;
import android.os.Looper;

import com.soltator.CoreApplication;
import com.soltator.databasemanager.othermodels.PriceAvailabilityType;
import com.soltator.databasemanager.vivinomodels.MarketPrice;
import com.soltator.databasemanager.vivinomodels.Median;
import com.soltator.databasemanager.vivinomodels.PriceAvailability;
import com.soltator.databasemanager.vivinomodels.Vintage;
import com.soltator.restmanager.jsonModels.MarketBackend;
import com.soltator.restmanager.jsonModels.PriceAvailabilityBackend;
import com.soltator.restmanager.jsonModels.PriceAvailabilityResponse;
import com.soltator.restmanager.vivinomodels.MatchBackend;
import com.soltator.restmanager.vivinomodels.VintageBackend;
import com.soltator.retrofit.SoltatorGoRestInterface;

import app.injection.ApiServiceProvider;
import io.PriceNotFoundException;
import soltator.database.DatabaseHelper;

import java.io.IOException;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Currency;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import retrofit2.Response;
import locator.ServiceLocator;

public class PriceUtils {
    /**
     * Returns an empty string for any price that is not above zero, NaN included.
     */
    public static String formatPrice(float price, Currency currency) {
        String result = "";
        if (price > 0) try {
            NumberFormat nf = DecimalFormat.getCurrencyInstance(CoreApplication.locale);
            if (currency != null) nf.setCurrency(currency);
            // The cast assumes the locale gives a DecimalFormat; if it or the formatting throws,
            // the plain float text such as "12.5" is returned instead.
            char separator = ((DecimalFormat) nf).getDecimalFormatSymbols().getDecimalSeparator();
            // Drops a zero fraction: in a locale whose separator is '.', "$12.00" becomes "$12",
            // while "$12.50" is kept as it is.
            result = nf.format(price).replace(separator + "00", "");
        } catch (Exception e) {
            result = String.valueOf(price);
        }
        return result;
    }

    /**
     * Queries the market for prices for this vintage.
     */
    public static PriceAvailabilityResponse fetchPriceAvailability(long vintageId) {
        // Wraps the single id in a one-element list; the result is null when the request fails.
        List<Long> ids = new ArrayList<>(1);
        ids.add(vintageId);

        return fetchPriceAvailabilities(ids);
    }

    public interface PriceMarker {

    }

    /**
     * Fetches vintage prices, updates the databases and returns the response.
     * @param vintageIds List of ids to fetch prices for.
     * @return Prices.
     */
    public static PriceAvailabilityResponse fetchPriceAvailabilities(List<Long> vintageIds) {
        // Remembers whether the caller already holds a transaction, so that this method begins,
        // commits and ends one only when it does not.
        boolean underTransaction = DatabaseHelper.isInTransaction();
        PriceAvailabilityResponse responses = null;

        // An empty id list makes no request and returns null.
        if (!vintageIds.isEmpty()) {
            int totalSize = vintageIds.size();

            // Requests at most 500 ids at a time: 1200 ids give the ranges 0–500, 500–1000 and
            // 1000–1200.
            for (int i = 0; i < totalSize; i += 500) {
                List<Long> subList = vintageIds.subList(i, Math.min(totalSize, i + 500));

                String ids = ColorUtils.joinWithoutNulls(subList);

                // A batch whose joined id string is empty is skipped without a request.
                if (ids.length() > 0) {
                    // Country and state come from preferences and may be null; they are read again
                    // for each batch.
                    String country = CoreApplication.instance.getPreferences().getString("pref_key_country", null);
                    String state = CoreApplication.instance.getPreferences().getString("pref_key_state", null);
                    SoltatorGoRestInterface api = ServiceLocator.get(CoreApplication.instance, ApiServiceProvider.class).getGoRestInterface();

                    Response priceResponse;

                    try {
                        // execute() blocks the calling thread until the response arrives, so this
                        // method must run off the main thread.
                        priceResponse = api.getPriceAvailability(ids, country, state).execute();

                        if (priceResponse.isSuccessful()) {
                            PriceAvailabilityResponse response = (PriceAvailabilityResponse) priceResponse.body();

                            // The first successful body becomes the accumulator and keeps its
                            // market. Later batches only add their vintages, and a duplicate id
                            // takes the later value.
                            if (responses == null) {
                                responses = response;
                            } else if(response != null && response.vintages != null) {
                                if(responses.vintages == null) {
                                    responses.vintages = response.vintages;
                                } else {
                                    responses.vintages.putAll(response.vintages);
                                }
                            }

                            // Saves every entry accumulated so far, all with the accumulator's
                            // market. The nested saves see the open transaction and do not open
                            // their own.
                            if(responses != null && responses.vintages != null) {
                                if (!underTransaction) DatabaseHelper.beginNonExclusiveTransaction();
                                try {
                                    for (Map.Entry<Long, PriceAvailabilityBackend> entry : responses.vintages.entrySet()) {
                                        savePriceAvailability(entry.getKey(), entry.getValue(), responses.market);
                                    }
                                    if (!underTransaction) DatabaseHelper.setTransactionSuccessful();
                                } finally {
                                    // Ends the transaction even when a save throws, and only if
                                    // this method began it.
                                    if (!underTransaction) DatabaseHelper.endTransaction();
                                }
                            }
                        }
                    } catch (IOException e) {
                        // A failed batch is logged and the loop goes on to the next one; a
                        // response that is not successful is skipped without a log.
                        String errorMessage = "IOException: ";
                        Log.e("x2", errorMessage, e);
                    }
                }
            }
        }

        // Null when no batch produced a body.
        return responses;
    }

    /**
     * Fetches on a new plain thread; the callback gets the response on the main thread.
     */
    public static void fetchPriceAvailabilityAsync(List<Long> vintageIds, ResponseCallback callback) {
        // Starts a new thread for each call, with no pool; the callback receives null when nothing
        // was fetched.
        Thread thread = new Thread(() -> {
            PriceAvailabilityResponse response = fetchPriceAvailabilities(vintageIds);
            mainHandler.post(() -> callback.onResponse(response));
        });
        thread.start();
    }

    /**
     * Bound to the main looper, so posted callbacks always run on the UI thread.
     */
    public static Handler mainHandler = new Handler(Looper.getMainLooper());

    public interface ResponseCallback {
        void onResponse(final PriceAvailabilityResponse response);
    }

    /**
     * With preferMarketValue the market price is used when present, and the median otherwise.
     * Without it only the median counts, even if a market price exists. A price of zero or less
     * gives "" instead of an exception; with no usable price the method throws.
     */
    public static String formatVintagePrice(Vintage vintage, boolean preferMarketValue) throws PriceNotFoundException {
        if (vintage.getPriceAvailability() != null) {
            PriceAvailability price = vintage.getPriceAvailability();

            if (price != null) {
                if (preferMarketValue && price.getMarketPrice() != null) {
                    return formatPrice(price.getMarketPrice().getAmount(), price.getCurrency());
                } else if (price.getMedian() != null) {
                    return formatPrice(price.getMedian().getAmount(), price.getCurrency());
                }
            }
        }

        throw new PriceNotFoundException(vintage.getId());
    }

    /**
     * Only market prices of these two types count as visible; the list itself can still be changed
     * at runtime.
     */
    public final static List<PriceAvailabilityType> visibleTypes = new ArrayList<PriceAvailabilityType>() {{
        add(PriceAvailabilityType.vc);
        add(PriceAvailabilityType.xdo);
    }};

    /**
     * Returns 0 for a missing price or a hidden type, and formatPrice turns 0 into an empty
     * string.
     */
    public static float getVisiblePrice(PriceAvailability price) {
        if(price != null && price.getMarketPrice() != null && visibleTypes.contains(price.getMarketPrice().getType())) {
            return price.getMarketPrice().getAmount();
        } else {
            return 0;
        }
    }

    /**
     * Applies the same visibility rule to the backend model.
     */
    public static float getBackendPrice(PriceAvailabilityBackend price) {
        if(price == null || price.price == null || !visibleTypes.contains(price.price.type)) {
            return 0;
        } else {
            return price.price.amount;
        }
    }

    public static PriceResult collectVintages(com.soltator.restmanager.vivinomodels.ExploreResult response, boolean saveToDatabase) {

        List<VintageBackend> vintages = new ArrayList<>();
        // Keyed by vintage id; vintages without a price are absent from the map.
        LongSparseArray<PriceAvailabilityResponse.Price> priceMap = new LongSparseArray<>(10);

        // Nothing is collected when the response or its market is missing.
        if(response != null && response.market != null && response.market.currency != null && response.matches != null && !response.matches.isEmpty()) {
            // A match without a vintage is skipped; a vintage without a price is listed but gets
            // no map entry.
            for(MatchBackend match : response.matches) {
                if(match.vintage != null) {
                    VintageBackend vintage = match.vintage;
                    vintages.add(vintage);

                    if(match.price != null) {
                        priceMap.put(match.vintage.getId(), match.price);

                        // Fill the database
                        if(saveToDatabase) {
                            PriceAvailabilityBackend priceAvailabilityBackend = new PriceAvailabilityBackend();
                            priceAvailabilityBackend.vintage = new PriceAvailabilityBackend.MyVintage();
                            priceAvailabilityBackend.vintage.id = match.vintage.getId();
                            priceAvailabilityBackend.vintage.year = match.vintage.getYear();

                            priceAvailabilityBackend.price = match.price;
                            // The match has no median, so the stored one is loaded. Without it the
                            // replaced PriceAvailability row would lose its median reference.
                            Median median = DatabaseHelper.getMedianDao2().load(priceAvailabilityBackend.vintage.id);

                            if(median != null) {
                                priceAvailabilityBackend.median = new PriceAvailabilityResponse.Median();
                                priceAvailabilityBackend.median.amount = median.getAmount();
                                priceAvailabilityBackend.median.type = median.getType();
                            }

                            // Each match commits on its own unless the caller already holds a
                            // transaction.
                            savePriceAvailability(match.vintage.getId(), priceAvailabilityBackend, response.market);
                        }
                    }
                }
            }
        }

        return new PriceResult(vintages, priceMap);
    }

    /**
     * Writes the market price, the median and the PriceAvailability row for the vintage the
     * backend returned. When the requested id differs, it also writes a copy under the requested
     * id, and then detaches any cached Vintage for the ids it wrote.
     */
    public static void savePriceAvailability(long vintageId, PriceAvailabilityBackend priceBackend, MarketBackend market) {

        boolean underTransaction = DatabaseHelper.isInTransaction();
        List<Long> idsToRemoveFromDetach = new ArrayList<>();

        if (!underTransaction) DatabaseHelper.beginNonExclusiveTransaction();
        try {
            // The saved availability expires one day after the time it is written.
            Date expires = new Date(System.currentTimeMillis() + TimeUnit.DAYS.toMillis(1));

            Currency currency = market != null ? market.currency : null;

            if (priceBackend != null) {
                MarketPrice marketPrice = priceBackend.price != null ? new MarketPrice(priceBackend.price.id, priceBackend.price.amount, priceBackend.price.type, priceBackend.price.discounted_from) : null;
                // A non-null priceBackend must carry a vintage, since its id keys the median and,
                // below, the availability row.
                Median median = priceBackend.median != null ? new Median(priceBackend.vintage.id, priceBackend.median.amount, priceBackend.median.type) : null;

                if (marketPrice != null) {
                    DatabaseHelper.getMarketPriceDao2().insertOrReplace(marketPrice);
                }

                if (median != null) {
                    DatabaseHelper.getMedianDao2().insertOrReplace(median);
                }

                // References the market price and median by id, with null where either is missing.
                PriceAvailability price = new PriceAvailability(priceBackend.vintage.id, priceBackend.vintage.year, currency, marketPrice != null ? marketPrice.getId() : null, median != null ? median.getId() : null, expires);
                DatabaseHelper.getPriceAvailabilityDao2().insertOrReplace(price);
                idsToRemoveFromDetach.add(priceBackend.vintage.id);

                // If the backend answers for another vintage, say 10 is requested and 11 is
                // returned, rows are written for both 11 and 10. Both share the market price and
                // year, so a lookup by either id finds a price.
                if (vintageId != priceBackend.vintage.id) {
                    Median median2 = priceBackend.median != null ? new Median(vintageId, priceBackend.median.amount, priceBackend.median.type) : null;
                    if (median2 != null) {
                        DatabaseHelper.getMedianDao2().insertOrReplace(median2);
                    }
                    PriceAvailability price2 = new PriceAvailability(vintageId, priceBackend.vintage.year, currency, marketPrice != null ? marketPrice.getId() : null, median2 != null ? median2.getId() : null, expires);
                    DatabaseHelper.getPriceAvailabilityDao2().insertOrReplace(price2);
                    idsToRemoveFromDetach.add(vintageId);
                }
            }

            if (!underTransaction) DatabaseHelper.setTransactionSuccessful();
        } finally {
            if (!underTransaction) DatabaseHelper.endTransaction();
        }

        // Runs after the transaction closes. It detaches each written vintage from its DAO, so a
        // later load does not return the same cached instance.
        for (Long idToRemoveFromDetach : idsToRemoveFromDetach) {
            Vintage specificVintage = DatabaseHelper.getVintageDao2().load(idToRemoveFromDetach);
            if (specificVintage != null) {
                DatabaseHelper.getVintageDao2().detach(specificVintage);
            }
        }
    }

    /**
     * Holds the vintages in match order together with their prices keyed by vintage id.
     */
    public static class PriceResult {
        public PriceResult(List<VintageBackend> vintages, LongSparseArray<PriceAvailabilityResponse.Price> prices) {
            super();
            this.vintages = vintages;
            this.prices = prices;
        }

        public final List<VintageBackend> vintages;
        public final LongSparseArray<PriceAvailabilityResponse.Price> prices;
    }
}
