/*
 * Builds a horizontal band of vintages from a single explore query and hands a configured
 * PerfectBottleAdapter to the TaskCallback. load fetches and saves the vintages, requires at least
 * two of them, fetches their best reviews and then reports the adapter. The title, subtitle, icon
 * and colour scheme come from the overrides below. An analytics event records the band being shown
 * each time a view holder is created.
 */
package market.bands;

import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;

import analytics.Analytics;
import analytics.Analytics.AnalyticsEvent;
import app.explore.SuperCardType;
import app.feed.AnalyticsScreen;
import app.feed.CurrencyResolver;
import app.feed.PriceUtils;
import app.feed.ImageUriResolver;
import app.market.BaseMarketBinder;
import app.network2.SessionManager;
import app.repository.ReviewRepository;
import app.vintage.ui.HeaderPresenter;
import app.wine.list.PerfectBottleAdapter;
import com.soltator.CoreApplication;
import com.soltator.databasemanager.othermodels.PriceAvailabilityType;
import com.soltator.databasemanager.vivinomodels.Vintage;
import com.soltator.elbevik.R;
import com.soltator.restmanager.vivinomodels.ExploreResult;
import com.soltator.views.BubblesTextureView;
import sections.AdapterContext;
import retrofit2.Response;
import network.callbacks.TaskCallback;

import java.io.IOException;
import java.util.List;

public class PriceAgentTopListBand extends BaseMarketBinder<PerfectBottleAdapter> {
    public final FragmentActivity activity;

    public PriceAgentTopListBand(AdapterContext context, FragmentActivity activity) {
        super(context);
        this.activity = activity;
    }

    @Override
    public SuperCardType getBandType() {
        return SuperCardType.PRICE_AGENT_TOP_LIST;
    }
    
    @Override
    public synchronized void load(TaskCallback callback) throws IOException {
        // execute() blocks, so load must run off the main thread. Apart from the resolved currency
        // and the saved pref_key_state value, every argument is fixed: the integer 0, several
        // booleans and PriceAvailabilityType.vc, with null for each other filter.
        Response<ExploreResult> response = SessionManager.getInstance().getApi().exploreUWPP(
                null, null, null, null, null, null, null, null, null, null,
                null, null, CurrencyResolver.resolveCurrency(), CoreApplication.instance.getPreferences().getString("pref_key_state", null),
                null, null, null, null, null, null, null, null, null, null,
                0, null, null, null, true, null, null, false,
                null, null, null, true, true, PriceAvailabilityType.vc
        ).execute();
        if (response != null && response.isSuccessful()) {
            ExploreResult exploreResult = response.body();
            if (exploreResult != null) {
                // Vintages are collected from the result and saved through ImageUriResolver before
                // use; the returned list is what both the adapter and the review fetch receive.
                List<Vintage> vintages = ImageUriResolver.saveAllVintages(PriceUtils.collectVintages(exploreResult, true).vintages);
                // The band needs at least two vintages. With one or none, load falls through to
                // onError, the same as after a failed request or an empty body.
                if (vintages != null && vintages.size() > 1) {
                    dataSource = new PerfectBottleAdapter(
                            activity, AnalyticsEvent.MARKET_ACTION_BAND,
                            AnalyticsScreen.MARKET_FOUND_BY_SOLTATOR_PRICE_AGENT, false, SuperCardType.PRICE_AGENT_TOP_LIST
                    );
                    dataSource.addVintages(vintages);
                    dataSource.highlighted = true;
                    // Takes the value of getCountSafely at load time, the same value that
                    // onCreateViewHolder logs as the band's position.
                    dataSource.selectedPosition = getCountSafely();
                    dataSource.searchQuery = "Found by Acme price agent";
                    // Reviews are fetched synchronously, so onProgress fires only after this call
                    // returns.
                    ReviewRepository.fetchBestReviewsForVintagesSync(vintages);
                    callback.onProgress(dataSource);
                    return;
                }
            }
        }
        callback.onError();
    }
    
    @Override
    public HeaderPresenter.HeaderViewHolder onCreateViewHolder(ViewGroup viewGroup) {
        // The analytics event fires once per view holder creation, not once per bind.
        HeaderPresenter.HeaderViewHolder headerViewHolder = super.onCreateViewHolder(viewGroup);
        Analytics.getTracker().trackEvent(
                AnalyticsEvent.MARKET_SHOW_BAND, "Band type", "Found by Acme price agent", "Position of the band",
                getCountSafely()
        );
        return headerViewHolder;
    }

    @Override
    public String getSubtitle() {
        return activity.getString(R.string.price_agent_top_list_subtitle);
    }

    @Override
    public int getProfileImageRes() {
        return R.drawable.ic_discount_sticker_24dp;
    }

    @Override
    public String getTitle() {
        return activity.getString(R.string.found_by_soltator_price_agent);
    }

    @Override
    public BubblesTextureView.Scheme getScheme() {
        return BubblesTextureView.Scheme.GRAPEVINE;
    }
    
    @Override
    public String getBandName() {
        return "Found by Acme price agent";
    }
}
