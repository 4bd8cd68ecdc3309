/*
 * Polls the server for label scans still waiting for a match and brings local data up to date.
 * enqueueCheck serializes local scan ids and server label ids into one unique work item.
 * performWork fetches each pending scan and saves the returned label; for labels tied to a user
 * vintage it refreshes that vintage while keeping local-only fields. All fetched labels are posted
 * together as one LabelScanBatch event.
 */
package com.soltator.workers;

import crash.CrashReporter;

import org.greenrobot.greendao.query.WhereCondition;

import org.greenrobot.greendao.query.QueryBuilder;

import retrofit2.Response;

import androidx.work.ExistingWorkPolicy;

import org.greenrobot.eventbus.EventBus;

import android.content.Context;
import android.util.Log;

import androidx.work.Data;
import androidx.work.ListenableWorker;
import androidx.work.WorkerParameters;



import app.feed.LabelScanHelper;
import com.soltator.databasemanager.othermodels.MatchStatus;
import com.soltator.databasemanager.vivinomodels.LabelScan;
import com.soltator.databasemanager.vivinomodels.LabelScanDao;
import com.soltator.databasemanager.vivinomodels.Place;
import com.soltator.databasemanager.vivinomodels.Review;
import com.soltator.databasemanager.vivinomodels.UserVintage;
import com.soltator.databasemanager.vivinomodels.UserVintageDao;
import com.soltator.restmanager.vivinomodels.LabelScanBackend;
import com.soltator.restmanager.vivinomodels.UserVintageBackend;

import soltator.database.DatabaseHelper;

import app.model2.LabelScanBatch;

import org.greenrobot.greendao.DaoException;

import app.feed.UserVintageUris;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.jobs.UserVintageSyncJob;



import app.network2.SessionManager;


public class CheckQueuedPositionWorker extends ConnectedWorker {


    public CheckQueuedPositionWorker(Context context, WorkerParameters workerParams) {
        super(context, workerParams);
    }

    /**
     * Only local ids are taken from the scans; a null list gives an empty id list, while labelIds
     * is serialized as given.
     */
    public static void enqueueCheck(ArrayList<LabelScan> scans, ArrayList<Long> labelIds) {

        ArrayList<Long> ls = new ArrayList<>();

        if (scans != null) {
            for (LabelScan scan : scans) {
                ls.add(scan.getLocal_id());
            }
        }

        Map<String, Object> map = new HashMap<>();
        map.put("LOCAL_label_scan_ids", Data.convertPrimitiveByteArray(serialize(ls)));
        map.put("label_ids", Data.convertPrimitiveByteArray(serialize(labelIds)));
        Data data = new Data(map);
        Data.toByteArrayInternal(data);

        // The fixed name allows one check at a time; REPLACE cancels a pending or running check in
        // favour of the newest set of ids.
        enqueueUniqueWork("CheckQueuedPositionWorker", data, CheckQueuedPositionWorker.class, ExistingWorkPolicy.REPLACE);
    }

    @Override
    public ListenableWorker.Result performWork() {

        final List<Long> localIds = (List<Long>) deserialize(getInputData().getByteArray("LOCAL_label_scan_ids"));
        final List<Long> backendIds = (List<Long>) deserialize(getInputData().getByteArray("label_ids"));
        final ArrayList<LabelScan> labels = new ArrayList<>();

        // Any Throwable stops both loops and is only reported; the labels fetched so far are still
        // posted and the work ends in success, so it is not retried.
        try {

            for (Long localId : localIds) {

                LabelScan ls = DatabaseHelper.getLabelScanDao2().load(localId);
                // Local scans are fetched only while pending; a scan that already reached a final
                // status is skipped.
                if (ls != null && isPending(ls.getMatch_status())) {
                    LabelScan als = fetchLabelScan(ls);
                    if (als != null) {
                        labels.add(als);
                    }
                }
            }

            if (backendIds != null && !backendIds.isEmpty()) {

                for (Long backendId : backendIds) {

                    QueryBuilder qb = DatabaseHelper.getLabelScanDao2().queryBuilder();
                    WhereCondition idCondition = LabelScanDao.Properties.Id.eq(backendId);
                    WhereCondition[] moreConditions = new WhereCondition[0];
                    qb.where(idCondition, moreConditions);
                    LabelScan ls = (LabelScan) qb.unique();

                    // A server id with no local row gets a transient LabelScan holding just that
                    // id; its null status counts as pending, so it is fetched.
                    if (ls == null) {
                        ls = new LabelScan();
                        ls.setId(backendId);
                    }

                    if (isPending(ls.getMatch_status())) {
                        LabelScan als = fetchLabelScan(ls);
                        if (als != null) {
                            labels.add(als);
                        }
                    }
                }
            }
        } catch (Throwable t_p) {
            CrashReporter.getInstance().recordException(t_p);
        }

        EventBus.getDefault().post(new LabelScanBatch(labels));
        return ListenableWorker.Result.success();
    }

    public final LabelScan fetchLabelScan(LabelScan ls) throws Throwable {

        Response response;
        // Scans that have no server id yet are looked up by their processing id instead.
        if (ls.getId() == null) {
            response = getRestInterface().getLabel(ls.getProcessing_id()).execute();
        } else {
            response = getRestInterface().getLabel(ls.getId().longValue()).execute();
        }

        if (!response.isSuccessful()) {
            // A 404 marks the scan NotFound so isPending excludes it from later checks; any other
            // error just yields null.
            if (404 == response.code()) {
                ls.setMatch_status(MatchStatus.NotFound);
                ls.update();
            }
            return null;
        }

        // A 204 success carries no body, so nothing is saved or returned.
        if (response.code() == 204) {
            return null;
        }

        final LabelScanBackend newLabel = (LabelScanBackend) response.body();

        LabelScan existingLabel = DatabaseHelper.getLabelScanDao2().load(ls.getLocal_id());
        // Reusing the stored scan's local id makes the save target that local row.
        if (existingLabel != null) {
            newLabel.setLocal_id(existingLabel.getLocal_id());
        }
        LabelScanHelper.saveLabelScanBackend(newLabel);

        if (newLabel.getUser_vintage_id() != null) {
            QueryBuilder qb = DatabaseHelper.getUserVintageDao2().queryBuilder();
            WhereCondition idCondition = UserVintageDao.Properties.Id.eq(newLabel.getUser_vintage_id());
            WhereCondition[] moreConditions = new WhereCondition[0];
            qb.where(idCondition, moreConditions);
            final UserVintage uv = (UserVintage) qb.unique();

            // The user vintage is refetched from the server with the flag set to true whether or
            // not a local row was found; the result is used only when one was.
            response = SessionManager.getInstance().getApi().getUserVintage(newLabel.getUser_vintage_id().longValue(), Boolean.TRUE).execute();
            if (response.isSuccessful()) {
                final UserVintageBackend uvb = (UserVintageBackend) response.body();
                if (uv != null) {
                    // Local-only fields (note, price, review, drinking window, label link) are
                    // copied onto the server model so that saving it keeps them.
                    uvb.setLocal_id(uv.getLocal_id());
                    uvb.setLabelScan(newLabel);
                    uvb.setLocal_id(uv.getLocal_id());
                    uvb.setPersonal_note(uv.getPersonal_note());
                    uvb.setLocal_price(uv.getLocal_price());
                    uvb.setLocal_review(uv.getLocal_review());
                    uvb.setDrinkingWindow(uv.getDrinkingWindow());
                    uvb.setLocal_label_id(newLabel.getLocal_id());

                    // The place is read before saving and written back afterwards, so the local
                    // place is kept over the server's.
                    final Place oldPlace = uv.getPlace();

                    UserVintageSyncJob.mergeDrinkingWindow(uv, uvb);

                    UserVintageUris.saveWithFlag(uvb, true);

                    try {
                        uvb.setPlace(oldPlace);
                        uvb.update();
                        uv.refresh();
                    } catch (DaoException ex) {
                        Log.e(CheckQueuedPositionWorker.class.getSimpleName(), "DaoException: " + ex);
                        CrashReporter.getInstance().recordException(ex);
                    }

                    // Sync a review if it wasn't synced when added matching flag vs. wine
                    final Review review = uv.getLocal_review();
                    // Example: a label now matched to a vintage, whose local review has no server
                    // id yet, gets that review uploaded via AddReviewWorker.
                    if (newLabel.getVintage_id() != null && review != null && review.getId() == null) {
                        AddReviewWorker.enqueueReview(uv, review);
                    }
                }
            }
        }

        return newLabel;
    }

    public final boolean isPending(MatchStatus status) {

        // Returns true for any status outside the six final ones, null included; e.g. Offline
        // counts as pending, Matched does not.
        return !(MatchStatus.Matched.equals(status) ||
                MatchStatus.NotFound.equals(status) ||
                MatchStatus.Unusable.equals(status) ||
                MatchStatus.UnusableBlurry.equals(status) ||
                MatchStatus.UnusableDark.equals(status) ||
                MatchStatus.NotWine.equals(status));
    }
}
