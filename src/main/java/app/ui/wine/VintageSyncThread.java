/*
 * Background thread that loads a vintage and its related data from the API into the local database
 * stage by stage, posting EventBus events as parts arrive. If a user vintage id is given, it first
 * reloads that user vintage. It then fetches vintage details, match percentage, reviews, similar
 * prices, wine and winery data, cellar state, the user's wine style rankings, winery details and
 * styles. It finishes with VintageSyncCompletedEvent. The running flag is checked before each
 * stage, and some failed requests end the run early without any completion event.
 */
package app.ui.wine;

import android.util.Log;

import com.soltator.CoreApplication;
import com.soltator.databasemanager.vivinomodels.MatchPercentage;
import com.soltator.databasemanager.vivinomodels.UserVintage;
import com.soltator.databasemanager.vivinomodels.UserWineStyle;
import com.soltator.databasemanager.vivinomodels.UserWineStyleDao;
import com.soltator.databasemanager.vivinomodels.Vintage;
import com.soltator.databasemanager.vivinomodels.Wine;
import com.soltator.databasemanager.vivinomodels.WinerySponsorshipDao;
import com.soltator.jsonModels.MatchPercentageBackend;
import com.soltator.restmanager.vivinomodels.UserVintageBackend;
import com.soltator.restmanager.vivinomodels.UserWineStyleBackend;
import com.soltator.restmanager.vivinomodels.VintageBackend;
import com.soltator.restmanager.vivinomodels.WineryBackend;
import com.soltator.retrofit.TopListInclude;

import crash.CrashReporter;
import org.greenrobot.greendao.AbstractDao;
import soltator.database.DatabaseHelper;
import org.greenrobot.eventbus.EventBus;
import app.feed.AppConfigManager;
import app.feed.FeatureFlag;
import app.feed.ImageUriResolver;
import app.feed.UserVintageUris;
import retrofit2.Response;
import app.jobs.CellarSyncTask;
import app.jobs.CheckoutPriceJob;
import app.jobs.SimilarPricedVintagesJob;
import app.jobs.VintageReviewsJob;
import app.jobs.WineryBestRatedJob;
import app.jobs.WineryReviewsSyncJob;
import app.model2.SyncTask;
import app.model2.VintageBatch;
import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;
import app.network2.SessionManager;
import sync.VintageLoadedEvent;
import vintagesync.VintageSyncCompletedEvent;
import wineinfo.WineLoadedEvent;
import winery.WineryStatusEvent;

import java.io.IOException;
import java.util.concurrent.atomic.AtomicBoolean;

public class VintageSyncThread extends Thread {
    public static final String TAG = VintageSyncThread.class.getSimpleName();
    /**
     * Set true when run starts and checked between stages; setting it false from another thread
     * skips every remaining stage.
     */
    public final AtomicBoolean running = new AtomicBoolean(false);

    public final long vintageId;
    public UserVintage userVintage;
    public final Long userVintageId;
    /**
     * Read only in run: when true and the vintage is already stored locally, the details request
     * is skipped; otherwise details are always fetched.
     */
    public boolean forceRefresh;

    public VintageSyncThread(long vintageId, Long userVintageId) {
        this.vintageId = vintageId;
        this.userVintageId = userVintageId;
        this.forceRefresh = false;
    }

    @Override
    public void run() {
        this.running.set(true);
        // A null userVintageId skips this stage. An unsuccessful response or an IOException here
        // ends the whole run before any vintage data is loaded.
        if (this.userVintageId != null) {
            this.userVintage = DatabaseHelper.getUserVintageDao2().load(this.userVintageId);
            UserVintage userVintage = this.userVintage;
            if (!(userVintage == null || userVintage.getId() == null)) {
                try {
                    Response result = SessionManager.getInstance().getApi().getUserVintage(this.userVintage.getId().longValue(), Boolean.TRUE).execute();
                    if (!result.isSuccessful()) {
                        return;
                    }
                    UserVintageUris.saveWithFlag((UserVintageBackend) result.body(), true);
                } catch (IOException e) {
                    return;
                }
                try {
                    // A failed refresh of the stored user vintage is ignored, and the run goes on
                    // to the vintage.
                    this.userVintage.refresh();
                } catch (Exception unused) {
                }
            }
        }
        if (this.running.get()) {
            Vintage vintage = DatabaseHelper.getVintageDao2().load(this.vintageId);
            // With the default forceRefresh of false, details are fetched even when the vintage is
            // already stored; with true, they are fetched only when it is missing.
            if (!this.forceRefresh || vintage == null) {
                try {
                    Response details = SessionManager.getInstance().getApi()
                            .getVintageDetails(String.valueOf(this.vintageId), true, TopListInclude.reference, true, null, null,
                                    CoreApplication.instance.getPreferences().getString("pref_key_state", null), true).execute();
                    if (!details.isSuccessful()) {
                        return;
                    }
                    VintageBackend backend = (VintageBackend) details.body();
                    ImageUriResolver.saveVintageBackend(backend, false);
                    // The vintage is reloaded by the id in the response; if it is not found, the
                    // null check below ends the run.
                    vintage = DatabaseHelper.getVintageDao2().load(backend.getId());
                } catch (IOException e) {
                    return;
                }
            }
            if (vintage == null) {
                return;
            }
            if (this.running.get()) {
                // Match percentage is fetched only when the match_for_you flag is 1. Any failure
                // here is ignored, and the run continues.
                if (AppConfigManager.getInstance().getLong(FeatureFlag.match_for_you) == 1) {
                    try {
                        Response matchResponse = SessionManager.getInstance().getApi().getMatchPercentage(CoreApplication.getUserId(), this.vintageId).execute();
                        if (matchResponse.isSuccessful()) {
                            MatchPercentageBackend data = (MatchPercentageBackend) matchResponse.body();
                            MatchPercentage percentage = new MatchPercentage(this.vintageId, data.matchPercentage, data.status);
                            DatabaseHelper.getMatchPercentageDao2().insertOrReplace(percentage);
                        }
                    } catch (IOException ignored) {
                    }
                }
                if (this.running.get()) {
                    // Captured once; all later wine-dependent stages use this snapshot and are
                    // skipped when it is null.
                    Wine localWine = vintage.getLocal_wine();
                    try {
                        // A winery status of 3 posts a WineryStatusEvent for this vintage; any
                        // other status runs a sponsorship query by winery id instead, with errors
                        // ignored.
                        if (vintage.getLocal_wine() != null && vintage.getLocal_wine().getLocal_winery() != null
                                && Integer.valueOf(3).equals(vintage.getLocal_wine().getLocal_winery().getStatus())) {
                            EventBus.getDefault().post(new WineryStatusEvent(this.vintageId, vintage.getLocal_wine().getLocal_winery().getId().longValue()));
                        } else {
                            try {
                                QueryBuilder sponsorshipQuery = DatabaseHelper.getWinerySponsorshipDao2().queryBuilder();
                                sponsorshipQuery.where(WinerySponsorshipDao.Properties.WineryId.eq(vintage.getLocal_wine().getWinery_id()), new WhereCondition[0]);
                                sponsorshipQuery.build().list();
                            } catch (Exception ignored) {
                            }
                        }
                        // Each job runs synchronously on this thread through onRun, so
                        // VintageLoadedEvent is posted only after the reviews job finishes.
                        new VintageReviewsJob(this.vintageId, 4).onRun();
                        EventBus.getDefault().post(new VintageLoadedEvent(this.vintageId));
                        new SimilarPricedVintagesJob(this.vintageId).onRun();
                        // The checkout price and WineLoadedEvent need a local wine; the winery
                        // review and best-rated jobs also need its winery id, and a null batch is
                        // not posted.
                        if (localWine != null) {
                            new CheckoutPriceJob(vintage.getWine_id(), Long.valueOf(this.vintageId)).onRun();
                            EventBus.getDefault().post(new WineLoadedEvent(this.vintageId, localWine.getId()));
                            if (localWine.getWinery_id() != null) {
                                new WineryReviewsSyncJob(this.vintageId, localWine.getWinery_id(), vintage.getWine_id()).onRun();
                                VintageBatch batch = new WineryBestRatedJob(this.vintageId, localWine.getWinery_id(), true).loadWineryVintages();
                                if (batch != null) {
                                    EventBus.getDefault().post(batch);
                                }
                            }
                        }
                    } catch (Throwable tr) {
                        Log.e(TAG, "Throwable: " + tr);
                    }
                    if (this.running.get()) {
                        try {
                            // Errors from the cellar sync are ignored.
                            new CellarSyncTask(vintage).onRun();
                        } catch (Throwable ignored) {
                        }
                        if (this.running.get()) {
                            try {
                                // User wine styles are fetched only when the wine has a style id;
                                // an unsuccessful response ends the run with no completion event.
                                if (!(localWine == null || localWine.getStyle_id() == null)) {
                                    Response stylesResponse = SessionManager.getInstance().getApi().getUserWineStyles(SessionManager.getInstance().getUserId(), localWine.getStyle_id()).execute();
                                    if (!stylesResponse.isSuccessful()) {
                                        return;
                                    }
                                    UserWineStyleBackend userWineStyle = (UserWineStyleBackend) stylesResponse.body();
                                    if (userWineStyle != null) {
                                        AbstractDao dao = DatabaseHelper.getUserWineStyleDao2();
                                        QueryBuilder styleQuery = DatabaseHelper.getUserWineStyleDao2().queryBuilder();
                                        WhereCondition styleCondition = UserWineStyleDao.Properties.Style_id.eq(userWineStyle.getStyle_id());
                                        WhereCondition[] userConditions = {UserWineStyleDao.Properties.User_id.eq(SessionManager.getInstance().getUserId())};
                                        styleQuery.where(styleCondition, userConditions);
                                        styleQuery.limit(1);
                                        UserWineStyle localUserWineStyle = (UserWineStyle) styleQuery.unique();
                                        // The stored row for this style and user is deleted,
                                        // together with its linked country and friends rankings,
                                        // before the new rankings are inserted.
                                        if (localUserWineStyle != null) {
                                            if (localUserWineStyle.getCountryRanking() != null) {
                                                localUserWineStyle.getCountryRanking().delete();
                                            }
                                            if (localUserWineStyle.getFriendsRanking() != null) {
                                                localUserWineStyle.getFriendsRanking().delete();
                                            }
                                            localUserWineStyle.delete();
                                        }
                                        if (userWineStyle.rankings != null) {
                                            if (userWineStyle.rankings.country != null) {
                                                // insert returns the new row id, which is stored on
                                                // the style as its ranking reference.
                                                userWineStyle.setRanking_country_id(DatabaseHelper.getRankingDao2().insert(userWineStyle.rankings.country));
                                            }
                                            if (userWineStyle.rankings.friends != null) {
                                                userWineStyle.setRanking_friends_id(DatabaseHelper.getRankingDao2().insert(userWineStyle.rankings.friends));
                                            }
                                        }
                                        // The user id is set from the session before saving, and
                                        // the whole response object is stored in one step.
                                        userWineStyle.setUser_id(SessionManager.getInstance().getUserId());
                                        dao.insertOrReplace(userWineStyle);
                                    }
                                }
                                if (this.userVintage != null) {
                                    try {
                                        // The user vintage's linked vintage is refreshed so it
                                        // sees the newly saved data; errors are ignored.
                                        Vintage userVintageVintage = this.userVintage.getLocal_vintage();
                                        if (userVintageVintage != null) {
                                            userVintageVintage.refresh();
                                        }
                                    } catch (Exception unused) {
                                    }
                                }
                                if (this.running.get()) {
                                    if (!(localWine == null || localWine.getWinery_id() == null)) {
                                        try {
                                            // A failed or unsuccessful winery request is ignored
                                            // and does not stop the run.
                                            Response wineryResponse = SessionManager.getInstance().getApi().getWineryDetails(localWine.getWinery_id()).execute();
                                            if (wineryResponse.isSuccessful()) {
                                                DatabaseHelper.getWineryDao2().insertOrReplace((WineryBackend) wineryResponse.body());
                                            }
                                        } catch (IOException ignored) {
                                        }
                                    }
                                    if (!(localWine == null || localWine.getStyle_id() == null)) {
                                        // If the wine's style is not stored locally, a full
                                        // SyncTask runs. Otherwise the wine and style ids are
                                        // recorded as crash-report keys.
                                        if (DatabaseHelper.getWineStyleDao2().load(localWine.getStyle_id()) == null) {
                                            try {
                                                SyncTask.prepare();
                                                new SyncTask().execute();
                                            } catch (Throwable ignored) {
                                            }
                                        } else {
                                            CrashReporter reporter = CrashReporter.getInstance();
                                            long id = localWine.getId();
                                            reporter.setCustomKey("wineId", Long.toString(id));
                                            CrashReporter styleReporter = CrashReporter.getInstance();
                                            long style_id = localWine.getStyle_id();
                                            styleReporter.setCustomKey("styleId", Long.toString(style_id));
                                        }
                                    }
                                }
                                if (this.running.get()) {
                                    // The completion event is posted only if the run is still
                                    // active and the styles request did not throw.
                                    EventBus.getDefault().post(new VintageSyncCompletedEvent(this.vintageId));
                                }
                            } catch (IOException e) {
                                // An IOException from the styles request ends up here, so
                                // VintageSyncCompletedEvent is not posted.
                                Log.e(TAG, "IOException", e);
                            }
                        }
                    }
                }
            }
        }
    }
}
