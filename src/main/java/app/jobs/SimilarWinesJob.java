/*
 * Picks up to two comparison vintages for a given vintage and posts them as a VintageCompareState.
 * Nothing is posted unless all of these hold: the vintage and its wine exist, the user has at
 * least ten user vintages, the market is a shop market, the vintage has a year, a user is signed
 * in, the vintage has a positive rating and it has a median price. Two explore queries follow. The
 * first looks for a vintage rated about the same at no more than the current price. The second
 * looks for one within 15% of the price. Each query falls back from style and type to the wine's
 * grapes, and each result is the first match with a bottle image.
 */
package app.jobs;

import retrofit2.Response;

import org.greenrobot.eventbus.EventBus;

import com.soltator.CoreApplication;
import com.soltator.databasemanager.othermodels.PriceAvailabilityType;
import com.soltator.databasemanager.vivinomodels.Grape;
import com.soltator.databasemanager.vivinomodels.Median;
import com.soltator.databasemanager.vivinomodels.PriceAvailability;
import com.soltator.databasemanager.vivinomodels.Vintage;
import com.soltator.databasemanager.vivinomodels.VintageDao;
import com.soltator.databasemanager.vivinomodels.VintageStatistics;
import com.soltator.databasemanager.vivinomodels.Wine;
import com.soltator.databasemanager.vivinomodels.WineStyle;
import com.soltator.jsonModels.GrapeFilter;
import com.soltator.restmanager.vivinomodels.CartBackend;
import com.soltator.restmanager.vivinomodels.ExploreResult;
import com.soltator.restmanager.vivinomodels.MatchBackend;

import soltator.database.DatabaseHelper;
import app.feed.CartManager;
import app.feed.CountryRepository;
import app.feed.CurrencyResolver;
import app.feed.ImageUriResolver;
import app.feed.PriceUtils;
import app.feed.UserVintageUris;
import app.model2.VintageCompareState;
import app.repository.UserRepository;
import jobqueue.JobParams;
import app.network2.SessionManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class SimilarWinesJob extends BaseApiJob {

    public final long localId;
    /**
     * Half-width of the rating band used in the first query; 0.1 around a rating of 4.0 gives 3.9
     * to 4.1.
     */
    public float ratingMargin = 0.1f;

    public SimilarWinesJob(long vintageLocalId) {
        super(createRequest());
        this.localId = vintageLocalId;
    }

    private static JobParams createRequest() {
        JobParams request = new JobParams(10);
        request.requireNetwork();

        return request;
    }

    @Override
    public void onRun() throws IOException {
        VintageDao vintageDao = DatabaseHelper.getVintageDao2();
        Vintage vintage = vintageDao.load(localId);

        if (vintage == null || vintage.getLocal_wine() == null) {
            return;
        }
        Wine wine = vintage.getLocal_wine();

        // Counts the current user's stored user vintages; fewer than ten ends the job without
        // posting.
        if (UserVintageUris.countByUser(CoreApplication.getUserId()) < 10) {
            return;
        }

        boolean shopMarket = CountryRepository.isShopMarket();
        if (!shopMarket || ImageUriResolver.hasNoYear(vintage)) {
            return;
        }

        if (UserRepository.getCurrentUser() == null) {
            return;
        }

        // looks for a cart with valid items; the result is not used
        List<CartBackend> carts = CartManager.carts;
        boolean hasPendingCart = false;
        if (carts != null) {
            for (CartBackend cart : carts) {
                if (cart.valid && cart.hasAtLeastOneValidItem()) {
                    hasPendingCart = true;
                    break;
                }
            }
        }

        WineStyle style = wine.getWineStyle();
        List<Long> styleIds = null;
        if (style != null) {
            styleIds = new ArrayList<Long>(1);
            styleIds.add(style.getId());
        }

        List<Integer> typeIds = null;
        if (wine.getType_id() != null) {
            typeIds = new ArrayList<Integer>(1);
            typeIds.add(wine.getType_id().number());
        }

        List<Grape> grapes = wine.getGrapeList();
        VintageStatistics statistics = vintage.getLocal_statistics();
        Float rating = null;
        // Only a positive average counts, so a zero average is treated like no rating and ends the
        // job below.
        if (statistics != null && statistics.getRatings_average() != null) {
            if (statistics.getRatings_average() > 0) {
                rating = statistics.getRatings_average();
            }
        }
        Float minRating = rating;
        // The band is not widened past the scale: a rating of 0.05 keeps minRating at 0.05, and a
        // rating of 4.95 keeps maxRating at 4.95.
        if (rating != null && rating >= ratingMargin) {
            minRating = rating - ratingMargin;
        }
        Float maxRating = rating;
        if (rating != null && rating <= 5 - ratingMargin) {
            maxRating = rating + ratingMargin;
        }

        Float minPrice = null;
        Float maxPrice = null;
        Float currentPrice = null;
        PriceAvailability currentPriceAvail = vintage.getPriceAvailability();
        if (currentPriceAvail != null) {
            Median median = currentPriceAvail.getMedian();
            if (median != null) {
                // ±15% of the median price; a median of 40 gives 34 to 46.
                minPrice = median.getAmount() - (0.15f * median.getAmount());
                maxPrice = median.getAmount() + (0.15f * median.getAmount());
                currentPrice = median.getAmount();
            }
        }
        // Without both a rating and a median price, neither query can be built, so nothing is
        // posted.
        if (rating == null || maxPrice == null || minPrice == null || currentPrice == null) {
            return;
        }

        Vintage similarVintage = null;
        if (style != null) {
            // No lower price, the current price as the upper bound and the rating band, sorted by
            // price ascending, so the pick is the cheapest similarly rated vintage that has a
            // bottle image.
            similarVintage = exploreVintages(styleIds, typeIds, null, null, currentPrice, minRating, maxRating, "price", "asc");
        }
        if (similarVintage == null && grapes != null && !grapes.isEmpty()) {
            // Grape ids are passed in the regions argument; exploreVintages chooses the grape
            // filter from how many there are.
            ArrayList<Long> regionIds = new ArrayList<Long>(grapes.size());
            for (Grape grape : grapes) {
                regionIds.add(grape.getId());
            }
            similarVintage = exploreVintages(null, null, regionIds, null, currentPrice, minRating, maxRating, "price", "asc");
        }

        boolean usingGrapes = false;
        List regionIds = null;
        Vintage similarPriceWine = null;
        if (style != null) {
            // Price band only, with no rating limit and the server's default order.
            similarPriceWine = exploreVintages(styleIds, typeIds, null, minPrice, maxPrice, null, null, null, null);
        }

        if (similarPriceWine == null && grapes != null && !grapes.isEmpty()) {
            regionIds = new ArrayList<Long>(grapes.size());
            for (Grape grape : grapes) {
                regionIds.add(grape.getId());
            }
            similarPriceWine = exploreVintages(null, null, regionIds, minPrice, maxPrice, null, null, null, null);
            // Records that the grape ids produced the price match, so the state below carries the
            // filter that was actually used.
            usingGrapes = true;
        }

        // the rating match is dropped when it is the same vintage as the price match
        if (similarVintage != null && similarPriceWine != null && similarVintage.getId() == similarPriceWine.getId()) {
            similarVintage = null;
        }

        // don't do anything if nothing is matched
        if (similarVintage != null || similarPriceWine != null) {
            // Either vintage may be null here; the state carries whichever was found.
            VintageCompareState similarVintageState = new VintageCompareState(localId, similarVintage, similarPriceWine);
            if (similarPriceWine != null) {
                // The price band and the filter are set only for the price match, so a receiver
                // can repeat that query.
                similarVintageState.minPrice = minPrice;
                similarVintageState.maxPrice = maxPrice;
                if (usingGrapes) {
                    similarVintageState.regionIds = new ArrayList<Long>(regionIds);
                } else {
                    similarVintageState.ids = new ArrayList<>(styleIds);
                    if (wine.getType_id() != null) {
                        similarVintageState.wineTypes = new ArrayList<>(1);
                        similarVintageState.wineTypes.add(wine.getType_id());
                    }
                }
            }
            EventBus.getDefault().post(similarVintageState);
        }
    }

    /**
     * Runs one explore query for up to 15 results and returns the first match that has a bottle
     * image, after saving it and reloading it from the local database by its server id. It returns
     * null on an I/O error, an unsuccessful response, no matches, or no match with an image. One
     * grape id selects VARIETAL, several select BLEND_INCLUSIVE, and with none there is no grape
     * filter.
     */
    public final Vintage exploreVintages(List<Long> styles, List<Integer> types, List<Long> regions, Float minPrice, Float maxPrice, Float minRating, Float maxRating, String sortBy, String orderBy) {
        Response response = null;
        try {
            GrapeFilter grapeFilter = null;
            if (regions != null && !regions.isEmpty()) {
                grapeFilter = regions.size() == 1 ? GrapeFilter.VARIETAL : GrapeFilter.BLEND_INCLUSIVE;
            }

            response = SessionManager.getInstance().getApi()
                    .explore(0, 15,
                            styles,
                            types,
                            null,
                            regions,
                            null, null, null,
                            null,
                            minRating,
                            maxRating,
                            null,
                            minPrice,
                            maxPrice,
                            CurrencyResolver.resolveCurrency(),
                            CoreApplication.instance.getPreferences().getString("pref_key_state", null),
                            null,
                            null, null, null, null,
                            null, null, null, null, null,
                            SessionManager.getLanguage(),
                            PriceAvailabilityType.vc,
                            sortBy, orderBy,
                            grapeFilter,
                            null,
                            null, null, null, false, null, null, null,
                            false,
                            null)
                    .execute();
        } catch (IOException ignored) {
        }

        if (response != null && response.isSuccessful()) {
            ExploreResult result = (ExploreResult) response.body();
            if (result.matches != null && !result.matches.isEmpty()) {
                // All returned vintages are collected before the first one with an image is
                // chosen.
                PriceUtils.collectVintages(result, true);
                for (MatchBackend backend : result.matches) {
                    if (ImageUriResolver.getBottleImageUriFromBackend(backend.vintage) != null) {
                        ImageUriResolver.saveVintageBackend(backend.vintage, false);
                        VintageDao vintageDao = DatabaseHelper.getVintageDao2();
                        return vintageDao.load(backend.vintage.getId());
                    }
                }
            }
        }
        return null;
    }
}
