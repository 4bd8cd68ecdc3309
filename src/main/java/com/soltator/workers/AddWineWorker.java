package com.soltator.workers;

import android.content.Context;

import androidx.work.Data;
import androidx.work.ListenableWorker;
import androidx.work.WorkerParameters;

import c00.b_2;

import com.soltator.databasemanager.vivinomodels.UserVintage;
import com.soltator.requestbodies.AddWineBody;
import com.soltator.requestbodies.Price;
import com.soltator.restmanager.vivinomodels.UserVintageBackend;

import soltator.database.DatabaseHelper;

import app.model2.UserIdHolder;

import app.feed.ImageFileHelper;
import app.feed.ImageUrlHelper;
import app.feed.UserVintageUtils;

import java.io.IOException;
import java.util.HashMap;

import k10.x_2;

import app.network2.SessionManager;

import w3.e_2;

/**
 * Worker that creates the server copy of a locally added wine and stores the server id on the
 * local row.
 */
public class AddWineWorker extends ConnectedWorker {

    public AddWineWorker(Context context, WorkerParameters workerParams) {
        super(context, workerParams);
    }

    public static void enqueueAddWine(UserVintage uv_p) {

        Long vintageId_lp = uv_p.getVintage_id();
        long localUserVintageId_lp = uv_p.getLocal_id();

        // Listeners are notified with the local id before the request is queued.
        b_2.b().h(new UserIdHolder(localUserVintageId_lp));

        // Create/schedule the API request.
        HashMap<String, Object> inputData_lp = new HashMap<>();
        inputData_lp.put("vintage_id", vintageId_lp != null ? vintageId_lp.longValue() : -1);
        inputData_lp.put("local_user_vintage_id", localUserVintageId_lp);

        Data data_lp = new Data(inputData_lp);
        Data.toByteArrayInternal(data_lp);

        String workToBeEnqueued_L = "AddWineWorker";

        // Uniqueness per local id means repeated adds of one row replace each other.
        enqueueUniqueWork_L(workToBeEnqueued_L + localUserVintageId_lp, data_lp, AddWineWorker.class, e_2.REPLACE);

    }

    @Override
    public ListenableWorker.Result doWork() {
        // First, get the user vintage
        final long vintageId = mWorkerParams.mInputData.getLong("vintage_id", -1);
        final long localUserVintageId = mWorkerParams.mInputData.getLong("local_user_vintage_id", -1);
        final UserVintage uv = DatabaseHelper.getUserVintageDao().load(localUserVintageId);

        // If the uv hasn't got an id yet, sync the wine
        if (uv != null && uv.getId() == null) {
            final Price price = uv.getLocal_price() != null ? new Price(uv.getLocal_price()) : null;
            try {
                final Long labelScanId = uv.getLabelScan().getId();
                final AddWineBody addWineBody = new AddWineBody(uv.getPlace(), labelScanId, price, uv.getPersonal_note());

                // An unsuccessful response is not retried; only an IOException triggers a retry.
                x_2 response_lp = getRestInterface().addWine(SessionManager.getInstance().getUserId(), vintageId, addWineBody).d();
                if (response_lp.a()) {

                    final UserVintageBackend uvb = (UserVintageBackend) response_lp.b;

                    uvb.setLocal_review(uv.getLocal_review());
                    uvb.setDrinkingWindow(uv.getDrinkingWindow());

                    // The id is set on the local entity but only the backend model is saved here.
                    uv.setId(uvb.getId());
                    uvb.setLocal_id(localUserVintageId);

                    UserVintageUtils.saveDefault(uvb);

                    ImageFileHelper.preloadUrl(ImageUrlHelper.normalizeUrl(uv.getLabelScan().getWineImage().getLocation()));

                }
            } catch (IOException ex) {
                return new ListenableWorker.Result.Retry();
            }

            return new ListenableWorker.Result.Success();
        }

        return new ListenableWorker.Result.Failure();
    }
}
