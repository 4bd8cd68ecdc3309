/*
 * Queries the explore endpoint for matches of one wine, or with no wine filter when wineId is
 * null, and stores each matched vintage locally. onRun builds the request from the job's flags,
 * the resolved currency and the stored state preference. For each match it saves the backend
 * vintage, then reloads it through the vintage DAO, so vintages holds entities read back from the
 * database. searchResult comes from PriceUtils.collectVintages over the same response. Both fields
 * stay null when the response fails or has no matches, and any throwable cancels the job without
 * retry.
 */
package app.jobs;

import retrofit2.Response;

import jobqueue.RetryConstraint;

import jobqueue.JobParams;

import com.soltator.CoreApplication;
import com.soltator.databasemanager.vivinomodels.Vintage;
import com.soltator.databasemanager.vivinomodels.VintageDao;
import com.soltator.restmanager.vivinomodels.ExploreResult;
import com.soltator.restmanager.vivinomodels.MatchBackend;
import com.soltator.retrofit.SoltatorGoRestInterface;

import soltator.database.DatabaseHelper;
import app.feed.CurrencyResolver;
import app.feed.PriceUtils;
import app.feed.ImageUriResolver;
import app.network2.SessionManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Currency;
import java.util.List;

public class ExploreMatchesJob extends BaseApiJob {

    public final Long wineId;
    public final boolean includeReviews;
    public final boolean includeDetails;
    /**
     * Boxed, unlike the other two flags, so a null value is forwarded to the request as null
     * rather than as false.
     */
    public final Boolean includeDeals;

    /**
     * Set only after a successful response with at least one match; readers must expect null
     * otherwise.
     */
    public PriceUtils.PriceResult searchResult;

    public List<Vintage> vintages;

    /**
     * Searches the explore endpoint for matches of the given wine.
     */
    public ExploreMatchesJob(final Long wineId, final Boolean includeDeals, final boolean includeDetails, final boolean includeReviews) {
        super(createParams());
        this.wineId = wineId;
        this.includeDeals = includeDeals;
        this.includeDetails = includeDetails;
        this.includeReviews = includeReviews;
    }

    private static JobParams createParams() {
        final JobParams params = new JobParams(2);
        params.assignId();
        return params;
    }

    @Override
    public void onRun() throws IOException {
        final SoltatorGoRestInterface api = SessionManager.getInstance().getApi();
        // A null wineId sends a null list, which leaves the query without a single-wine
        // restriction.
        final List<Long> wineIds = this.wineId != null ? Collections.singletonList(this.wineId) : null;
        final Currency currency = CurrencyResolver.resolveCurrency();
        // Null when the preference was never stored; it is forwarded unchanged.
        final String state = CoreApplication.instance.getPreferences().getString("pref_key_state", null);
        final Response exploreResponse = api.exploreUWPP(null, null, null, null, null, null, wineIds,
                null, null, null, null, null, currency, state, null, null, null, null, null, null,
                null, null, null, null, 0, null, null, null, this.includeDeals, null, null,
                false, null, null, null, this.includeDetails, this.includeReviews, null).execute();
        if (exploreResponse.isSuccessful()) {
            final ExploreResult result = (ExploreResult) exploreResponse.body();
            if (result.matches != null && !result.matches.isEmpty()) {
                vintages = new ArrayList<>(result.matches.size());
                for (final MatchBackend match : result.matches) {
                    ImageUriResolver.saveVintageBackend(match.vintage, false);
                    final VintageDao dao = DatabaseHelper.getVintageDao2();
                    // The list receives whatever the DAO returns for the match's id right after
                    // saveVintageBackend, so callers see the stored copy.
                    final Vintage vintage = dao.load(match.vintage.getId());
                    vintages.add(vintage);
                }
                // The flag passed in is true only when no wineId was given.
                searchResult = PriceUtils.collectVintages(result, wineId == null);

                if (!this.vintages.isEmpty()) {
                    final List<Long> vintageIds = new ArrayList<>();
                    for (final Vintage vintage : this.vintages) {
                        vintageIds.add(vintage.getId());
                    }
                }
            }
        }
    }

    @Override
    public RetryConstraint shouldReRunOnThrowable(final Throwable t, final int attempts, final int defaultRetryCount) {
        // Any exception from onRun cancels the job at once; it is never re-run.
        return RetryConstraint.CANCEL;
    }

    @Override
    public void onAdded() {

    }

}
