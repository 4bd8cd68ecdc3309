/*
 * Polls the server for the result of one label scan, identified by its processing id, and applies
 * that result locally. onRun copies the server's scan fields onto the local LabelScan and links
 * the user vintage created for the scan. It then branches on match status. A match loads vintage
 * details, refreshes the user vintage and queues follow-up jobs for pending local edits; any other
 * status refreshes the user vintage only when shouldAddReviews is set. A 204 response throws while
 * matching is pending, and a ping count plus match details gathered in the EventLogger extras map
 * go out in one scan-result analytics event.
 */
package app.jobs;

import org.greenrobot.greendao.query.QueryBuilder;

import retrofit2.Response;

import org.greenrobot.eventbus.EventBus;

import android.net.Uri;

import com.soltator.CoreApplication;
import com.soltator.databasemanager.othermodels.MatchStatus;
import com.soltator.databasemanager.othermodels.UploadStatus;
import com.soltator.databasemanager.vivinomodels.LabelScan;
import com.soltator.databasemanager.vivinomodels.LabelScanDao;
import com.soltator.databasemanager.vivinomodels.Review;
import com.soltator.databasemanager.vivinomodels.UserVintage;
import com.soltator.databasemanager.vivinomodels.UserVintageDao;
import com.soltator.databasemanager.vivinomodels.Wine;
import com.soltator.restmanager.vivinomodels.LabelScanBackend;
import com.soltator.restmanager.vivinomodels.UserVintageBackend;
import com.soltator.restmanager.vivinomodels.VintageBackend;
import com.soltator.restmanager.vivinomodels.WineImageBackend;
import com.soltator.retrofit.TopListInclude;
import com.soltator.views.PicassoHelper;
import com.soltator.workers.AddReviewWorker;

import analytics.Analytics;
import analytics.AnalyticsEvent;
import analytics.TrackingEvent;
import locator.ServiceLocator;
import app.feed.ImageUrlHelper;
import app.feed.UserVintageUris;
import app.feed.ImageUriResolver;
import images.ImageCache;
import app.injection.AnalyticsProvider;
import app.tracking.AnalyticsTracker;
import app.model2.IdEnabledHolder;
import app.model2.ReviewIdHolder;
import app.model2.TimestampHolder;
import app.model2.UserIdHolder;
import app.network2.SessionManager;
import soltator.database.DatabaseHelper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LabelScanSyncTask extends QueuedApiJob {
    private static final long serialVersionUID = -5381967798894889733L;

    /**
     * Key used to look up the local LabelScan on every run and on cancel. The row is re-read each
     * time rather than held by the job.
     */
    public final String processingId;
    /**
     * The user whose "scanfirst" preference flag is checked and set after a match.
     */
    public final long userId;
    /**
     * When true, pending local edits on the scan's user vintage are pushed through follow-up jobs
     * after the result arrives. It starts false, and nothing in this class sets it.
     */
    public boolean shouldAddReviews = false;

    /**
     * Creating the job resets the shared ping counter to "0", so the count sent with the result
     * event starts from this scan.
     */
    public LabelScanSyncTask(int job_delay_seconds, String processingId, long userId) {
        super("queue1", 9, job_delay_seconds);

        this.processingId = processingId;
        this.userId = userId;

        ((HashMap)com.soltator.EventLogger.extras).put("API - Times pinged", "0");
    }

    /**
     * Marks the scan Failed and posts a TimestampHolder with its local id so listeners can
     * refresh. A scan already gone locally is ignored.
     */
    @Override public void onCancel(int cancelReason, Throwable e) {
        QueryBuilder labelScanQueryBuilder = DatabaseHelper.getLabelScanDao2().queryBuilder();
        labelScanQueryBuilder.where(LabelScanDao.Properties.Processing_id.eq(processingId));
        LabelScan labelScan = (LabelScan) labelScanQueryBuilder.unique();
        if (labelScan != null) {
            labelScan.setMatch_status(MatchStatus.Failed);
            labelScan.update();
            postEvent(new TimestampHolder(labelScan.getLocal_id()));
        }
    }

    @Override public void onRun() throws Throwable {
        QueryBuilder labelScanQueryBuilder = DatabaseHelper.getLabelScanDao2().queryBuilder();
        labelScanQueryBuilder.where(LabelScanDao.Properties.Processing_id.eq(processingId));
        LabelScan labelScan = (LabelScan) labelScanQueryBuilder.unique();

        // With no local scan for this processing id there is nothing to update, so the run ends
        // without error.
        if (labelScan == null) return;

        Response response;

        // Until a poll succeeds the scan has no server id, so it is fetched by processing id.
        // After that it is fetched by the server id copied in below.
        if (labelScan.getId() == null) {
            response = getApi().getLabel(labelScan.getProcessing_id()).execute();
        } else {
            response = getApi().getLabel(labelScan.getId()).execute();
        }

        LabelScanBackend labelScanBackend = null;

        if (response.isSuccessful()) {
            labelScanBackend = (LabelScanBackend) response.body();
        } else if (response.code() == 404) {
            //Do not retry this job.
            return;
        }

        // The counter is stored as a string. The "0" set at construction becomes "1" on the first
        // run and "2" on the second, and a missing entry restarts at "1".
        HashMap<String, String> details = (HashMap<String, String>) com.soltator.EventLogger.extras;
        String timesPinged = details.get("API - Times pinged");
        timesPinged = timesPinged == null ? "1" : String.valueOf(Integer.parseInt(timesPinged) + 1);
        details.put("API - Times pinged", timesPinged);

        // A 204 means matching has not finished on the server. The throw comes after the counter
        // is bumped, so each pending poll is still counted.
        if (response.code() == 204) {
            throw new Throwable("Photo matching is still pending...");
        }

        // From here labelScanBackend is assumed non-null. The server's fields overwrite the local
        // ones, under the lock of the session's one copy of the row, which the scan's screen
        // refreshes meanwhile on its own thread (as the user vintage below).
        WineImageBackend wineImageBackend = labelScanBackend.image;
        synchronized (labelScan) {
            labelScan.setId(labelScanBackend.getId());
            labelScan.setUpload_status(labelScanBackend.getUpload_status());
            labelScan.setMatch_status(labelScanBackend.getMatch_status());
            labelScan.setVintage_id(labelScanBackend.getVintage_id());
            labelScan.setLocation_id(labelScanBackend.getLocation_id());
            labelScan.setMatch_message(labelScanBackend.getMatch_message());
            labelScan.setUser_vintage_id(labelScanBackend.getUser_vintage_id());

            // The image is only saved inside this branch. The scan is written to the database
            // with or without an image.
            if (wineImageBackend != null) {
                ImageCache.saveImage(wineImageBackend);
                labelScan.setImage_id(wineImageBackend.getLocation());
            }
            labelScan.update();
        }

        // Finds the user vintage linked to this scan by its local label id. unique() throws if
        // more than one row matches.
        QueryBuilder userVintageQueryBuilder = DatabaseHelper.getUserVintageDao2().queryBuilder();
        userVintageQueryBuilder.where(UserVintageDao.Properties.User_id.eq(CoreApplication.getUserId()),
                UserVintageDao.Properties.Local_label_id.eq(labelScan.getLocal_id()));

        UserVintage userVintage = (UserVintage) userVintageQueryBuilder.unique();
        if (userVintage != null) {
            // The session's one copy of the row, which the scan's screen refreshes meanwhile on its
            // own thread: set and stored under its lock, so a refresh between would not put back
            // the row as it was and have update() store that.
            synchronized (userVintage) {
                // Copies the server's user-vintage id onto the local row once the scan result
                // carries it.
                if (labelScan.getUser_vintage_id() != null) {
                    userVintage.setId(labelScan.getUser_vintage_id());
                }
                userVintage.setLocal_label_id(labelScan.getLocal_id());
                userVintage.update();
            }

            // Prefetches the region image of the linked wine, but only when the vintage, wine and
            // region are all present locally.
            if(userVintage.getLocal_vintage() != null) {
                Wine wine = userVintage.getLocal_vintage().getLocal_wine();
                if(wine != null && wine.getLocal_region() != null) {
                    PicassoHelper.fetch(ImageUriResolver.getVariationUriForDensity(wine.getLocal_region().getWineImage()));
                }
            }
        }

        // Until the upload is Completed, only the timestamp event is posted and the run returns
        // without error. The match handling and analytics below are skipped.
        if (!UploadStatus.Completed.equals(labelScan.getUpload_status())) {
            postEvent(new TimestampHolder(labelScan.getLocal_id()));
            return;
        }

        if (labelScanBackend.image != null &&
                ImageUriResolver.getImageUriFromVariations(labelScanBackend.image.variations) != null) {
            PicassoHelper.fetch(ImageUriResolver.getImageUriFromVariations(labelScanBackend.image.variations));
        }

        // Server vintage id; the match branch unboxes it when building the details request.
        Long vintageId = labelScan.getVintage_id();
        details.put("API - Match status", labelScan.getMatch_status().toString());
        // Response time in milliseconds, measured from the static PhotoSendJob.lastCreatedAt to
        // now.
        details.put("API - Response time", String.valueOf(System.currentTimeMillis() - PhotoSendJob.lastCreatedAt));

        String result = labelScan.getMatch_status().name();
        Analytics.AnalyticsEvent event = Analytics.AnalyticsEvent.CAMERA_FLOW__BUTTON_SCAN_RESULT;
        // The number of times this scan-result event has been tracked so far, sent as one of the
        // parameters.
        Integer eventCount = ServiceLocator.get(CoreApplication.instance, AnalyticsProvider.class).getAnalytics().getEventCount(event);
        // Parameters are flat key/value items: three fixed pairs, then every entry of the extras
        // map. For example, a map holding the ping count, match status and response time adds
        // three more pairs, twelve items in all.
        List<Serializable> eventParams = new ArrayList<>(40);

        eventParams.add("result");
        eventParams.add(result);
        eventParams.add("Event occurences");
        eventParams.add(String.valueOf(eventCount));
        eventParams.add("Unmatched screen test");
        eventParams.add("1");

        for (Map.Entry<String, String> entry : details.entrySet()) {
            eventParams.add(entry.getKey());
            eventParams.add(entry.getValue());
        }

        // After the event is sent the extras map is cleared, so a later scan starts without this
        // scan's entries.
        Analytics.getInstance().trackEvent(event, eventParams.toArray(new Serializable[eventParams.size()]));
        ((HashMap) com.soltator.EventLogger.extras).clear();

        if (MatchStatus.Matched.equals(labelScan.getMatch_status())) {
            AnalyticsTracker tracker = ServiceLocator.get(context, AnalyticsProvider.class).getAnalytics();
            boolean hasScannedFirst = false;

            // The "scanfirst" flag is kept per user id. The first matched scan for that user sends
            // the first-successful-scan event and property once, and hasScannedFirst triggers the
            // FIRST_SCAN event further down.
            if (!CoreApplication.instance.getPreferences().getBoolean("scanfirst" + userId, false)) {
                tracker.trackEvent(Analytics.AnalyticsEvent.CAMERA_FLOW_RESPONSE_FIRST_SUCCESSFUL_SCAN);
                CoreApplication.instance.getPreferences().edit().putBoolean("scanfirst" + userId, true).apply();
                tracker.setProperty("Has scanned 1st wine", true);
                hasScannedFirst = true;
            }

            // Requests details for the matched vintage, passing the preference stored under
            // pref_key_state, or null when it is unset.
            Response vintageResponse = SessionManager.getInstance().getApi().getVintageDetails(String.valueOf(vintageId.longValue()), true,
                    TopListInclude.reference, false, null, null, CoreApplication.instance.getPreferences().getString("pref_key_state", null)).execute();

            if (vintageResponse.isSuccessful()) {
                VintageBackend vintageBackend = (VintageBackend) vintageResponse.body();
                // The vintage is saved locally and attached to the scan before the user vintage is
                // refreshed.
                ImageUriResolver.saveVintageBackend(vintageBackend, false);
                labelScan.setVintage(vintageBackend);

                QueryBuilder userVintageQuery = DatabaseHelper.getUserVintageDao2().queryBuilder();
                userVintageQuery.where(UserVintageDao.Properties.User_id.eq(CoreApplication.getUserId()),
                        UserVintageDao.Properties.Local_label_id.eq(labelScan.getLocal_id()));
                UserVintage scanUserVintage = (UserVintage) userVintageQuery.unique();

                if (scanUserVintage != null) {
                    // Uses the user vintage's own server id first and falls back to the one from
                    // the scan result. With neither id, there is no server fetch and no follow-up
                    // jobs are queued.
                    Long local_user_vintage_id = scanUserVintage.getId();

                    if (local_user_vintage_id == null) {
                        local_user_vintage_id = labelScan.getUser_vintage_id();
                    }

                    if (local_user_vintage_id != null) {

                        Response userVintageResponse = getApi().getUserVintage(local_user_vintage_id, true).execute();

                        if (userVintageResponse.isSuccessful()) {
                            UserVintageBackend backend = (UserVintageBackend) userVintageResponse.body();
                            // The fetched server copy is saved in place of the local row. Each
                            // local-only value (id, note, price, review, drinking window, label
                            // link, place) is copied onto it first so the saved row carries them.
                            backend.setLocal_id(scanUserVintage.getLocal_id());
                            backend.setPersonal_note(scanUserVintage.getPersonal_note());
                            backend.setLocal_price(scanUserVintage.getLocal_price());
                            backend.setLocal_review(scanUserVintage.getLocal_review());
                            backend.setDrinkingWindow(scanUserVintage.getDrinkingWindow());
                            backend.setLocal_label_id(labelScan.getLocal_id());
                            backend.setPlace(scanUserVintage.getPlace());

                            // Merging the local and server drinking windows is handled by
                            // UserVintageSyncJob.
                            UserVintageSyncJob.mergeDrinkingWindow(scanUserVintage, backend);

                            UserVintageUris.saveWithFlag(backend, true);
                            PicassoHelper.fetch(Uri.parse(ImageUrlHelper.normalizeUrl(backend.image.getLocation())));
                        }

                    }
                    scanUserVintage.setLocal_vintage(vintageBackend);
                    scanUserVintage.update();

                    // vintageResponse.isSuccessful() is always true inside this branch. Each pending local
                    // edit gets its own sync job.
                    if(shouldAddReviews && local_user_vintage_id != null && vintageResponse.isSuccessful()){
                        if(scanUserVintage.getPersonal_note() != null){
                            enqueue(new VintageSyncJob(scanUserVintage));
                        }

                        if(scanUserVintage.getLocal_price() != null){
                            enqueue(new AddWineJob(scanUserVintage));
                        }

                        // The review is queued here only when no linked user vintage was found
                        // earlier, or when the review already has a server id. A review without an
                        // id on the earlier-found user vintage is queued further down instead.
                        if(scanUserVintage.getLocal_review() != null && (userVintage == null || scanUserVintage.getLocal_review().getId() != null)){
                            AddReviewWorker.enqueueReview(scanUserVintage, scanUserVintage.getLocal_review());
                        }
                        if(scanUserVintage.getDrinkingWindow() != null){
                            enqueue(new UserVintageSyncJob(scanUserVintage));
                        }

                        if(scanUserVintage.getPlace() != null){
                            enqueue(new LocationUserVintageJob(scanUserVintage));
                        }
                    }
                }
            }

            if(hasScannedFirst){
                // Style id is taken from the scan vintage's wine when every link is present.
                // Otherwise it is null, which String.valueOf sends as the text "null".
                Long styleId = labelScan.getVintage() != null && labelScan.getVintage().getLocal_wine() != null && labelScan.getVintage().getLocal_wine().getStyle_id() != null ?
                        labelScan.getVintage().getLocal_wine().getStyle_id(): null;
                CoreApplication.instance.trackEventWithoutValue(AnalyticsEvent.FIRST_SCAN,
                    new TrackingEvent("Vintage ID" , String.valueOf(vintageId), true, true),
                    new TrackingEvent("Wine Style ID" , String.valueOf(styleId), true, true));
            }

            if(userVintage != null){
                Review localReview = userVintage.getLocal_review();
                if(localReview != null && localReview.getId() == null) {
                    AddReviewWorker.enqueueReview(userVintage, localReview);
                }
            }

            // Vintage review sync is queued for every matched scan. Winery review sync is queued
            // only when the wine's winery id is known.
            enqueue(new VintageReviewsJob(labelScan.getVintage_id(), 100));

            if(labelScan.getVintage() != null && labelScan.getVintage().getLocal_wine() != null && labelScan.getVintage().getLocal_wine().getWinery_id() != null) {
                enqueue(new WineryReviewsSyncJob(labelScan.getVintage_id(), labelScan.getVintage().getLocal_wine().getWinery_id(), labelScan.getVintage().getWine_id()));
            }

            // refresh() re-reads the scan row so that it reflects the saves above. true in the
            // IdEnabledHolder marks a match.
            labelScan.refresh();
            postEvent(new IdEnabledHolder(labelScan.getLocal_id(), true));

        } else {
            // For a scan that did not match, the scan's own photo is prefetched when it resolves
            // to a URI.
            Uri wine_image_uri = ImageUriResolver.getImageUri(labelScan.getWineImage());
            if(labelScan.getWineImage() != null && wine_image_uri != null) {
                PicassoHelper.fetch(wine_image_uri);
            }

            // The user vintage is refreshed from the server as in the match branch, but without
            // the image prefetch or linking a vintage. Note, price and place jobs are queued even
            // if that fetch failed, and no drinking-window job is queued here.
            if(shouldAddReviews){
                QueryBuilder userVintageQuery = DatabaseHelper.getUserVintageDao2().queryBuilder();
                userVintageQuery.where(UserVintageDao.Properties.User_id.eq(CoreApplication.getUserId()),
                        UserVintageDao.Properties.Local_label_id.eq(labelScan.getLocal_id()));

                UserVintage scanUserVintage = (UserVintage) userVintageQuery.unique();

                Long local_user_vintage_id = null;

                if(scanUserVintage != null){

                    local_user_vintage_id = scanUserVintage.getId();
                    if (local_user_vintage_id == null) {
                        local_user_vintage_id = labelScan.getUser_vintage_id();
                    }

                    if (local_user_vintage_id != null) {

                        Response userVintageResponse = getApi().getUserVintage(local_user_vintage_id, true).execute();

                        if (userVintageResponse.isSuccessful()) {
                            UserVintageBackend backend = (UserVintageBackend) userVintageResponse.body();
                            backend.setLocal_id(scanUserVintage.getLocal_id());
                            backend.setPersonal_note(scanUserVintage.getPersonal_note());
                            backend.setLocal_price(scanUserVintage.getLocal_price());
                            backend.setLocal_review(scanUserVintage.getLocal_review());
                            backend.setDrinkingWindow(scanUserVintage.getDrinkingWindow());
                            backend.setLocal_label_id(labelScan.getLocal_id());
                            backend.setPlace(scanUserVintage.getPlace());

                            UserVintageSyncJob.mergeDrinkingWindow(scanUserVintage, backend);

                            UserVintageUris.saveWithFlag(backend, true);
                        }

                        if(scanUserVintage.getPersonal_note() != null){
                            enqueue(new VintageSyncJob(scanUserVintage));
                        }

                        if(scanUserVintage.getLocal_price() != null){
                            enqueue(new AddWineJob(scanUserVintage));
                        }

                        if(scanUserVintage.getPlace() != null){
                            enqueue(new LocationUserVintageJob(scanUserVintage));
                        }
                    }
                    scanUserVintage.update();
                }

                // A review without a server id is queued whether or not a server id was found for
                // the user vintage.
                if(scanUserVintage != null){
                    Review localReview = scanUserVintage.getLocal_review();
                    if(localReview != null && localReview.getId() == null) {
                        AddReviewWorker.enqueueReview(scanUserVintage, localReview);
                    }
                }
            }

            labelScan.refresh();
            // false in the IdEnabledHolder marks the scan as not matched.
            postEvent(new IdEnabledHolder(labelScan.getLocal_id(), false));
        }

        // Listeners are told to reload the user vintage and its reviews only when the scan links
        // to a server user vintage and a local row was found earlier.
        if(labelScan.getUser_vintage_id() != null && userVintage != null){
            EventBus.getDefault().post(new UserIdHolder(userVintage.getLocal_id()));
            EventBus.getDefault().post(new ReviewIdHolder(userVintage.getLocal_id()));
        }

    }
}
