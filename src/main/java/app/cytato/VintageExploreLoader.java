/*
 * Fetches vintages for explore and top-list bands with blocking Retrofit calls and saves each
 * returned vintage locally. It stores the results on the band objects, then notifies a
 * BandsRefresher through runOnUiThread. ExploreData is a mutable holder of band lists and pending
 * job ids that the load methods read. Each band gets callComplete set whether or not its request
 * succeeded. Because execute() blocks, the load methods have to run off the main thread.
 */
package app.cytato;

import androidx.fragment.app.FragmentActivity;

import com.soltator.CoreApplication;
import com.soltator.databasemanager.vivinomodels.User;
import com.soltator.databasemanager.vivinomodels.UserPriceRange;
import com.soltator.databasemanager.vivinomodels.UserStatistics;
import com.soltator.databasemanager.vivinomodels.Vintage;
import com.soltator.models.BannerGrid;
import com.soltator.models.Explore;
import com.soltator.models.ExploreBand;
import com.soltator.models.OneVintage;
import com.soltator.models.Slideshow;
import com.soltator.models.TopListBand;
import com.soltator.restmanager.jsonModels.TopListItem;
import com.soltator.restmanager.vivinomodels.ExploreResult;
import com.soltator.restmanager.vivinomodels.MatchBackend;
import com.soltator.restmanager.vivinomodels.TopListBackend;
import com.soltator.restmanager.vivinomodels.VintageBackend;
import com.soltator.wine_adventure.models.WineBand;

import app.feed.PriceUtils;
import app.feed.TopListStore;
import app.feed.ImageUriResolver;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

import app.jobs.FetchCommunityReviewsJob;

import jobqueue.WineIndexRequestBase;

import app.injection.ApiConfig;
import app.injection.ConfigProvider;
import app.network2.SessionManager;
import app.repository.UserRepository;

import soltator.database.DatabaseHelper;

import locator.ServiceLocator;

import explore.BandsRefresher;

public class VintageExploreLoader {

    /**
     * Every list starts empty, so the loaders can iterate over one before anything has been added.
     */
    public static class ExploreData {
        public List<Explore> explores = new ArrayList<>();
        public List<OneVintage> oneVintages = new ArrayList<>();
        public List<TopListBand> topListBands = new ArrayList<>();
        public List<ExploreBand> exploreBands = new ArrayList<>();
        public List<WineBand> wineBands = new ArrayList<>();
        public List<BannerGrid> bannerGrids = new ArrayList<>();
        public List<Slideshow> slideshows = new ArrayList<>();
        public List<String> pendingKeys = new ArrayList<>();
        public List<Long> vintageIds = new ArrayList<>();
    }

    public static void queueVintageUpdate(Vintage vintage, ExploreData data) {
        // The job's id is kept in pendingKeys so the caller can match finished jobs to this
        // load.
        WineIndexRequestBase job = new FetchCommunityReviewsJob(vintage.getId(), 1);
        data.pendingKeys.add(job.getId());
        // The job is queued to run in the background, and this method does not wait for it.
        ServiceLocator.get(CoreApplication.instance, ConfigProvider.class).getConfig().addJobInBackground(job);
    }

    /**
     * For example, query "a=1" with state "CA" gives the base URL plus
     * "/vintages/_explore?a=1&state=CA". With no state the suffix is empty.
     */
    public static String buildExploreUrl(String exploreQuery) {
        final String state = SessionManager.getStateCode();
        final String stateCode = (state != null) ? ("&state=" + state) : "";
        return ApiConfig.getBaseUrl() + "/vintages/_explore?" + exploreQuery + stateCode;
    }

    public static void loadExploreBands(FragmentActivity activity, BandsRefresher refresher, ExploreData data) {
        // Bands load one after another. The loop continues only while the activity is non-null and
        // not finishing; otherwise it returns without calling the refresher.
        Iterator<ExploreBand> it = data.exploreBands.iterator();
        while (it.hasNext()) {
            final ExploreBand eb = it.next();
            // useUserRange is false here, so explore bands from this loop never apply the user's
            // price range.
            loadExploreBand(eb, false);
            if (activity != null && !activity.isFinishing()) continue;
            return;
        }
        if (activity != null && !activity.isFinishing()) {
            activity.runOnUiThread(() -> refresher.onExploreBandsLoaded());
        }
    }

    public static void loadExploreBand(ExploreBand eb, boolean useUserRange) {
        final String exploreUrl = buildExploreUrl(eb.exploreQuery);
        Response<ExploreResult> er = null;
        try {
            User currentUser;
            UserStatistics userStatistics;
            UserPriceRange userPriceRange;
            // A price range is taken only when it is requested and both the current user and their
            // statistics exist.
            if (useUserRange && (currentUser = UserRepository.getCurrentUser()) != null
                    && (userStatistics = currentUser.getUserStatistics()) != null) {
                userPriceRange = userStatistics.getUserPriceRange();
            } else {
                userPriceRange = null;
            }
            Call<ExploreResult> apicall;
            // Currency, from and to must all be present for the bounded call. Otherwise the plain
            // explore call without price bounds is made.
            if (userPriceRange != null && userPriceRange.getCurrency_code() != null &&
                    userPriceRange.getFrom_amount() != null && userPriceRange.getTo_amount() != null) {
                apicall = SessionManager.getInstance().getApi().explore(exploreUrl,
                        userPriceRange.getFrom_amount(),
                        userPriceRange.getTo_amount(),
                        userPriceRange.getCurrency_code());
            } else {
                apicall = SessionManager.getInstance().getApi().explore(exploreUrl);
            }
            er = apicall.execute();
        } catch (IOException ignored) {
        }
        eb.callComplete = true;
        if (er != null && er.isSuccessful()) {
            ExploreResult exploreResult = er.body();
            // A result with records_matched of 0 also leaves the band's list unchanged.
            if (exploreResult != null && exploreResult.records_matched > 0) {
                PriceUtils.collectVintages(exploreResult, true);
                ArrayList<VintageBackend> mbs = new ArrayList<>();
                // endTransaction in the finally block runs even if a save throws.
                // setTransactionSuccessful is reached only after every match has been saved.
                DatabaseHelper.beginTransaction();
                try {
                    for (MatchBackend mb : exploreResult.matches) {
                        ImageUriResolver.saveVintageBackend(mb.vintage, false);
                        mbs.add(mb.vintage);
                    }
                    DatabaseHelper.setTransactionSuccessful();
                } finally {
                    DatabaseHelper.endTransaction();
                }
                // The list is assigned only after the transaction has ended.
                eb.vintageBackendList = mbs;
            }
        }
    }

    public static void loadTopListBands(FragmentActivity activity, BandsRefresher refresher, ExploreData data) {
        Iterator<TopListBand> it = data.topListBands.iterator();
        while (it.hasNext()) {
            final TopListBand tb = it.next();
            Response<TopListBackend> tlr;
            try {
                // The top-list id is sent as its decimal string.
                tlr = SessionManager.getInstance().getApi().getTopList(Long.toString(tb.topListId)).execute();
            } catch (IOException e) {
                tlr = null;
            }
            tb.callComplete = true;
            if (tlr != null && tlr.isSuccessful()) {
                TopListBackend t = tlr.body();
                TopListStore.saveTopList(t);
                final ArrayList<VintageBackend> vs = new ArrayList<>();
                final ArrayList<Long> vIds = new ArrayList<>();
                // Items without a vintage are skipped, so vs and vIds can be shorter than t.items;
                // both keep the items' order.
                for (TopListItem i : t.items) {
                    if (i.getVintage() != null) {
                        ImageUriResolver.saveVintageBackend(i.getVintage(), false);
                        vs.add(i.getVintage());
                        vIds.add(i.getVintage().getId());
                    }
                }
                // Price availability is requested for the collected ids after those vintages have
                // been saved.
                PriceUtils.fetchPriceAvailabilities(vIds);
                tb.vintageBackendList = vs;
            }
            // The same activity check as in loadExploreBands: a null or finishing activity ends
            // the loop and suppresses the refresher call.
            if (activity != null && !activity.isFinishing()) continue;
            return;
        }
        if (activity != null && !activity.isFinishing()) {
            // runOnUiThread runs the callback at once when already on the UI thread, and posts it
            // there otherwise.
            activity.runOnUiThread(() -> refresher.onTopListBandsLoaded());
        }
    }
}
