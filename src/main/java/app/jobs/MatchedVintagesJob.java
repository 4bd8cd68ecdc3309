/*
 * Finds vintages similar to a locally stored vintage through the explore API and posts them on the
 * event bus. onRun loads the vintage, its wine, region and statistics from the database and
 * returns without posting if any is missing or the rating average is null. If no price
 * availability is stored, it fetches and saves one, then derives a price window from the median
 * price or from a default range. It then queries explore by style or region, type, the rating
 * average and that window. Matches from other wines are saved in one transaction and posted when
 * more than two remain.
 */
package app.jobs;

import retrofit2.Response;

import jobqueue.JobParams;

import org.greenrobot.eventbus.EventBus;

import com.soltator.CoreApplication;
import com.soltator.databasemanager.othermodels.Address;
import com.soltator.databasemanager.othermodels.PriceAvailabilityType;
import com.soltator.databasemanager.vivinomodels.PriceAvailability;
import com.soltator.databasemanager.vivinomodels.Vintage;
import com.soltator.databasemanager.vivinomodels.VintageStatistics;
import com.soltator.databasemanager.vivinomodels.Wine;
import com.soltator.jsonModels.MerchantCheckoutPricesAndAvailability;
import com.soltator.restmanager.jsonModels.PriceAvailabilityBackend;
import com.soltator.restmanager.vivinomodels.ExploreResult;
import com.soltator.restmanager.vivinomodels.MatchBackend;
import com.soltator.restmanager.vivinomodels.PriceRange;

import app.feed.CurrencyResolver;
import app.feed.ImageUriResolver;
import app.feed.PriceUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.model2.VintageListHolder;
import app.network2.SessionManager;
import soltator.database.DatabaseHelper;
import explorer.GarvoDexSearchUtils;

public class MatchedVintagesJob extends BaseApiJob
{
    public final long vintageId;
    public final int pageSize;
    public final boolean includePrices;

    /**
     * Filled by onRun with matches from wines other than the source wine. The posted
     * VintageListHolder holds this same list instance.
     */
    public final List<Vintage> matchedVintages = new ArrayList<>();

    public MatchedVintagesJob(long vintageId, int pageSize, boolean includePrices)
    {
        super(newConfig());
        this.vintageId = vintageId;
        this.pageSize = pageSize;
        this.includePrices = includePrices;
    }

    private static JobParams newConfig()
    {
        JobParams config = new JobParams(10);
        config.assignId();

        return config;
    }

    @Override
    public void onAdded()
    {
    }

    @Override
    public void onCancel(int cancelReason, Throwable throwable)
    {
        // A cancelled job still posts a holder for this vintage, with a null list, so listeners
        // waiting on this id get a reply.
        EventBus.getDefault().post(new VintageListHolder(vintageId, null));
    }

    @Override
    public void onRun() throws IOException
    {

        Vintage vintage = DatabaseHelper.getVintageDao2().load(vintageId);
        if (vintage == null)
            return;
        Wine wine = vintage.getLocal_wine();
        if (wine == null)
            return;
        // The region is required because it is the explore filter used when the wine has no style
        // id.
        if (wine.getLocal_region() == null)
        {
            return;
        }
        VintageStatistics statistics = vintage.getLocal_statistics();
        if (statistics == null)
            return;
        // Only a vintage with a rating average goes on to the price and explore steps; otherwise
        // the job ends without posting.
        if (statistics.getRatings_average() != null)
        {
            PriceAvailability priceAvailability = vintage.getPriceAvailability();

            if (priceAvailability == null)
            {
                // The country and state come from preferences, and the state is converted through
                // Address.getStateCode before the request.
                Response priceResponse = SessionManager.getInstance().getApi()
                        .getMerchantCheckoutPricesAndAvailability(vintageId,
                                CoreApplication.instance.getPreferences().getString("pref_key_country", null),
                                Address.getStateCode(CoreApplication.instance.getPreferences().getString("pref_key_state", null),
                                        getApplicationContext().getResources()))
                        .execute();
                if (priceResponse.isSuccessful())
                {
                    MerchantCheckoutPricesAndAvailability merchantCheckoutPricesAndAvailability = (MerchantCheckoutPricesAndAvailability) priceResponse.body();
                    PriceAvailabilityBackend priceAvailabilityBackend = merchantCheckoutPricesAndAvailability.availability;

                    PriceUtils.savePriceAvailability(vintageId, priceAvailabilityBackend, merchantCheckoutPricesAndAvailability.market);

                    // Reloads the entity so that the getPriceAvailability calls below see the
                    // record just saved. If the request fails, the code falls through to the
                    // default price range.
                    vintage.refresh();
                }
            }

            float minAmount = 0, maxAmount = 0;

            if (vintage.getPriceAvailability() != null && vintage.getPriceAvailability().getMedian() != null && vintage.getPriceAvailability().getMedian().getAmount() > 0)
            {
                // The window is the median plus or minus 10%, rounded to two decimals. A median of
                // 20 gives 18.00 to 22.00. A median of 12.345 gives 11.1105 and 13.5795, which
                // round to 11.11 and 13.58.
                minAmount = ((float) Math.round(((float) (vintage.getPriceAvailability().getMedian().getAmount() - (vintage.getPriceAvailability().getMedian().getAmount() * .1))) * 100f) / 100f);
                maxAmount = ((float) Math.round(((float) (vintage.getPriceAvailability().getMedian().getAmount() + (vintage.getPriceAvailability().getMedian().getAmount() * .1))) * 100f) / 100f);
            }
            else
            {
                // The fallback applies when no median exists or it is not positive. If no default
                // range is available either, both bounds stay 0.
                PriceRange priceRange = GarvoDexSearchUtils.getDefaultPriceRange();
                if (priceRange != null)
                {
                    minAmount = priceRange.defaults.minimum;
                    maxAmount = priceRange.defaults.maximum;
                }
            }

            List<Long> styleIds = null;
            List<Long> regions = null;
            // The style id wins over the region. Exactly one of styleIds and regions is set, and
            // the other goes to explore as null.
            if (wine.getStyle_id() != null)
                styleIds = Collections.singletonList(wine.getStyle_id());
            else
                regions = Collections.singletonList(wine.getLocal_region().getId());

            List<Integer> typeIds = null;
            if (wine.getType_id() != null)
                typeIds = Collections.singletonList(wine.getType_id().number());

            // The page always starts at offset 0 with pageSize results. includePrices selects both
            // the price availability type and the later boolean flag.
            Response apiResponse = SessionManager.getInstance().getApi().explore(
                    0,
                    pageSize,
                    styleIds,
                    typeIds,
                    null,
                    null,
                    null,
                    regions,
                    null,
                    null,
                    statistics.getRatings_average(),
                    null,
                    null,
                    minAmount,
                    maxAmount,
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
                    includePrices ? PriceAvailabilityType.vc : null,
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
                    includePrices,
                    null
                    ).execute();
            if (apiResponse.isSuccessful())
            {
                ExploreResult exploreResult = (ExploreResult) apiResponse.body();
                PriceUtils.collectVintages(exploreResult, true);

                // Explore must report more than two matched records before anything is saved from
                // this response.
                if (exploreResult.matches != null && !exploreResult.matches.isEmpty() && exploreResult.records_matched > 2)
                {
                    exploreResult.matches.size();

                    // The finally always ends the transaction. setTransactionSuccessful is reached
                    // only if every save in the loop completes.
                    DatabaseHelper.beginNonExclusiveTransaction();
                    try
                    {
                        for (MatchBackend matchBackend : exploreResult.matches)
                        {
                            // skip matches of the same wine
                            if (matchBackend.vintage.wine == null || vintage.getWine_id() != matchBackend.vintage.wine.getId())
                            {
                                ImageUriResolver.saveVintageBackend(matchBackend.vintage, false);
                                this.matchedVintages.add(matchBackend.vintage);
                            }
                        }

                        DatabaseHelper.setTransactionSuccessful();
                    }
                    finally
                    {
                        DatabaseHelper.endTransaction();
                    }
                    // The count is taken after same-wine matches are dropped. For example, three
                    // matches where one is the source wine leave two, and nothing is posted.
                    if (this.matchedVintages.size() > 2)
                        EventBus.getDefault().post(new VintageListHolder(vintageId, matchedVintages));
                }
            }
        }
    }
}
