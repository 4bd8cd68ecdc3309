/*
 * Runs a filtered, paged explore search and announces the outcome on the event bus, tagged with
 * resultClass. The constructors turn a grape, style and country into single-entry filter lists and
 * seed minPrice and maxPrice from the default price range. Callers may change the public fields,
 * such as offset, limits, excludeIds or marketOnly, before the job runs. onRun sends one request.
 * With too few matches it posts a VintageSelection without vintages. With enough it saves each
 * vintage locally and posts either a VintageSelection carrying them or a TypeHolder. Any throwable
 * cancels the job without retry.
 */
package app.jobs;

import retrofit2.Response;

import jobqueue.RetryConstraint;

import jobqueue.JobParams;

import org.greenrobot.eventbus.EventBus;

import com.soltator.CoreApplication;
import com.soltator.databasemanager.othermodels.PriceAvailabilityType;
import com.soltator.databasemanager.vivinomodels.Country;
import com.soltator.databasemanager.vivinomodels.Grape;
import com.soltator.databasemanager.vivinomodels.Vintage;
import com.soltator.databasemanager.vivinomodels.VintageDao;
import com.soltator.databasemanager.vivinomodels.WineStyle;
import com.soltator.restmanager.vivinomodels.ExploreResult;
import com.soltator.restmanager.vivinomodels.MatchBackend;
import com.soltator.restmanager.vivinomodels.PriceRange;
import com.soltator.retrofit.SoltatorGoRestInterface;

import soltator.database.DatabaseHelper;
import app.model2.TypeHolder;
import app.model2.VintageSelection;
import app.feed.CurrencyResolver;
import app.feed.PriceUtils;
import app.feed.ImageUriResolver;
import app.network2.SessionManager;
import explorer.GarvoDexSearchUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ExploreWinesJob extends BaseApiJob {

    /**
     * The filter lists start empty and are sent even when empty; the constructors add at most one
     * entry to each, and regionIds can only be filled directly.
     */
    public final List<Integer> regionIds = new ArrayList<>();
    public final List<Long> grapeIds = new ArrayList<>();
    public final List<Long> styleIds = new ArrayList<>();
    public final List<String> countryCodes = new ArrayList<>();
    public final List<Long> excludeIds = new ArrayList<>();

    public Long wineId;

    /**
     * Together with pageSize this requests the first page of five results unless a caller changes
     * it.
     */
    public int offset = 0;

    public int pageSize = 5;

    public Float minPrice;
    public Float maxPrice;

    /**
     * baseMatchLimit is the threshold when wineId is null, pageLimit when it is set; with the
     * defaults and no wineId, two or fewer matches count as too few.
     */
    public int baseMatchLimit = 2;
    public int pageLimit = 5;

    /**
     * When false, no price bounds are sent at all, even if minPrice and maxPrice hold values.
     */
    public boolean useRange = true;
    public boolean marketOnly;

    public List<Vintage> vintages;

    /**
     * Passed unchanged into every event this job posts.
     */
    public final Class resultClass;

    private static JobParams createParams() {
        final JobParams params = new JobParams(2);
        params.assignId();
        return params;
    }

    public ExploreWinesJob() {
        // No filters, no wine and a null resultClass; only the default price range is applied.
        this(null, null, null, null);
    }

    public ExploreWinesJob(final Grape grape, final WineStyle wineStyle, final Country country, final Class resultClass) {
        // Style and country are reduced to their id and code; a null argument adds no filter.
        this(grape, wineStyle != null ? wineStyle.getId() : null, country != null ? country.getCode() : null, null, resultClass);
    }

    public ExploreWinesJob(final Grape grape, final Long styleId, final String countryCode, final Long wineId, final Class resultClass) {
        super(createParams());
        if (grape != null) {
            grapeIds.add(grape.getId());
        }
        if (styleId != null) {
            styleIds.add(styleId);
        }
        if (countryCode != null) {
            countryCodes.add(countryCode);
        }
        // Leaves both bounds null when the default range or its defaults are missing.
        applyPriceRange(GarvoDexSearchUtils.getDefaultPriceRange());
        this.wineId = wineId;
        this.resultClass = resultClass;
    }

    @Override
    public void onRun() throws IOException {
        final SoltatorGoRestInterface api = SessionManager.getInstance().getApi();
        final List<Long> wineIdList = this.wineId != null ? Collections.singletonList(this.wineId) : null;
        // A true marketOnly sends PriceAvailabilityType.vc as the availability filter, otherwise
        // null.
        Response exploreResponse = api.explore(offset, pageSize, styleIds, regionIds, countryCodes, grapeIds,
                null, null, wineIdList, null, null, null,
                null, useRange ? minPrice : null, useRange ? maxPrice : null, CurrencyResolver.resolveCurrency(), CoreApplication.instance.getPreferences().getString("pref_key_state", null), null, null, null,
                null, null, null, null, null, null, null, SessionManager.getLanguage(),
                Boolean.TRUE.equals(marketOnly) ? PriceAvailabilityType.vc : null, null, null, null, null, null,
                excludeIds, null, false, null, null, null, false, null).execute();
        if (exploreResponse.isSuccessful()) {
            final ExploreResult result = (ExploreResult) exploreResponse.body();
            // Compares records_matched, the backend's total, rather than the page size. For
            // example, with no wineId and records_matched of 2, 2 <= 2 holds, so a
            // VintageSelection with null vintages is posted and nothing is saved.
            if (result.matches == null || result.matches.isEmpty() || result.records_matched <= (wineId == null ? baseMatchLimit : pageLimit)) {
                EventBusPost.post(new VintageSelection(styleIds, grapeIds, countryCodes, null, resultClass));
                return;
            }
            vintages = new ArrayList<>(result.matches.size());
            for (final MatchBackend match : result.matches) {
                ImageUriResolver.saveVintageBackend(match.vintage, false);
                final VintageDao dao = DatabaseHelper.getVintageDao2();
                final Vintage vintage = dao.load(match.vintage.getId());
                vintages.add(vintage);
            }
            // Unlike ExploreMatchesJob, the returned value is not kept here.
            PriceUtils.collectVintages(result, wineId == null);
            // This second check uses the number of vintages loaded on this page. With pageSize 5
            // and 5 matches, no wineId gives 5 > 2 and the vintages are posted; with wineId set, 5
            // > 5 fails and a TypeHolder is posted instead.
            if (vintages.size() > (wineId == null ? baseMatchLimit : pageLimit)) {
                final List<Long> vintageIds = new ArrayList<>();
                for (final Vintage vintage : vintages) {
                    vintageIds.add(vintage.getId());
                }
                EventBusPost.post(new VintageSelection(styleIds, grapeIds, countryCodes, vintages, resultClass));
            } else {
                EventBusPost.post(new TypeHolder(resultClass));
            }
        } else {
            // A failed HTTP response posts the same TypeHolder as the too-few-loaded case; a
            // thrown IOException instead cancels the job through shouldReRunOnThrowable.
            EventBusPost.post(new TypeHolder(resultClass));
        }
    }

    @Override
    public RetryConstraint shouldReRunOnThrowable(final Throwable t, final int attempts, final int defaultRetryCount) {
        return RetryConstraint.CANCEL;
    }

    @Override
    public void onAdded() {
    }

    /**
     * A null range, or one without defaults, leaves the current bounds unchanged.
     */
    public void applyPriceRange(final PriceRange priceRange) {
        if (priceRange != null && priceRange.defaults != null) {
            minPrice = priceRange.defaults.minimum;
            maxPrice = priceRange.defaults.maximum;
        }
    }

    /**
     * Thin wrapper that posts to the default EventBus.
     */
    private static final class EventBusPost {
        static void post(final Object event) {
            EventBus.getDefault().post(event);
        }
    }
}
