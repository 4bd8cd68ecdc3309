/*
 * A base class for storefront supercards that show one recommended wine from one merchant. enqueue
 * calls the subclass's blocking requestExplore, checks the result, keeps the first match whose
 * wine the SeenWineTracker has not recorded and marks that wine seen. It then builds a fresh
 * ExploreResultsAdapter with prices, currency and the subclass's title, icon and subtitle. After
 * reporting success it queues one asynchronous reviews request per vintage, answered by
 * ReviewsCallback. onCreateViewHolder attaches the adapter, and onBindViewHolder adds a
 * PagingScrollListener that advances pagingState.
 */
package app.elbevik;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.soltator.databasemanager.vivinomodels.Vintage;
import com.soltator.elbevik.R;
import com.soltator.restmanager.jsonModels.PriceAvailabilityResponse;
import com.soltator.restmanager.vivinomodels.ExploreResult;
import com.soltator.restmanager.vivinomodels.MatchBackend;
import com.soltator.retrofit.SoltatorGoRestInterface;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import adapters.ExploreResultsAdapter;
import analytics.Analytics;
import retrofit2.Response;
import network.callbacks.ResponseCallback;
import androidx.collection.LongSparseArray;
import app.feed.AnalyticsScreen;
import app.feed.PriceUtils;
import app.feed.ImageUriResolver;
import sections.SectionHost;
import app.market.MarketBinder;
import app.network2.SessionManager;
import androidx.core.util.Pair;

public abstract class SupercardSection extends MarketBinder {
    public final long merchantId;
    public ExploreResultsAdapter resultsAdapter;
    /**
     * Sections that share one tracker skip each other's wines, because each enqueue both reads the
     * seen ids and records its pick.
     */
    public SeenWineTracker callbacks;
    public AnalyticsScreen bandSettings;

    /**
     * Static, so it holds whatever value the most recently constructed subclass wrote.
     */
    public static String logTag = "t";

    public SupercardSection(SeenWineTracker callbacks, SectionHost sectionHost, FragmentActivity activity, FragmentManager fragmentManager, long merchantId, Analytics.AnalyticsEvent analyticsEvent, AnalyticsScreen bandSettings) {
        super(sectionHost);
        this.callbacks = callbacks;
        this.activity = activity;
        this.fragmentManager = fragmentManager;
        this.merchantId = merchantId;
        this.bandSettings = bandSettings;
    }

    public @Override
    void enqueue(ResponseCallback callback) throws IOException {
        canceled = false;
        this.callback = callback;
        Response<ExploreResult> response = requestExplore();

        // Each failure path calls notifyError and returns before a new adapter is built, so
        // resultsAdapter keeps its earlier value.
        if (response == null || !response.isSuccessful()) {
            notifyError();
            return;
        }

        ExploreResult result = response.body();
        if (result == null || result.market == null || result.market.currency == null) {
            notifyError();
            return;
        }

        if (result.matches == null || result.matches.isEmpty()) {
            notifyError();
            return;
        }

        // Example: match wine ids 7, 9 and 12, with 7 already seen, give the match for 9; wine 9
        // is marked seen and becomes the only match. A null id list skips nothing. If every match
        // is seen or lacks a vintage or wine, the result is an error.
        final List<Long> ids = callbacks.getSeenWineIds();
        MatchBackend match = null;
        for (MatchBackend m : result.matches) {
            if (m.vintage == null || m.vintage.wine == null) {
                continue;
            }
            if (ids != null && ids.contains(m.vintage.wine.getId())) {
                continue;
            }
            match = m;
            callbacks.markWineSeen(m.vintage.wine.getId());
            break;
        }

        if (match != null) {
            // Trimming the result in place means collectVintages only sees the chosen match.
            result.matches.clear();
            result.matches.add(match);
        }
        else {
            notifyError();
            return;
        }

        PriceUtils.PriceResult priceResult = PriceUtils.collectVintages(result, true);
        List<Vintage> vintages = ImageUriResolver.saveAllVintages(priceResult.vintages);
        // Keyed by vintage id; a vintage without an entry in priceResult.prices is left out of the
        // cache.
        LongSparseArray<PriceAvailabilityResponse.Price> priceCache = new LongSparseArray<>(10);

        if (!vintages.isEmpty()) {
            ArrayList<Long> priceIds = new ArrayList<>();
            for (Vintage v : vintages) {
                PriceAvailabilityResponse.Price p = priceResult.prices.get(v.getId());
                if (p != null) {
                    priceIds.add(p.id);
                    priceCache.put(v.getId(), p);
                }
            }
        }
        else {
            notifyError();
            return;
        }

        // A new adapter on each enqueue; holders created earlier still point at the previous one.
        resultsAdapter = new ExploreResultsAdapter(activity, activity.getSupportFragmentManager(), bandSettings);
        resultsAdapter.merchantId = merchantId;
        resultsAdapter.priceCache = priceCache;
        resultsAdapter.prefetchCount = 1;
        resultsAdapter.pendingQuery = getAnalyticsLabel();

        resultsAdapter.appendVintages(vintages);
        resultsAdapter.hideMarketPrices = true;
        resultsAdapter.setPriceAvailabilities(priceCache);
        resultsAdapter.currency = result.market.currency;
        resultsAdapter.showRecommendations = true;

        // Every vintage gets the subclass's title resource in ratingCountCache and an icon and
        // subtitle pair in offerIconCache, both keyed by vintage id.
        for (final Vintage v : vintages) {
            resultsAdapter.ratingCountCache.put(v.getId(), getTitleRes());
            resultsAdapter.offerIconCache.put(v.getId(), new Pair<>(getIconRes(), getSubtitleRes()));
        }

        // Success is reported before any reviews request is sent, so reviews arrive after the card
        // may already be shown.
        notifySuccess();

        // The final copy is captured by each ReviewsCallback, so a later enqueue that replaces
        // resultsAdapter does not redirect pending responses.
        final ExploreResultsAdapter fadapter = resultsAdapter;
        synchronized (this) {
            if (vintages.isEmpty()) return;
            for (Vintage v : vintages) {
                if (v == null || v.getLocal_wine() == null) {
                    continue;
                }
                // Year stays null for a blank or non-numeric value: "2015" gives 2015, while "NV"
                // fails to parse and is sent as null.
                Integer year = null;
                if (!TextUtils.isEmpty(v.getYear())) {
                    try {
                        year = Integer.parseInt(v.getYear(), 10);
                    } catch (NumberFormatException e) {
                        // never mind
                    }
                }
                SoltatorGoRestInterface api = SessionManager.getInstance().getApi();
                api.getHelpfulCommunityWineReviews(v.getLocal_wine().getId(), year, 1).enqueue(new ReviewsCallback(SupercardSection.this, fadapter, v));
            }
        }

    }

    public abstract Response<ExploreResult> requestExplore() throws IOException;

    public abstract int getIconRes();

    public abstract String getAnalyticsLabel();

    public abstract int getSubtitleRes();

    public abstract int getTitleRes();

    /**
     * Only PagingScrollListener moves this through 0, 1 and 2.
     */
    public int pagingState = 0;

    /**
     * Returns the list index of the first vintage with the given id, or -1 if there is none. It
     * needs a non-null resultsAdapter.
     */
    public final int findVintagePosition(long vintageId) {
        for (Vintage v : resultsAdapter.vintages) {
            if (v.getId() == vintageId) {
                return resultsAdapter.vintages.indexOf(v);
            }
        }
        return -1;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        final SupercardViewHolder supercardViewHolder = (SupercardViewHolder) holder;
        // Each bind adds a listener that reads and updates this section's pagingState.
        supercardViewHolder.recyclerView.addOnScrollListener(new PagingScrollListener(SupercardSection.this, supercardViewHolder));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.storefront_supercard_binder, parent, false);
        SupercardViewHolder holder = new SupercardViewHolder(view);

        // Set when the holder is created; a holder created before enqueue succeeds gets a null
        // adapter.
        holder.recyclerView.setAdapter(resultsAdapter);
        holder.recyclerView.setNestedScrollingEnabled(false);
        holder.recyclerView.setHasFixedSize(true);

        return holder;
    }

    public static class SupercardViewHolder extends RecyclerView.ViewHolder {
        public RecyclerView recyclerView;

        public SupercardViewHolder(View itemView) {
            super(itemView);
            recyclerView = itemView.findViewById(R.id.recycler_view);
        }
    }

    /**
     * Supplies and records wine ids (not vintage ids) that supercards should not repeat.
     */
    public interface SeenWineTracker {
        List<Long> getSeenWineIds();

        void markWineSeen(long wineId);
    }
}
