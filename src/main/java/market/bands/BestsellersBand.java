/*
 * Builds the market band that lists bestselling vintages for the user's state or country. load
 * makes one blocking explore request filtered by the VC top list, the resolved currency and the
 * stored state. It saves the returned vintages and fetches their best reviews, then hands a filled
 * PerfectBottleAdapter to the callback through onProgress. Every other outcome ends in onError.
 * getTitle names the band from the same session location, and onCreateViewHolder logs a show event
 * with the band's position.
 */
package market.bands;

import retrofit2.Response;
import android.text.TextUtils;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;

import com.soltator.CoreApplication;
import com.soltator.databasemanager.vivinomodels.Vintage;
import com.soltator.elbevik.R;
import com.soltator.restmanager.jsonModels.TopListFilter;
import com.soltator.restmanager.vivinomodels.ExploreResult;
import com.soltator.views.BubblesTextureView;

import sections.AdapterContext;
import app.explore.SuperCardType;
import app.feed.AnalyticsScreen;
import app.feed.CountryRepository;
import app.feed.CurrencyResolver;
import app.feed.PriceUtils;
import app.feed.StateNames;
import app.feed.ImageUriResolver;
import app.market.BaseMarketBinder;
import app.vintage.ui.HeaderPresenter;
import app.network2.SessionManager;
import app.repository.ReviewRepository;
import app.wine.list.PerfectBottleAdapter;
import analytics.Analytics;
import network.callbacks.TaskCallback;

import java.io.IOException;
import java.util.List;

public class BestsellersBand extends BaseMarketBinder<PerfectBottleAdapter> {

    /**
     * Activity that supplies the string resources for the title and the context for the adapter
     * built in load.
     */
    public final FragmentActivity activity;

    public BestsellersBand(AdapterContext ctx, FragmentActivity activity) {
        super(ctx);
        this.activity = activity;
    }

    @Override
    public SuperCardType getBandType() {
        return SuperCardType.BESTSELLERS;
    }

    @Override
    public String getTitle() {
        String mTitle;
        // A state code takes priority, so the title names the state when one is set and the
        // session country otherwise; TextUtils.isEmpty treats a null code as empty.
        if (!TextUtils.isEmpty(SessionManager.getStateCode()) ) {
            mTitle = activity.getString(R.string.bestsellers_title, StateNames.getStateName(activity.getResources(), SessionManager.getStateCode()));
        } else {
            mTitle = activity.getString(R.string.bestsellers_title, CountryRepository.getCountryName(SessionManager.getCountry4()));
        }
        return mTitle;
    }

    @Override
    public BubblesTextureView.Scheme getScheme() {
        return BubblesTextureView.Scheme.BARREL;
    }

    @Override
    public synchronized void load(TaskCallback callback) throws IOException {
        Response bestsellers = SessionManager.getInstance().getApi().exploreUWPP(
                null, null, null,
                null, null, null, null,
                null, null, null, null,
                null, CurrencyResolver.resolveCurrency(), CoreApplication.instance.getPreferences().getString("pref_key_state", null),
                null, null, null, null,
                null, null, null, null,
                null, null, 0,
                null, null, null, Boolean.FALSE,
                null, null, true, TopListFilter.VC,
                null, null, true, true,
                null
        ).execute();

        if (bestsellers.isSuccessful()) {
            ExploreResult bestsellerResult = (ExploreResult)bestsellers.body();
            if (bestsellerResult != null) {
                // The adapter shows the list returned by saveAllVintages, not the raw collected
                // one; a null or empty result falls through to onError.
                List<Vintage> result = ImageUriResolver.saveAllVintages(PriceUtils.collectVintages(bestsellerResult, true).vintages);

                if (result != null && !result.isEmpty()) {
                    dataSource = new PerfectBottleAdapter(activity, Analytics.AnalyticsEvent.MARKET_ACTION_BAND, AnalyticsScreen.MARKET_BESTSELLERS, false, SuperCardType.BESTSELLERS);
                    dataSource.addVintages(result);
                    dataSource.inMarketBand = true;
                    // getCountSafely gives the same value that onCreateViewHolder reports as the
                    // band position.
                    dataSource.selectedPosition = getCountSafely();
                    dataSource.searchQuery = "Bestsellers";
                    // Reviews are fetched before onProgress, so the adapter is complete when the
                    // callback receives it.
                    ReviewRepository.fetchBestReviewsForVintagesSync(result);
                    callback.onProgress(dataSource);
                    return;
                }
            }
        }

        callback.onError();
    }

    @Override
    public HeaderPresenter.HeaderViewHolder onCreateViewHolder(ViewGroup parent) {
        HeaderPresenter.HeaderViewHolder vh = super.onCreateViewHolder(parent);
        // Runs each time a holder is created, not on each bind.
        Analytics.getInstance().trackEvent(Analytics.AnalyticsEvent.MARKET_SHOW_BAND, "Band type", "Bestsellers", "Position of the band", getCountSafely(), "Layout", "Perfect Bottles");
        return vh;
    }

    @Override
    public String getBandName() {
        return "Bestsellers";
    }

}
