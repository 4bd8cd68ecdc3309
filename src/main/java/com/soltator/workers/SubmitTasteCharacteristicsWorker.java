/*
 * Sends a taste structure for a user vintage, registering the vintage with the backend first when
 * the local row has no server id. The input carries the vintage id, the local user vintage id and
 * the serialized structure. When the loaded row's id is null, addWine is called with place, label
 * scan id, price and note; the response is saved with UserVintageUris.saveDefault, and the row is
 * refreshed. Once the row has an id, createUserVintageStructure uploads the structure, and a
 * network error in either call retries the work.
 */
package com.soltator.workers;

import retrofit2.Response;

import android.content.Context;

import androidx.work.ListenableWorker;
import androidx.work.WorkerParameters;

import app.feed.UserVintageUris;
import app.network2.SessionManager;

import com.soltator.databasemanager.vivinomodels.UserVintage;
import com.soltator.jsonModels.TasteCharacteristics;
import com.soltator.requestbodies.AddWineBody;
import com.soltator.requestbodies.Price;
import com.soltator.restmanager.vivinomodels.UserVintageBackend;

import java.io.IOException;


import soltator.database.DatabaseHelper;

public class SubmitTasteCharacteristicsWorker extends ConnectedWorker {
    public SubmitTasteCharacteristicsWorker(Context context, WorkerParameters workerParameters) {
        super(context, workerParameters);
    }

    @Override
    public ListenableWorker.Result performWork() {
        long vintageId = getInputData().getLong("vintage id", -1L);
        long localUserVintageId = getInputData().getLong("local user vintage id", -1L);
        TasteCharacteristics.Structure body = (TasteCharacteristics.Structure) deserialize(getInputData().getByteArray("body"));
        // Any of the three inputs missing fails the work, since -1 marks a missing id.
        if (vintageId == -1L || localUserVintageId == -1L || body == null) {
            return ListenableWorker.Result.failure();
        }

        long userVintageId =  UserVintageUris.NO_ID;
        UserVintage userVintage = DatabaseHelper.getUserVintageDao2().load(localUserVintageId);
        // A vintage not yet known to the backend is added first
        if (userVintage != null && userVintage.getId() == null) {
            // Price stays null when the row has no local price, so none is sent with the add.
            Price price = null;
            if (userVintage.getLocal_price() != null) {
                price = new Price(userVintage.getLocal_price());
            }
            Long labelScanId = userVintage.getLabelScan().getId();
            Response<UserVintageBackend> response = null;
            try {
                response = SessionManager.getInstance().getApi()
                        .addWine(SessionManager.getInstance().getUserId(), vintageId, new AddWineBody(userVintage.getPlace(), labelScanId, price, userVintage.getPersonal_note()))
                        .execute();
            } catch (IOException e) {
                return ListenableWorker.Result.retry();
            }
            if (response!= null && response.isSuccessful()) {
                UserVintageBackend userVintageBackend = response.body();
                // Local id, review and drinking window are copied from the local row onto the
                // server copy, so saving it carries them over.
                userVintageBackend.setLocal_id(userVintage.getLocal_id());
                userVintageBackend.setLocal_review(userVintage.getLocal_review());
                userVintageBackend.setDrinkingWindow(userVintage.getDrinkingWindow());

                UserVintageUris.saveDefault(userVintageBackend);

                // refresh rereads the row, so the id check below sees what saveDefault stored.
                userVintage.refresh();
            }
        }
        // If the add was rejected, the id is still null and the work ends as success without sending the
        // structure.
        if (userVintage != null && userVintage.getId() != null) {
            userVintageId = userVintage.getId();
            try {
                // The structure response is not inspected, so any completed call counts as
                // success.
                SessionManager.getInstance().getApi().createUserVintageStructure(userVintageId, body)
                        .execute();
            } catch (IOException e) {
                // A network error here retries the work.
                return ListenableWorker.Result.retry();
            }
        }
        // A missing local row skips both calls and also ends here as success.
        return ListenableWorker.Result.success();
    }
}
