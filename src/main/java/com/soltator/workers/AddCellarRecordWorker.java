/*
 * Records a cellar add or consume on the device straight away and uploads it to the server later
 * in the background. enqueueCellarRecord runs on the caller's side. It updates the vintage's
 * CellarHistory tallies and copies the new available count onto the user's matching UserVintage
 * rows. It then posts EventBus events so screens refresh, and packs the record into WorkManager
 * Data queued per local user vintage. performWork reads that Data back and, when the user vintage
 * has no server id yet, adds the wine first. It then posts the cellar record, replaces the local
 * cellar row with the server's copy and posts refresh events again. Any exception or unsuccessful
 * response returns retry, and a missing local user vintage returns failure.
 */
package com.soltator.workers;

import org.greenrobot.greendao.query.QueryBuilder;

import retrofit2.Call;

import retrofit2.Response;

import androidx.work.ExistingWorkPolicy;

import org.greenrobot.eventbus.EventBus;

import android.annotation.SuppressLint;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.Data;
import androidx.work.ListenableWorker.Result;
import androidx.work.WorkerParameters;

import com.soltator.CoreApplication;
import com.soltator.databasemanager.othermodels.CellarHistoryType;
import com.soltator.databasemanager.vivinomodels.CellarHistory;
import com.soltator.databasemanager.vivinomodels.UserCellar;
import com.soltator.databasemanager.vivinomodels.UserVintage;
import com.soltator.databasemanager.vivinomodels.UserVintageDao;
import com.soltator.requestbodies.AddWineBody;
import com.soltator.requestbodies.Price;
import com.soltator.restmanager.vivinomodels.UserVintageBackend;
import com.soltator.retrofit.SoltatorGoRestInterface;

import soltator.database.DatabaseHelper;

import app.model2.StartEndRange;
import app.model2.UserIdHolder;
import app.model2.UserVintageList;

import app.feed.ColorUtils;
import app.feed.UserVintageUris;



import app.network2.SessionManager;


import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class AddCellarRecordWorker extends ConnectedWorker {

    public static void enqueueCellarRecord(UserCellar cellar, UserVintage userVintage, boolean quickAction) {
        // The in-memory entity may lack its vintage id, so it is reloaded from the database before
        // that id is used as the history key.
        if (userVintage.getVintage_id() == null) {
            userVintage.refresh();
        }
        CellarHistoryType type = cellar.getType();
        Long vintageId = userVintage.getVintage_id();
        Date date = cellar.getCreated_at();
        int count = cellar.getCount();
        String comment = cellar.getComment();
        long localVintageId = userVintage.getLocal_id().longValue();
        int cellarCountSet = -1;

        // History rows are keyed by vintage id. A new one starts from the vintage's current
        // cellar_count: with cellar_count 3 and a consume of 1, consumed becomes 1 and available
        // becomes 2.
        CellarHistory cellarHistory = DatabaseHelper.getCellarHistoryDao2().load(vintageId);
        if (cellarHistory == null) {
            cellarHistory = new CellarHistory(vintageId);
            cellarHistory.setAvailable(userVintage.getCellar_count());
        }

        // These are the tallies from before this record, and the check below uses this older
        // available value. For example, with available 2 and an add of 3, the row is saved with 5,
        // but the check still sees 2.
        int added = cellarHistory.getAdded();
        int consumed = cellarHistory.getConsumed();
        int available = cellarHistory.getAvailable();
        // Only consume and add change the tallies. Any other type leaves them unchanged, but the
        // record is still queued.
        if (CellarHistoryType.consume.equals(type)) {
            cellarHistory.setConsumed(consumed + count);
            cellarHistory.setAvailable(available - count);
        } else if (CellarHistoryType.add.equals(type)) {
            cellarHistory.setAdded(added + count);
            cellarHistory.setAvailable(available + count);
        }

        // cellarCountSet stays -1 unless at least one matching row was updated. The worker reads
        // -1 as "leave the server's cellar count alone".
        if (available >= 0 && userVintage.getVintage_id() != null) {
            QueryBuilder<UserVintage> uvQuery = DatabaseHelper.getUserVintageDao2().queryBuilder();
            uvQuery.where(
                    UserVintageDao.Properties.User_id.eq(CoreApplication.getUserId()),
                    UserVintageDao.Properties.Vintage_id.eq(userVintage.getVintage_id())
            );

            for (UserVintage uv : uvQuery.list()) {
                uv.setCellar_count(cellarHistory.getAvailable());
                cellarCountSet = cellarHistory.getAvailable();
                uv.update();
            }
        }

        DatabaseHelper.getCellarHistoryDao2().insertOrReplace(cellarHistory);

        // The entity is reloaded so the events below carry the cellar count just written to the
        // database.
        userVintage.refresh();
        if (userVintage.getLocal_id() != null && vintageId != null) {
            EventBus.getDefault().post(new StartEndRange(vintageId, userVintage.getLocal_id(), true));
        }
        EventBus.getDefault().post(new UserVintageList(Collections.singletonList(userVintage)));
        Map<String, Object> map = new HashMap<>();
        // Date and the enum type are not value types Data can hold, so serialize turns them into
        // bytes. performWork deserializes them back.
        map.put("date", Data.convertPrimitiveByteArray(serialize(date)));
        map.put("local_user_vintage_id", localVintageId);
        map.put("local_cellar_row_id", cellar.getId());
        // A null vintage id is stored as -1, the same default the worker uses when reading it.
        map.put("vintage_id", vintageId != null ? vintageId : -1);
        map.put("cellar_count_set", cellarCountSet);
        map.put("type", Data.convertPrimitiveByteArray(serialize(type)));
        map.put("count", count);
        map.put("comment", comment);
        map.put("quick_action", quickAction);
        @SuppressLint("RestrictedApi") Data workData = new Data(map);
        // The returned bytes are unused. The call serializes the Data, which throws when it is
        // over WorkManager's size limit, so oversized input fails here and not later.
        Data.toByteArrayInternal(workData);
        // There is one unique queue per local user vintage, and APPEND runs its records one after
        // another. When a later record runs, the wine added by an earlier one already has its
        // server id in the database.
        enqueueUniqueWork("queue_cellar" + localVintageId, workData, AddCellarRecordWorker.class, ExistingWorkPolicy.APPEND);
    }

    public AddCellarRecordWorker(Context context, WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @NonNull
    @Override
    public Result performWork() {

        // The keys and defaults here must match those written by enqueueCellarRecord.
        Date date = (Date) deserialize(getInputData().getByteArray("date"));
        Long localUserVintageId = getInputData().getLong("local_user_vintage_id", -1);
        Long vintageId = getInputData().getLong("vintage_id", -1);
        int cellarCountSet = getInputData().getInt("cellar_count_set", -1);
        CellarHistoryType type = (CellarHistoryType) deserialize(getInputData().getByteArray("type"));
        int count = getInputData().getInt("count", -1);
        String comment = getInputData().getString("comment");
        boolean quickAction = getInputData().getBoolean("quick_action", false);

        String formattedDate = ColorUtils.getISO8601Date(date);
        UserVintage userVintage = DatabaseHelper.getUserVintageDao2().load(localUserVintageId);
        // The local row is gone, so failure ends the work and does not retry it.
        if (userVintage == null) {
            return Result.failure();
        }
        try {
            boolean result = false;
            // With no server id, the wine must exist on the server before a cellar record can be
            // attached to it.
            if (userVintage.getId() == null) {
                Price price = null;
                if (userVintage.getLocal_price() != null) {
                    price = new Price(userVintage.getLocal_price());
                }
                Long labelScanId = userVintage.getLabelScan().getId();
                SoltatorGoRestInterface goRestInterface = SessionManager.getInstance().getApi();
                Response<UserVintageBackend> postResult = goRestInterface.addWine(CoreApplication.getUserId(),
                        vintageId, new AddWineBody(userVintage.getPlace(), labelScanId, price, userVintage.getPersonal_note())
                ).execute();
                if (postResult.isSuccessful()) {
                    UserVintageBackend addedUserVintage = postResult.body();
                    addedUserVintage.setLocal_id(userVintage.getLocal_id());
                    UserVintageUris.saveDefault(addedUserVintage);
                    // When the server copy has no review id, the link to the local review is kept
                    // by its local id.
                    if (addedUserVintage.getReview_id() == null && userVintage.getLocal_review() != null) {
                        addedUserVintage.setReview_id(userVintage.getLocal_review().getLocal_id());
                    }
                    addedUserVintage.setDrinkingWindow(userVintage.getDrinkingWindow());
                    addedUserVintage.setScan_location_id(userVintage.getScan_location_id());
                    // The locally computed count overrides the server's only when
                    // enqueueCellarRecord actually set one.
                    if (cellarCountSet >= 0) {
                        addedUserVintage.setCellar_count(cellarCountSet);
                    }
                    //updating
                    addedUserVintage.update();
                    // The reload picks up the server copy just saved before the id is set. Without
                    // it, update would write the older local fields back over that copy.
                    userVintage.refresh();
                    userVintage.setId(addedUserVintage.getId());
                    userVintage.update();
                    // result marks that the wine was added in this run. The UserIdHolder event
                    // below is posted only when it was not.
                    result = true;
                } else {
                    return Result.retry();
                }
            }
            SoltatorGoRestInterface api = SessionManager.getInstance().getApi();
            Call<UserCellar> call = api.createCellarRecord(
                    vintageId,
                    type,
                    formattedDate,
                    count,
                    comment,
                    quickAction
            );
            Response<UserCellar> postResult = call.execute();
            if (postResult.isSuccessful()) {
                UserCellar addedCellar = postResult.body();
                // The local cellar id is set to the vintage id, the key the vintage's cellar rows
                // are read by. The server's copy, under its own id, takes the place of the row the
                // screen stored before the upload.
                addedCellar.setLocal_cellar_id(vintageId);
                // The row the screen stored before the upload is removed by the id saved at
                // enqueue time. The server's copy is then stored in its place.
                DatabaseHelper.getUserCellarDao2().deleteByKey(getInputData().getLong("local_cellar_row_id", -1));
                DatabaseHelper.getUserCellarDao2().insertOrReplace(addedCellar);
                EventBus.getDefault().post(new StartEndRange(vintageId, userVintage.getLocal_id(), true));
                postEvent(new UserVintageList(Collections.singletonList(userVintage)));
                if (!result) {
                    EventBus.getDefault().post(new UserIdHolder(userVintage.getLocal_id()));
                }
            } else {
                return Result.retry();
            }
        } catch (Exception e) {
            return Result.retry();
        }

        return Result.success();
    }
}
