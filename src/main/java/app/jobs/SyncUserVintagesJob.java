/*
 * Pulls the user's changed user vintages from the backend page by page and merges them into the
 * local database. It first counts the jobs in the queue from ConfigProvider; if any are waiting it
 * posts VintageSyncIncompleteEvent and stops. Otherwise it starts from the stored last-modified
 * time and requests pages keyed by a timestamp and a list of excluded ids. Each entry is deleted
 * locally, or its label scan and user vintage are upserted while keeping local values for fields
 * the backend left null. A next timestamp of 0 marks the last page and posts VintageSyncEvent; a
 * failed response or null body posts VintageSyncIncompleteEvent.
 */
package app.jobs;

import crash.CrashReporter;

import org.greenrobot.greendao.query.WhereCondition;

import org.greenrobot.greendao.query.QueryBuilder;

import retrofit2.Response;

import jobqueue.EventPoster;

import jobqueue.JobParams;

import locator.ServiceLocator;

import org.greenrobot.eventbus.EventBus;

import com.soltator.CoreApplication;
import com.soltator.databasemanager.vivinomodels.LabelScan;
import com.soltator.databasemanager.vivinomodels.LabelScanDao;
import com.soltator.databasemanager.vivinomodels.Place;
import com.soltator.databasemanager.vivinomodels.UserVintage;
import com.soltator.databasemanager.vivinomodels.UserVintageDao;
import com.soltator.jsonModels.PlaceBackend;
import com.soltator.restmanager.jsonModels.UserChangeLog;
import com.soltator.restmanager.vivinomodels.UserVintageBackend;

import soltator.database.DatabaseHelper;
import app.model2.VintageSyncEvent;
import events.VintageSyncIncompleteEvent;
import app.feed.UserVintageUris;
import app.injection.ConfigProvider;
import app.network2.SessionManager;

import java.util.List;

public class SyncUserVintagesJob extends BaseApiJob {

    public SyncUserVintagesJob() {
        super(createParams());
    }

    private static JobParams createParams() {
        final JobParams params = new JobParams(1);
        params.groupId = SyncUserVintagesJob.class.getSimpleName();
        params.assignId();
        return params;
    }

    @Override
    public void onRun() throws Throwable {
        final ConfigProvider configProvider = ServiceLocator.get(context, ConfigProvider.class);
        final EventPoster jobManager = configProvider.getConfig();
        // number of jobs waiting in the queue
        final int count = jobManager.count();
        // While other jobs are queued the sync is not attempted at all; subscribers only get the
        // incomplete event.
        if (count > 0) {
            EventBus.getDefault().post(new VintageSyncIncompleteEvent());
        } else {
            // Clears the DAO's identity scope so the loads below read rows from the database
            // instead of cached entities.
            DatabaseHelper.getUserVintageDao2().detachAll();
            // The preference holds milliseconds while the request takes seconds, so 5000 becomes
            // 5. When the preference was never stored, the current time is used, so a first run
            // asks only for changes from now on.
            long lastModified = CoreApplication.instance.getPreferences().getLong("pref_key_last_modified", System.currentTimeMillis()) / 1000;
            List<Long> excluded = null;
            // Ends when the backend returns a next timestamp of 0, or earlier through a break on a
            // failed response or null body.
            while (lastModified != 0) {
                final Response myWinesResponse = SessionManager.getInstance().getApi().getChangedUserVintages(CoreApplication.getUserId(), lastModified, excluded).execute();
                if (myWinesResponse.isSuccessful()) {
                    final UserChangeLog userWines = (UserChangeLog) myWinesResponse.body();
                    if (userWines == null) {
                        break;
                    }
                    // Both cursors come from this page and are sent with the next request.
                    lastModified = userWines.nextPageTimestamp;
                    excluded = userWines.nextPageExcludeIds;
                    List<UserVintageBackend> userVintagelist = userWines.userVintageBackendList;
                    if (userVintagelist != null) {
                        for (final UserVintageBackend uv : userVintagelist) {
                            if (uv == null) {
                                continue;
                            }

                            // A backend deletion removes the local row with the same server id and
                            // records a non-fatal report; entries with no local row are simply
                            // skipped.
                            if (uv.deleted_at != null) {
                                final QueryBuilder deletedQuery = DatabaseHelper.getUserVintageDao2().queryBuilder();
                                deletedQuery.where(UserVintageDao.Properties.Id.eq(uv.getId()), new WhereCondition[0]);
                                UserVintage existing = (UserVintage) deletedQuery.unique();
                                if (existing != null) {
                                    CrashReporter.getInstance().log("UpdateMyWinesJob");
                                    CrashReporter.getInstance().recordException(new Throwable("User Vintage was deleted from local DB: " + existing.getId()));
                                    existing.delete();
                                }
                                continue;
                            }

                            // Entries that are not deleted but have no server id are ignored.
                            if (uv.getId() == null) {
                                continue;
                            }

                            // Read before saving so that a missing scan location can be detected
                            // after the save.
                            final PlaceBackend scanLocation = uv.scan_location;

                            final LabelScan labelScan = uv.label_scan;
                            // The local label scan is looked up by uv.label_id and created if
                            // absent, then its match and upload status are refreshed. uv's local
                            // label id is set so the saved user vintage points at that local row.
                            if (labelScan != null && labelScan.getId() != null) {
                                final QueryBuilder labelScanQuery = DatabaseHelper.getLabelScanDao2().queryBuilder();
                                labelScanQuery.where(LabelScanDao.Properties.Id.eq(uv.label_id), new WhereCondition[0]);
                                labelScanQuery.limit(1);
                                LabelScan labelScanLocal = (LabelScan) labelScanQuery.unique();
                                if (labelScanLocal == null) {
                                    labelScanLocal = new LabelScan();
                                    labelScanLocal.setId(uv.label_id);
                                    labelScanLocal.setUser_vintage_id(uv.getId());
                                    labelScanLocal.setProcessing_id(uv.label_scan.getProcessing_id());
                                    labelScanLocal.setUser_id(CoreApplication.getUserId());
                                    DatabaseHelper.getLabelScanDao2().insertOrReplace(labelScanLocal);
                                }
                                labelScanLocal.setMatch_status(uv.label_scan.getMatch_status());
                                labelScanLocal.setUpload_status(uv.label_scan.getUpload_status());
                                labelScanLocal.setMatch_message(uv.label_scan.getMatch_message());
                                labelScanLocal.update();
                                uv.setLocal_label_id(labelScanLocal.getLocal_id());
                            }

                            final QueryBuilder existingQuery = DatabaseHelper.getUserVintageDao2().queryBuilder();
                            existingQuery.where(UserVintageDao.Properties.Id.eq(uv.getId()), new WhereCondition[0]);
                            existingQuery.limit(1);
                            UserVintage existing = (UserVintage) existingQuery.unique();
                            Place place = null;
                            // Reusing the existing local_id makes saveDefault write over the same
                            // row. Fields the backend sent as null are filled from the local copy,
                            // so local-only data is not lost.
                            if (existing != null) {
                                uv.setLocal_id(existing.getLocal_id());
                                if (uv.label_id == null) {
                                    uv.setLocal_label_id(existing.getLocal_label_id());
                                }
                                if (uv.getPersonal_note() == null) {
                                    uv.setPersonal_note(existing.getPersonal_note());
                                }
                                if (uv.price == null) {
                                    uv.setLocal_price(existing.getLocal_price());
                                }
                                if (uv.review == null) {
                                    uv.setLocal_review(existing.getLocal_review());
                                }
                                if (uv.drinking_window == null) {
                                    uv.setDrinkingWindow(existing.getDrinkingWindow());
                                }
                                place = existing.getPlace();
                            }
                            UserVintageUris.saveDefault(uv);

                            // Reloaded by local id, which saveDefault is expected to have set for
                            // new rows.
                            final UserVintage myWine = DatabaseHelper.getUserVintageDao2().load(uv.getLocal_id());
                            // When the backend sends no scan location, the place read from the
                            // existing row is written back; for a new row that place is null.
                            if (scanLocation == null && myWine != null) {
                                // keep the previously known place when the backend sends none
                                myWine.setPlace(place);
                                myWine.update();
                            }
                        }
                    }

                    // Last page: the current time is stored as the new sync point, and the return
                    // skips the incomplete event below.
                    if (lastModified == 0) {
                        CoreApplication.instance.getPreferences().edit().putLong("pref_key_last_modified", System.currentTimeMillis()).apply();
                        EventBus.getDefault().post(new VintageSyncEvent());
                        return;
                    } else {
                        // Intermediate pages store their cursor converted back to milliseconds,
                        // for example 5 becomes 5000, so an interrupted sync resumes from that
                        // page.
                        CoreApplication.instance.getPreferences().edit().putLong("pref_key_last_modified", lastModified * 1000).apply();
                    }
                } else {
                    // A failed response stops paging and leads to the incomplete event after the
                    // loop.
                    break;
                }
            }
            EventBus.getDefault().post(new VintageSyncIncompleteEvent());
        }
    }

}
