/*
 * Uploads an adventure's progress and saves the user adventure the backend returns through
 * AdventureRepository. The adventure id and the serialized Progress come from the work input, and
 * a missing value for either fails the work.
 */
package com.soltator.workers;

import retrofit2.Response;

import android.content.Context;

import androidx.work.ListenableWorker;
import androidx.work.WorkerParameters;

import app.cytato.AdventureRepository;
import app.network2.SessionManager;

import com.soltator.databasemanager.othermodels.Progress;
import com.soltator.jsonModels.WineAdventure.UserAdventureBackend;

import java.io.IOException;


public class UpdateUserAdventureWorker extends ConnectedWorker {
    public UpdateUserAdventureWorker(Context context, WorkerParameters workerParameters) {
        super(context, workerParameters);
    }

    @Override
    public ListenableWorker.Result performWork() {
        long localId = getInputData().getLong("adventure id", -1L);
        Progress progress = (Progress) deserialize(getInputData().getByteArray("progress"));
        if (localId == -1L || progress == null) {
            return ListenableWorker.Result.failure();
        }
        try {
            Response<UserAdventureBackend> response = SessionManager.getInstance()
                    .getApi().updateUserAdventure(localId, progress).execute();
            // An unsuccessful status skips the save but still ends in success.
            if (response.isSuccessful()) {
                UserAdventureBackend userAdventure = response.body();
                AdventureRepository.getInstance().save(userAdventure);
            }
        } catch (IOException e) {
            // A network error fails the work instead of retrying, so this work does not resend the
            // progress.
            return ListenableWorker.Result.failure();
        }
        return ListenableWorker.Result.success();
    }
}
