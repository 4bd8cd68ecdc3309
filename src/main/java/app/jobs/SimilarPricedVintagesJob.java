/*
 * Finds vintages priced close to a given vintage and of the same style or region and type, then
 * posts them in a VintageListHolder. onRun loads the vintage and fetches and stores its price
 * availability if it has none. It sets a band 35% either side of the median price, or uses the
 * explorer's default range, and asks explore for up to 50 results in that band. It saves every
 * match except those of the same wine and posts only when more than two remain. Network errors are
 * swallowed. onCancel posts a holder with a null list so listeners stop waiting.
 */
package app.jobs;

import retrofit2.Response;

import org.greenrobot.eventbus.EventBus;

import com.soltator.CoreApplication;
import com.soltator.databasemanager.othermodels.Address;
import com.soltator.databasemanager.othermodels.PriceAvailabilityType;
import com.soltator.databasemanager.vivinomodels.Vintage;
import com.soltator.databasemanager.vivinomodels.Wine;
import com.soltator.jsonModels.MerchantCheckoutPricesAndAvailability;
import com.soltator.restmanager.vivinomodels.ExploreResult;
import com.soltator.restmanager.vivinomodels.MatchBackend;
import com.soltator.restmanager.vivinomodels.PriceRange;

import soltator.database.DatabaseHelper;
import explorer.GarvoDexSearchUtils;
import app.feed.CurrencyResolver;
import app.feed.ImageUriResolver;
import app.feed.PriceUtils;
import app.model2.VintageListHolder;
import jobqueue.JobParams;
import app.network2.SessionManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SimilarPricedVintagesJob extends BaseApiJob {

    public final long localId;
    /**
     * minPrice and maxPrice are recomputed on every run and stay 0 when neither a median nor a
     * default range is available.
     */
    public float minPrice;
    public float maxPrice;

    public SimilarPricedVintagesJob(long vintageLocalID) {
        super(createRequest());
        this.localId = vintageLocalID;
    }

    private static JobParams createRequest() {
        JobParams request = new JobParams(10);
        // Marks the job as needing a network connection.
        request.requireNetwork();

        return request;
    }

    @Override
    public void onCancel(int cancelReason, Throwable t) {
        // A null list tells receivers of VintageListHolder that no result will come for this
        // vintage.
        EventBus.getDefault().post(new VintageListHolder(localId, null));
    }

    @Override
    public void onRun() throws IOException {
        Vintage vintage = DatabaseHelper.getVintageDao2().load(localId);

        if (vintage == null || vintage.getLocal_wine() == null) {
            return;
        }

        Wine wine = vintage.getLocal_wine();
        List<Long> styleIds = null;
        List<Long> regionIds = null;
        // The style filter takes precedence; the region filter is used only when the wine has no
        // style id, and with neither, explore gets no style or region filter.
        if (wine.getStyle_id() != null) {
            styleIds = Collections.singletonList(wine.getStyle_id());
        } else if (wine.getLocal_region() != null) {
            regionIds = Collections.singletonList(wine.getLocal_region().getId());
        }

        List<Integer> typeIds = null;
        if (wine.getType_id() != null) {
            typeIds = Collections.singletonList(wine.getType_id().number());
        }

        // Both start at 0, so the band stays 0..0 when no price source below applies.
        minPrice = 0;
        maxPrice = 0;

        if (vintage.getPriceAvailability() == null) {
            Response response = null;

            try {
                // Country and state come from preferences; on an IOException the response stays
                // null and the existing price availability, if any, is used.
                response = SessionManager.getInstance().getApi().getMerchantCheckoutPricesAndAvailability(localId, CoreApplication.instance.getPreferences().getString("pref_key_country", null), Address.getStateCode(CoreApplication.instance.getPreferences().getString("pref_key_state", null), CoreApplication.instance.getResources())).execute();
            } catch (IOException ignored) {
            }

            if (response != null && response.isSuccessful()) {
                MerchantCheckoutPricesAndAvailability avail = (MerchantCheckoutPricesAndAvailability) response.body();
                // Saving and then refreshing is what lets the median check below see the newly
                // fetched prices.
                PriceUtils.savePriceAvailability(localId, avail.availability, avail.market);
                vintage.refresh();
            }
        }

        if (vintage.getPriceAvailability() != null && vintage.getPriceAvailability().getMedian() != null && vintage.getPriceAvailability().getMedian().getAmount() > 0) {
            // The band is the median ±35%, rounded to cents by Math.round(x * 100) / 100f; a
            // median of 19.99 gives 12.9935 → 12.99 and 26.9865 → 26.99.
            minPrice = (float) (vintage.getPriceAvailability().getMedian().getAmount() - vintage.getPriceAvailability().getMedian().getAmount() * 0.35);
            minPrice = Math.round(minPrice * 100) / 100f;
            maxPrice = (float) (vintage.getPriceAvailability().getMedian().getAmount() + vintage.getPriceAvailability().getMedian().getAmount() * 0.35);
            maxPrice = Math.round(maxPrice * 100) / 100f;
        } else {
            // Reached when there is no price availability or its median is missing or not
            // positive.
            PriceRange explorerPriceRange = GarvoDexSearchUtils.getDefaultPriceRange();
            if (explorerPriceRange != null) {
                minPrice = explorerPriceRange.defaults.minimum;
                maxPrice = explorerPriceRange.defaults.maximum;
            }
        }

        List<Vintage> similarWine = new ArrayList<Vintage>();

        Response response = null;
        try {
            // Page 0 with 50 results, filtered by style or region, type and price band, in the
            // resolved currency and the stored state.
            response = SessionManager.getInstance().getApi().explore(
                    0,
                    50,

                    styleIds,
                    typeIds,
                    null,

                    null,
                    null,
                    regionIds,

                    null,
                    null,

                    null,
                    null,
                    null,


                    minPrice,
                    maxPrice,
                    CurrencyResolver.resolveCurrency(),
                    CoreApplication.instance.getPreferences().getString("pref_key_state", null),
                    null,
                    null,
                    null,
                    null,
                    null,
                    null,
                    null,
                    null,
                    null,
                    null,

                    SessionManager.getLanguage(),

                    PriceAvailabilityType.vc,

                    null,
                    null,
                    null,

                    null,
                    null,
                    null,
                    null,

                    false,

                    null,
                    null,
                    null,

                    false, null).execute();
        } catch (IOException ignored) {
        }

        if (response != null && response.isSuccessful()) {
            ExploreResult result = (ExploreResult) response.body();

            // Every returned vintage is collected, including ones dropped by the filters below.
            PriceUtils.collectVintages(result, true);

            if (result.matches == null || result.matches.isEmpty()) {
                return;
            }

            // records_matched counts all matches on the server; two or fewer means there is too
            // little to compare against, and nothing is posted.
            if (result.records_matched <= 2) {
                return;
            }

            int size = result.matches.size();

            if (size > 0) {
                for (MatchBackend vb : result.matches) {

                    // do not add the same wine that we should compare to
                    if (vb.vintage.wine != null) {
                        if (vintage.getWine_id() == vb.vintage.wine.getId()) {
                            continue;
                        }
                    }

                    // Each kept match is saved locally before it is added, so receivers can load
                    // it from the database.
                    ImageUriResolver.saveVintageBackend(vb.vintage, false);
                    similarWine.add(vb.vintage);
                }
            }

            // Posts only when at least three vintages of other wines remain after the same-wine
            // filter.
            if (similarWine.size() > 2) {
                ArrayList<Long> ids = new ArrayList<Long>();
                for (Vintage similarVintage : similarWine) {
                    ids.add(similarVintage.getId());
                }
                // The filters used are sent along with the list, so a receiver can repeat the same
                // query.
                EventBus.getDefault().post(new VintageListHolder(localId, similarWine, styleIds, typeIds, regionIds));
            }
        }
    }
}
