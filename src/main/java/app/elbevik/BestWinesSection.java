/*
 * Builds a merchant storefront band of wines of one wine type, chosen by the title string resource
 * given at construction. enqueue runs a blocking explore request scoped to the merchant. A
 * non-empty result becomes saved vintages, which set up the inherited binder and its data source;
 * the method then logs a band-shown event and reports success. Every other outcome reports an
 * error. onCreateViewHolder attaches scroll handling and, once a data source exists, loads prices
 * for the start of the list. The title resource drives the type filter, the profile image and the
 * displayed title.
 */
package app.elbevik;

import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.soltator.CoreApplication;
import com.soltator.databasemanager.othermodels.WineType;
import com.soltator.databasemanager.vivinomodels.Vintage;
import com.soltator.elbevik.R;
import com.soltator.restmanager.vivinomodels.ExploreResult;
import com.soltator.retrofit.SoltatorGoRestInterface;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import analytics.Analytics;
import retrofit2.Response;
import network.callbacks.ResponseCallback;
import app.feed.AnalyticsScreen;
import app.feed.CurrencyResolver;
import app.feed.PriceUtils;
import app.feed.ImageUriResolver;
import sections.SectionHost;
import app.market.SimpleMarketBinder;
import app.vintage.ui.HeaderPresenter;
import app.network2.SessionManager;

public class BestWinesSection extends SimpleMarketBinder {
        public final long merchantId;
    public String title;
    public AnalyticsScreen bandSettings;
    public int titleRes;

    public BestWinesSection(SectionHost sectionHost, FragmentActivity activity, FragmentManager fragmentManager, long merchantId, int titleRes, Analytics.AnalyticsEvent metricsEvent, AnalyticsScreen bandSettings) {
        super(sectionHost);
        this.activity = activity;
        this.fragmentManager = fragmentManager;
        this.merchantId = merchantId;
        this.bandSettings = bandSettings;
        // The title is resolved once here and used as the analytics band type; getTitle resolves
        // the resource again on each call.
        this.title = activity.getString(titleRes);
        this.titleRes = titleRes;
    }

    @Override
    public HeaderPresenter.HeaderViewHolder onCreateViewHolder(ViewGroup parent) {
        HeaderPresenter.HeaderViewHolder headerViewHolder = super.onCreateViewHolder(parent);
        attachScrollListener(headerViewHolder.recyclerView);

        if (dataSource != null) {
            // dataSource is only present after a successful enqueue has run setupBinder, so a view
            // created before that skips the initial price load for the 0 to 3 range.
            loadPricesForRange(0, 3, null);
        }
        return headerViewHolder;
    }

    @Override
    public void enqueue(ResponseCallback callback) throws IOException {
        canceled = false;
        this.callback = callback;

        SoltatorGoRestInterface api = SessionManager.getInstance().getApi();
        // Holds at most one type number: the red type for the reds title, the white type for the
        // whites title, and nothing for any other title.
        ArrayList<Integer> wineTypes = new ArrayList<>();
        if (titleRes == R.string.best_reds_for_you) {
            wineTypes.add(WineType.RED.number());
        }
        else if (titleRes == R.string.best_whites_for_you) {
            wineTypes.add(WineType.WHITE.number());

        }

        // execute() is Retrofit's synchronous call, so enqueue blocks its calling thread until the
        // reply arrives, and network failures surface as IOException to the caller. Besides the
        // type list, the request carries the merchant as a one-item list, the resolved currency
        // and the value stored under the state preference key.
        Response<ExploreResult> response = api.exploreUWPP(null, wineTypes, null, null, null, null,
            Collections.singletonList(merchantId), null, null, null, null, null, CurrencyResolver.resolveCurrency(),
            CoreApplication.instance.getPreferences().getString("pref_key_state", null),
            null, null, null, null, null, null, null, null,
            null, null, 0, null, null, null, null, null, null,
            false, null, null, null, false, false, null)
                .execute();

        if (response != null && response.isSuccessful()) {
            ExploreResult result = response.body();
            // Success requires a body with a market, a market currency and at least one match; any
            // missing piece falls through to notifyError.
            if (result != null && result.market != null && result.market.currency != null && result.matches != null && !result.matches.isEmpty()) {
                PriceUtils.PriceResult priceResult = PriceUtils.collectVintages(result, true);
                List<Vintage> vintages = ImageUriResolver.saveAllVintages(priceResult.vintages);

                setupBinder(vintages, activity, fragmentManager, Analytics.AnalyticsEvent.MARKET_ACTION_BAND, bandSettings);
                // The merchant id is stored in minVintageId, the same field TopPicksSection fills
                // with a user id.
                dataSource.minVintageId = merchantId;
                dataSource.loadCountryManager(true);
                dataSource.isLoading = true;
                dataSource.priceViewState = priceResult;

                Analytics.getInstance().trackEvent(Analytics.AnalyticsEvent.MERCHANT_STOREFRONT_SHOW_BAND, "Band type", title, "Layout", getListTitle(dataSource));
                notifySuccess();
                return;
            }
        }

        // Reached on a null or unsuccessful response, a null body, or a result missing its market,
        // currency or matches.
        notifyError();
    }

    @Override
    public int getProfileImageRes() {
        // Uses the same two title checks as enqueue, so the image always matches the type filter;
        // any other title gives 0.
        if (titleRes == R.string.best_reds_for_you) {
            return R.drawable.red;
        } else if (titleRes == R.string.best_whites_for_you) {
            return R.drawable.white;
        }
        return 0;
    }

    @Override
    public String getTitle() {
        return activity.getString(titleRes);
    }

    @Override
    public void onBindViewHolder(HeaderPresenter.HeaderViewHolder holder, int position) {
    }
}
