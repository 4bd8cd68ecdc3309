/*
 * Builds a personalised wine band from one of the user's taste preferences. enqueue makes two
 * blocking Retrofit calls in turn. It fetches the preference profile, shuffles the interested
 * entries and passes them to the subclass's applyPreferences, which fills the shared filter fields
 * plus title, imageUrl and deepdive. Those fields then feed an explore query scoped to sourceId,
 * and the binder is set up only when that query returns a market currency and more than one match.
 * Each other outcome that returns normally ends in notifyError.
 */
package app.elbevik;

import android.net.Uri;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.soltator.CoreApplication;
import com.soltator.jsonModels.GrapeFilter;
import com.soltator.restmanager.jsonModels.GrapeDeepdive;
import com.soltator.restmanager.vivinomodels.ExploreResult;
import com.soltator.restmanager.vivinomodels.UserWinePreferenceBackend;
import com.soltator.restmanager.vivinomodels.WinePreferenceProfileBackend;
import com.soltator.views.BubblesTextureView;

import analytics.Analytics;
import network.callbacks.ResponseCallback;
import app.feed.AnalyticsScreen;
import app.feed.CurrencyResolver;
import app.feed.ImageUrlHelper;
import app.feed.PriceUtils;
import app.feed.ImageUriResolver;
import app.market.SimpleMarketBinder;
import app.network2.SessionManager;
import app.perf.Logger2;
import retrofit2.Response;
import sections.SectionHost;
import app.vintage.ui.HeaderPresenter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public abstract class BaseElbeVik extends SimpleMarketBinder {

    public String imageUrl;
    public String title;
    public GrapeDeepdive deepdive;
    public GrapeFilter grapeFilter;
    /**
     * Filter id lists for the explore query. A subclass replaces one of them with a one-element
     * list, and any list left untouched is sent empty.
     */
    public List<Long> styleIds = new ArrayList<>();
    public List<Long> varietalIds = new ArrayList<>();
    public List<Long> regionIds = new ArrayList<>();
    /**
     * Sent as the only element of a list in the explore query, and copied to
     * dataSource.minVintageId on success.
     */
    public final long sourceId;
    public AnalyticsScreen sectionSource;

    public BaseElbeVik(SectionHost parent, FragmentActivity host, FragmentManager fragmentManager, long sourceId, AnalyticsScreen source) {
        super(parent);
        this.activity = host;
        this.fragmentManager = fragmentManager;
        this.sourceId = sourceId;
        this.sectionSource = source;
    }

    @Override
    public HeaderPresenter.HeaderViewHolder onCreateViewHolder(ViewGroup parent) {
        HeaderPresenter.HeaderViewHolder viewHolder = super.onCreateViewHolder(parent);
        attachScrollListener(viewHolder.recyclerView);
        // Price loading for positions 0 to 3 is skipped while dataSource is still null.
        if (dataSource != null) loadPricesForRange(0, 3, null);
        return viewHolder;
    }


    @Override
    public void enqueue(ResponseCallback callback) throws IOException{
        this.canceled = false;
        this.callback = callback;
        Response<WinePreferenceProfileBackend> winePreferenceProfileBackend0 = SessionManager.getInstance().getApi().getWinePreferenceProfile(CoreApplication.getUserId()).execute();

        if (winePreferenceProfileBackend0.isSuccessful()) {
            WinePreferenceProfileBackend winePreferenceProfileBackend = winePreferenceProfileBackend0.body();
            Logger2.storeProfile(CoreApplication.getUserId(), winePreferenceProfileBackend);
            List<UserWinePreferenceBackend> interested = winePreferenceProfileBackend.interested;
            if (interested != null && !interested.isEmpty()) {
                // Subclasses stop at their first usable entry, so shuffling the list can pick a
                // different preference on each load.
                Collections.shuffle(winePreferenceProfileBackend.interested);
                applyPreferences(winePreferenceProfileBackend.interested);
            } else {
                notifyError();
                return;
            }
        } else {
            notifyError();
            return;
        }

        if (styleIds != null || varietalIds != null || regionIds != null) {
            Response<ExploreResult> exploreResult0 = SessionManager.getInstance().getApi().exploreUWPP(styleIds, null, null, varietalIds, null, regionIds, Collections
                    .singletonList(sourceId), null, null, null, null, null, CurrencyResolver.resolveCurrency(),
                CoreApplication.instance.getPreferences().getString("pref_key_state", null), null, null, null, null,
                null, null, null, null, null, null, 0, null, null, grapeFilter, null, null, null, false, null, null, null, false, false, null).execute();

            if (exploreResult0.isSuccessful()) {
                ExploreResult exploreResult = exploreResult0.body();
                // One match is not enough: when matches.size() is 1 the condition fails and
                // control falls through to notifyError, as it does when the body, market or
                // currency is null.
                if (exploreResult != null && exploreResult.market != null && exploreResult.market.currency != null && exploreResult.matches != null && exploreResult.matches.size() > 1) {
                    PriceUtils.PriceResult vintages = PriceUtils.collectVintages(exploreResult, true);
                    setupBinder(ImageUriResolver.saveAllVintages(vintages.vintages), activity, fragmentManager, Analytics.AnalyticsEvent
                            .MARKET_ACTION_BAND, sectionSource);
                    // These dataSource fields are written after setupBinder and before
                    // notifySuccess, so they are in place when success is reported.
                    dataSource.minVintageId = sourceId;
                    dataSource.loadCountryManager(true);
                    dataSource.isLoading = true;
                    dataSource.priceViewState = vintages;
                    Analytics.getInstance().trackEvent(Analytics.AnalyticsEvent.MERCHANT_STOREFRONT_SHOW_BAND, "Band type", "Because you like", "Layout",
                            getListTitle(dataSource));
                    notifySuccess();
                    return;
                }
            }
        }

        notifyError();
    }


    /**
     * Returns null when no subclass set imageUrl; otherwise the URL is normalised by
     * ImageUrlHelper before parsing.
     */
    @Override public Uri getBackgroundImageUri() {
        return imageUrl != null ? Uri.parse(ImageUrlHelper.normalizeUrl(imageUrl)) : null;
    }

    @Override public String getTitle() {
        return title;
    }

    /**
     * Maps deepdive.color to a scheme: 2 gives CASH, 3 or 4 gives RUBY, 5 gives CASETTA and any
     * other value gives GOLDEN. Sections that never set deepdive get null.
     */
    @Override public BubblesTextureView.Scheme getScheme() {
        if (deepdive != null) {
            // bubble colours follow the wine colour of the grape
            int color = deepdive.color;
            if (color == 2) {
                return BubblesTextureView.Scheme.CASH;
            }
            if (color == 3 || color == 4) {
                return BubblesTextureView.Scheme.RUBY;
            }
            if (color == 5) {
                return BubblesTextureView.Scheme.CASETTA;
            }
            return BubblesTextureView.Scheme.GOLDEN;
        }
        return null;
    }

    /**
     * Receives the shuffled, non-empty interested list and sets the filter fields, title and
     * imageUrl from an entry it accepts. If none is accepted, the fields keep their values and the
     * explore query still runs.
     */
    public abstract void applyPreferences(List<UserWinePreferenceBackend> list);

    public void bindItem(HeaderPresenter.HeaderViewHolder holder, int position) {
    }
}
