/*
 * Builds the takeover explore card from an explore query URI. loadExplore runs the query, stores
 * every matched vintage locally, and loads price availability and best reviews for them. It then
 * posts a PerfectBottleAdapter wrapped in CardData to the callback. The title and subtitle passed
 * to loadExplore are kept in fields that getDeepLink and formatTitle return, so those hold values
 * only after loadExplore has run.
 */
package market.bands;

import android.net.Uri;

import androidx.fragment.app.FragmentActivity;

import com.soltator.databasemanager.vivinomodels.Vintage;
import com.soltator.restmanager.vivinomodels.ExploreResult;
import com.soltator.restmanager.vivinomodels.MatchBackend;

import adapters.PostingCallback;
import analytics.Analytics;
import app.explore.SuperCardType;
import app.feed.AnalyticsScreen;
import app.feed.PriceUtils;
import app.feed.ImageUriResolver;
import app.network2.SessionManager;
import app.repository.ReviewRepository;
import app.wine.list.PerfectBottleAdapter;
import sections.AdapterContext;
import retrofit2.Response;
import network.callbacks.TaskCallback;
import soltator.database.DatabaseHelper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class TakeOverExploreBand extends MarketCard {

    public String title;
    public String subtitle;

    public TakeOverExploreBand(AdapterContext adapterContext, FragmentActivity activity) {
        super(adapterContext, activity, Analytics.AnalyticsEvent.MARKET_ACTION_BAND);
    }

    @Override
    public SuperCardType getBandType() {
        return SuperCardType.TAKE_OVER_EXPLORE;
    }

    @Override
    public String formatTitle(String string) {
        return subtitle;
    }

    @Override
    public String getDeepLink() {
        return title;
    }

    @Override
    public AnalyticsScreen getCardSource() {
        return AnalyticsScreen.MARKET_TAKEOVER_EXPLORE;
    }

    public void loadExplore(Uri uri, String title, String subtitle, TaskCallback callback) throws IOException {
        this.title = title;
        this.subtitle = subtitle;
        // A blocking request, so loadExplore must run off the main thread.
        Response<ExploreResult> exploreResultResponse = SessionManager.getInstance().getApi().explore(uri.toString(), 20).execute();
        if (exploreResultResponse.isSuccessful()) {
            ExploreResult exploreResult = exploreResultResponse.body();
            // Data is posted only for a successful response with at least one match.
            if (exploreResult != null && exploreResult.records_matched > 0) {
                List<Vintage> vintages = new ArrayList<>();
                for (MatchBackend mb : exploreResult.matches) {
                    // Each match is saved and then reloaded through the DAO, so the card works
                    // with stored Vintage entities.
                    ImageUriResolver.saveVintageBackend(mb.vintage, false);
                    vintages.add(DatabaseHelper.getVintageDao2().load(mb.vintage.getId()));
                }
                ArrayList<Long> vintageIds = new ArrayList<>();
                for (Vintage vintage : vintages) {
                    vintageIds.add(vintage.getId());
                }
                //Fetch price availability
                PriceUtils.fetchPriceAvailabilities(vintageIds);

                // Blocks until the best reviews for these vintages have been fetched, before the
                // adapter is built.
                ReviewRepository.fetchBestReviewsForVintagesSync(vintages);

                PerfectBottleAdapter adapter = new PerfectBottleAdapter(activity, Analytics.AnalyticsEvent.MARKET_ACTION_BAND, AnalyticsScreen.MARKET_TAKEOVER_EXPLORE, false, SuperCardType.TAKE_OVER_EXPLORE);
                if (adapter.vintages != null) {
                    adapter.vintages.addAll(vintages);
                    adapter.removeDuplicateVintages();
                }
                adapter.searchQuery = "Takeover Explore";
                adapter.isLoading = true;
                adapter.selectedPosition = getPositionInSection();
                // The callback must be a PostingCallback, since the cast below throws otherwise;
                // the CardData's second argument is null here.
                Object[] data = {new CardData(adapter, null)};
                ((PostingCallback) callback).onProgress(data);
            }
        }
    }

    @Override
    public Long getStyleId() {
        return null;
    }

    @Override
    public String getBandName() {
        return "Takeover Explore";
    }
}
