/*
 * Posts one wine preference for an object to the backend, and afterwards may queue the removal of
 * a matching local row. buildQueueKey derives the unique work name from the object id, type and
 * group. performWork reads those same three values from the input; type and group are stored as
 * serialized byte arrays. After a successful call, the returned profile goes to
 * Logger2.storeProfile, and isStopped then decides whether DeleteWinePreferenceWorker receives a
 * preference to delete.
 */
package com.soltator.workers;

import org.greenrobot.greendao.query.QueryBuilder;

import retrofit2.Response;

import android.content.Context;

import androidx.work.ListenableWorker;
import androidx.work.WorkerParameters;

import app.network2.SessionManager;
import app.perf.Logger2;

import com.soltator.CoreApplication;
import com.soltator.databasemanager.vivinomodels.ObjectTypeId;
import com.soltator.databasemanager.vivinomodels.TypeOf;
import com.soltator.databasemanager.vivinomodels.UserWinePreference;
import com.soltator.databasemanager.vivinomodels.UserWinePreferenceDao;
import com.soltator.databasemanager.vivinomodels.WinePreferenceGroup;
import com.soltator.jsonModels.WinePreferenceForm;
import com.soltator.restmanager.vivinomodels.UserWinePreferenceBasicBackend;
import com.soltator.restmanager.vivinomodels.WinePreferenceProfileBackend;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;



import soltator.database.DatabaseHelper;

import androidx.work.ExistingWorkPolicy;

/**
 * Records an interested or uninterested wine preference; when the work was stopped meanwhile, it
 * removes the preference again.
 */
public class SendWinePreferenceWorker extends ConnectedWorker {
    public SendWinePreferenceWorker(Context context, WorkerParameters workerParameters) {
        super(context, workerParameters);
    }

    /**
     * The key joins labels and values in a fixed order, so object 7 gives "queue_wine_prefobject
     * id7object type id…" followed by the string forms of type and group; the same object in
     * different groups therefore gets different keys.
     */
    public static String buildQueueKey(ObjectTypeId objectTypeId, long objectId, WinePreferenceGroup winePreferenceGroup) {
        return "queue_wine_pref" +
                "object id" + objectId +
                "object type id" + objectTypeId +
                "wine preference group" + winePreferenceGroup;
    }

    @Override
    public ListenableWorker.Result performWork() {
        long objectId = getInputData().getLong("object id", -1L);
        ObjectTypeId objectTypeId = (ObjectTypeId) deserialize(getInputData().getByteArray("object type id"));
        WinePreferenceGroup winePreferenceGroup = (WinePreferenceGroup) deserialize(getInputData().getByteArray("wine preference group"));
        // -1 doubles as the missing-id marker, so an object whose id is -1 is never sent.
        if (objectId == -1L || objectTypeId == null || winePreferenceGroup == null) {
            return ListenableWorker.Result.failure();
        }

        WinePreferenceForm mWinePreferencesForm = new WinePreferenceForm();
        Response<WinePreferenceProfileBackend> response = null;
        // Only the list for the chosen group is filled; for any other group value the form is sent
        // with neither list set by this code.
        switch (winePreferenceGroup) {
            case INTERESTED:
                ArrayList<UserWinePreferenceBasicBackend> interested = new ArrayList<>();
                mWinePreferencesForm.interested = interested;
                interested.add(new UserWinePreferenceBasicBackend(objectTypeId, objectId));
                break;
            case UNINTERESTED:
                ArrayList<UserWinePreferenceBasicBackend> uninterested = new ArrayList<>();
                mWinePreferencesForm.uninterested = uninterested;
                uninterested.add(new UserWinePreferenceBasicBackend(objectTypeId, objectId));
                break;
        }

        try {
            response = SessionManager.getInstance().getApi()
                    .createWinePreference(CoreApplication.getUserId(), mWinePreferencesForm).execute();
        } catch (IOException e) {
            // A network error retries the whole request, so the form is rebuilt from the same
            // input.
            return ListenableWorker.Result.retry();
        }

        // An unsuccessful status skips both storing the profile and the stopped check, yet the
        // work still returns success.
        if (response.isSuccessful()) {
            Logger2.storeProfile(CoreApplication.getUserId(), response.body());
            // The local lookup and delete run only when this work was stopped while the request
            // was on its way (a delete under the same key replaced it, or it was cancelled).
            if (isStopped()) {
                UserWinePreference preference = null;
                QueryBuilder<UserWinePreference> queryBuilder = DatabaseHelper.getUserWinePreferenceDao2().queryBuilder();
                // Rows are matched on object type and object id only, not on the group, so any
                // stored preference for the object is a candidate.
                queryBuilder.where(UserWinePreferenceDao.Properties.ObjectTypeId.eq(objectTypeId), UserWinePreferenceDao.Properties.ObjectId.eq(objectId));
                List<UserWinePreference> preferences = queryBuilder.list();
                // Prefer a declared preference, otherwise take the first one
                if (preferences != null && !preferences.isEmpty()) {
                    preference = preferences.get(0);
                    for (UserWinePreference userWinePreference : preferences) {
                        if (TypeOf.DECLARED.equals(userWinePreference.getTypeOf())) {
                            preference = userWinePreference;
                            break;
                        }
                    }
                }
                if (preference != null) {
                    // Only one row is handed to the delete worker, even when several rows match.
                    DeleteWinePreferenceWorker.deletePreference(preference, ExistingWorkPolicy.REPLACE);
                }
            }
        }

        return ListenableWorker.Result.success();
    }
}
