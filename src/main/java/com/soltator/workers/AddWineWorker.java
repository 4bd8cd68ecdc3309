/*
 * Creates a locally saved wine on the server in the background. enqueueAddWine posts a
 * UserIdHolder event at once and schedules a unique work item per local user-vintage id.
 * performWork sends the create request when the row still lacks a server id and stores the
 * returned model against the same local id.
 */
package com.soltator.workers;

import retrofit2.Response;

import androidx.work.ExistingWorkPolicy;

import org.greenrobot.eventbus.EventBus;

import android.content.Context;

import androidx.work.Data;
import androidx.work.ListenableWorker;
import androidx.work.WorkerParameters;


import com.soltator.databasemanager.vivinomodels.UserVintage;
import com.soltator.requestbodies.AddWineBody;
import com.soltator.requestbodies.Price;
import com.soltator.restmanager.vivinomodels.UserVintageBackend;

import soltator.database.DatabaseHelper;

import app.model2.UserIdHolder;

import app.feed.ImageFileHelper;
import app.feed.ImageUrlHelper;
import app.feed.UserVintageUris;

import java.io.IOException;
import java.util.HashMap;


import app.network2.SessionManager;


public class AddWineWorker extends ConnectedWorker {

    public AddWineWorker(Context context, WorkerParameters workerParams) {
        super(context, workerParams);
    }

    public static void enqueueAddWine(UserVintage uv_p) {

        Long vintageId_lp = uv_p.getVintage_id();
        long localUserVintageId_lp = uv_p.getLocal_id();

        EventBus.getDefault().post(new UserIdHolder(localUserVintageId_lp));

        // Create/schedule the API request.
        HashMap<String, Object> inputData_lp = new HashMap<>();
        // A null vintage id is passed on as -1 and sent to the server as it is.
        inputData_lp.put("vintage_id", vintageId_lp != null ? vintageId_lp.longValue() : -1);
        inputData_lp.put("local_user_vintage_id", localUserVintageId_lp);

        Data data_lp = new Data(inputData_lp);
        Data.toByteArrayInternal(data_lp);

        String workToBeEnqueued_L = "AddWineWorker";

        // For local id 7 the unique name is "AddWineWorker7"; REPLACE cancels an unfinished
        // earlier request for the same row so only one create runs.
        enqueueUniqueWork(workToBeEnqueued_L + localUserVintageId_lp, data_lp, AddWineWorker.class, ExistingWorkPolicy.REPLACE);

    }

    @Override
    public ListenableWorker.Result performWork() {
        // First, get the user vintage
        final long vintageId = getInputData().getLong("vintage_id", -1);
        final long localUserVintageId = getInputData().getLong("local_user_vintage_id", -1);
        final UserVintage uv = DatabaseHelper.getUserVintageDao2().load(localUserVintageId);

        // If the uv hasn't got an id yet, sync the wine
        if (uv != null && uv.getId() == null) {
            final Price price = uv.getLocal_price() != null ? new Price(uv.getLocal_price()) : null;
            try {
                // A missing label scan is allowed here and sent as a null id.
                final Long labelScanId = uv.getLabelScan() != null ? uv.getLabelScan().getId() : null;
                final AddWineBody addWineBody = new AddWineBody(uv.getPlace(), labelScanId, price, uv.getPersonal_note());

                Response response_lp = getRestInterface().addWine(SessionManager.getInstance().getUserId(), vintageId, addWineBody).execute();
                if (response_lp.isSuccessful()) {

                    final UserVintageBackend uvb = (UserVintageBackend) response_lp.body();

                    uvb.setLocal_review(uv.getLocal_review());
                    uvb.setDrinkingWindow(uv.getDrinkingWindow());

                    // uv gets the server id only in memory; the database write comes from
                    // saveDefault on the backend model linked to localUserVintageId.
                    uv.setId(uvb.getId());
                    uvb.setLocal_id(localUserVintageId);

                    UserVintageUris.saveDefault(uvb);

                    if (uv.getLabelScan() != null) {
                        ImageFileHelper.preloadUrl(ImageUrlHelper.normalizeUrl(uv.getLabelScan().getWineImage().getLocation()));
                    }

                }
            } catch (IOException ex) {
                // Only an IOException leads to retry; an unsuccessful HTTP response falls through
                // to success and is not retried.
                return ListenableWorker.Result.retry();
            }

            return ListenableWorker.Result.success();
        }

        return ListenableWorker.Result.failure();
    }
}
