package com.soltator.workers;

import android.content.Context;
import android.util.Log;

import androidx.work.Data;
import androidx.work.ListenableWorker;
import androidx.work.WorkerParameters;

import ba.f_2;

import c00.b_2;

import com.google.android.play.core.assetpacks.o2_2;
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

import g00.d_2;

import app.feed.UserVintageUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.jobs.UserVintageSyncJob;

import k10.x_2;

import l00.i_2;
import l00.k_2;

import app.network2.SessionManager;

import w3.e_2;

/**
 * Polls the server for label scans still awaiting a match and posts the fetched results as one
 * batch.
 */
public class CheckQueuedPositionWorker extends ConnectedWorker {


    public CheckQueuedPositionWorker(Context context, WorkerParameters workerParams) {
        super(context, workerParams);
    }

    /**
     * Scans are reduced to local ids; both lists are serialized into byte arrays, and a new call
     * replaces a pending check.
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

        enqueueUniqueWork_L("CheckQueuedPositionWorker", data, CheckQueuedPositionWorker.class, e_2.REPLACE);
    }

    @Override
    public ListenableWorker.Result doWork() {

        // A missing local id list would throw in the loop below, which the catch then swallows.
        final List<Long> localIds = (List<Long>) deserialize(mWorkerParams.mInputData.getByteArray("LOCAL_label_scan_ids"));
        final List<Long> backendIds = (List<Long>) deserialize(mWorkerParams.mInputData.getByteArray("label_ids"));
        final ArrayList<LabelScan> labels = new ArrayList<>();

        // Any failure is reported and the labels fetched so far are still posted, so the work
        // always succeeds.
        try {

            for (Long localId : localIds) {

                LabelScan ls = DatabaseHelper.getLabelScanDao().load(localId);
                if (ls != null && isPending(ls.getMatch_status())) {
                    LabelScan als = fetchLabelScan(ls);
                    if (als != null) {
                        labels.add(als);
                    }
                }
            }

            if (backendIds != null && !backendIds.isEmpty()) {

                for (Long backendId : backendIds) {

                    i_2 qb = DatabaseHelper.getLabelScanDao().queryBuilder();
                    k_2 idCondition = LabelScanDao.Properties.Id.a(backendId);
                    k_2[] moreConditions = new k_2[0];
                    qb.a.a(idCondition, moreConditions);
                    LabelScan ls = (LabelScan) qb.p();

                    // A backend id with no local row gets a temporary scan holding only that id,
                    // so it can still be fetched.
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
            f_2.a().c(t_p);
        }

        b_2.b().h(new LabelScanBatch(labels));
        return new ListenableWorker.Result.Success();
    }

    public final LabelScan fetchLabelScan(LabelScan ls) throws Throwable {

        x_2 response;
        // Scans without a server id are looked up by processing id instead.
        if (ls.getId() == null) {
            response = getRestInterface().getLabel(ls.getProcessing_id()).d();
        } else {
            response = getRestInterface().getLabel(ls.getId().longValue()).d();
        }

        if (!response.a()) {
            // A 404 marks the scan as not found so later checks stop treating it as pending.
            if (404 == response.a.x) {
                ls.setMatch_status(MatchStatus.NotFound);
                ls.update();
            }
            return null;
        }

        // A 204 means no result yet; the scan stays pending.
        if (response.a.x == 204) {
            return null;
        }

        final LabelScanBackend newLabel = (LabelScanBackend) response.b;

        LabelScan existingLabel = DatabaseHelper.getLabelScanDao().load(ls.getLocal_id());
        if (existingLabel != null) {
            // Reuses the existing local id so saving replaces that row instead of adding a new
            // one.
            newLabel.setLocal_id(existingLabel.getLocal_id());
        }
        o2_2.F(newLabel);

        if (newLabel.getUser_vintage_id() != null) {
            i_2 qb = DatabaseHelper.getUserVintageDao().queryBuilder();
            k_2 idCondition = UserVintageDao.Properties.Id.a(newLabel.getUser_vintage_id());
            k_2[] moreConditions = new k_2[0];
            qb.a.a(idCondition, moreConditions);
            final UserVintage uv = (UserVintage) qb.p();

            response = SessionManager.getInstance().getApi().getUserVintage(newLabel.getUser_vintage_id().longValue(), Boolean.TRUE).d();
            if (response.a()) {
                final UserVintageBackend uvb = (UserVintageBackend) response.b;
                // Fields kept only locally are copied from the stored row so the server response
                // does not overwrite them.
                if (uv != null) {
                    uvb.setLocal_id(uv.getLocal_id());
                    uvb.setLabelScan(newLabel);
                    uvb.setLocal_id(uv.getLocal_id());
                    uvb.setPersonal_note(uv.getPersonal_note());
                    uvb.setLocal_price(uv.getLocal_price());
                    uvb.setLocal_review(uv.getLocal_review());
                    uvb.setDrinkingWindow(uv.getDrinkingWindow());
                    uvb.setLocal_label_id(newLabel.getLocal_id());

                    // The old place is kept because the save below may replace it; it is set back
                    // afterwards.
                    final Place oldPlace = uv.getPlace();

                    UserVintageSyncJob.mergeDrinkingWindow(uv, uvb);

                    UserVintageUtils.saveWithFlag(uvb, true);

                    try {
                        uvb.setPlace(oldPlace);
                        uvb.update();
                        uv.refresh();
                    } catch (d_2 ex) {
                        Log.e(CheckQueuedPositionWorker.class.getSimpleName(), "DaoException: " + ex);
                        f_2.a().c(ex);
                    }

                    // Sync a review if it wasn't synced when added matching flag vs. wine
                    final Review review = uv.getLocal_review();
                    // A review still lacking a server id is queued once the label has matched a
                    // vintage.
                    if (newLabel.getVintage_id() != null && review != null && review.getId() == null) {
                        AddReviewWorker.enqueueReview(uv, review);
                    }
                }
            }
        }

        return newLabel;
    }

    /**
     * Any status outside the final ones, including null, counts as pending.
     */
    public final boolean isPending(MatchStatus status) {

        return !(MatchStatus.Matched.equals(status) ||
                MatchStatus.NotFound.equals(status) ||
                MatchStatus.Unusable.equals(status) ||
                MatchStatus.UnusableBlurry.equals(status) ||
                MatchStatus.UnusableDark.equals(status) ||
                MatchStatus.NotWine.equals(status));
    }
}
