/*
 * Sends an edit of a cellar record to the API and saves the result locally. When the user vintage
 * has no server id yet, it is first created on the server with addWine, and the response is saved
 * under the same local id. The cellar record update is then sent, and its response is stored.
 * Events are then posted about the changed user vintage and cellar record.
 */
package com.soltator.workers;

import retrofit2.Response;

import org.greenrobot.eventbus.EventBus;

import android.content.Context;

import androidx.work.WorkerParameters;

import com.soltator.databasemanager.vivinomodels.UserCellar;
import com.soltator.databasemanager.vivinomodels.UserVintage;
import com.soltator.requestbodies.AddWineBody;
import com.soltator.requestbodies.Price;
import com.soltator.restmanager.vivinomodels.UserVintageBackend;

import app.feed.ColorUtils;
import app.feed.UserVintageUris;

import java.io.IOException;
import java.util.Collections;
import java.util.Date;


import app.model2.StartEndRange;
import app.model2.UserIdHolder;
import app.model2.UserVintageList;

import app.network2.SessionManager;

import soltator.database.DatabaseHelper;

public class EditCellarRecordWorker extends ConnectedWorker {

    public EditCellarRecordWorker(Context context, WorkerParameters params) {
        super(context, params);
    }

    @Override
    public Result performWork() {
        final Date date = (Date) deserialize(getInputData().getByteArray("date"));
        // The keys and names differ: "vintage_id" is read into cellarId and "cellar_id" into
        // localCellarId. The first goes to addWine and onto the stored cellar, while the second
        // identifies the record to update.
        long userVintageId = getInputData().getLong("local_user_vintage_id", -1);
        long cellarId = getInputData().getLong("vintage_id", -1);
        long localCellarId = getInputData().getLong("cellar_id", -1);
        int quantity = getInputData().getInt("count", -1);
        String comment = getInputData().getString("comment");
        String dateString = ColorUtils.getISO8601Date(date);

        UserVintage userVintage = DatabaseHelper.getUserVintageDao2().load(userVintageId);
        if (userVintage == null) {
            // Retrying cannot bring back a missing local row, so the work fails.
            return Result.failure();
        }

        try {
            boolean needsRefresh = false;
            if (userVintage.getId() == null) {
                Price price = null;
                if (userVintage.getLocal_price() != null) {
                    price = new Price(userVintage.getLocal_price());
                }

                Long labelId = userVintage.getLabelScan().getId();

                Response response = getRestInterface().addWine(SessionManager.getInstance().getUserId(), cellarId, new AddWineBody(userVintage.getPlace(), labelId, price, userVintage.getPersonal_note())).execute();
                if (response.isSuccessful()) {
                    UserVintageBackend backend = (UserVintageBackend) response.body();
                    backend.setLocal_id(userVintage.getLocal_id());
                    backend.setLocal_review(userVintage.getLocal_review());
                    backend.setDrinkingWindow(userVintage.getDrinkingWindow());
                    UserVintageUris.saveDefault(backend);
                    // Reloads the entity from the database so it picks up the row written by
                    // saveDefault for this local id.
                    userVintage.refresh();
                    needsRefresh = true;
                }
            }

            // This update is sent whether or not addWine ran or succeeded.
            Response cellarResponse = getRestInterface().updateCellarRecord(localCellarId, dateString, quantity, comment).execute();
            if (cellarResponse.isSuccessful()) {
                UserCellar cellar = (UserCellar) cellarResponse.body();
                // The response is stored with local_cellar_id set to the value read from
                // "vintage_id" before insertOrReplace writes it.
                cellar.setLocal_cellar_id(cellarId);
                DatabaseHelper.getUserCellarDao2().insertOrReplace(cellar);
                EventBus.getDefault().post(new StartEndRange(cellarId, userVintage.getLocal_id(), true));
            }

            postEvent(new UserVintageList(Collections.singletonList(userVintage)));

            // Only when no new user vintage was created on the server
            if (!needsRefresh) {
                EventBus.getDefault().post(new UserIdHolder(userVintage.getLocal_id()));
            }
        } catch (IOException e) {
            // An IOException from either call retries the whole work.
            return Result.retry();
        }

        return Result.success();
    }
}
