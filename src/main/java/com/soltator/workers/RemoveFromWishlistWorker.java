/*
 * Removes a vintage from the user's wishlist, updating local data first. enqueueRemoveFromWishlist
 * clears the wishlist date on the user's local rows for that vintage, posts events so listeners
 * refresh, and queues the server call with the previous date saved in the input. performWork sends
 * the removal and clears the rows again. onStopped writes the saved date back when the work is
 * stopped, undoing the local change.
 */
package com.soltator.workers;

import com.soltator.CoreApplication;

import android.content.Context;
import android.util.Log;

import androidx.work.Data;
import androidx.work.ExistingWorkPolicy;
import androidx.work.ListenableWorker;
import androidx.work.WorkerParameters;

import com.soltator.databasemanager.vivinomodels.UserVintage;
import com.soltator.databasemanager.vivinomodels.UserVintageDao;
import com.soltator.requestbodies.WishlistUserVintageBody;

import java.io.IOException;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;

import app.model2.IdPairFlag;
import app.model2.UserVintageList;

import app.network2.SessionManager;

import soltator.database.DatabaseHelper;

public class RemoveFromWishlistWorker extends ConnectedWorker {

    public RemoveFromWishlistWorker(Context context, WorkerParameters workerParams) {
        super(context, workerParams);
    }

    public static void enqueueRemoveFromWishlist(long localUserVintageId) {
        UserVintage userVintage = DatabaseHelper.getUserVintageDao2().load(localUserVintageId);
        List<UserVintage> resultList;
        // The date stays null when the row is missing, has no vintage id, or no row is wishlisted;
        // the null is still serialized, and onStopped then restores null.
        Date date = null;
        if(userVintage != null && userVintage.getVintage_id() != null){
            UserVintageDao dao = DatabaseHelper.getUserVintageDao2();
            // Only rows still wishlisted are searched, and the first match's date is kept, so
            // several rows with different dates are all restored to that one date.
            QueryBuilder<UserVintage> collector = dao.queryBuilder().where(UserVintageDao.Properties.User_id.eq(CoreApplication.getUserId()),new WhereCondition[]{UserVintageDao.Properties.Vintage_id.eq(userVintage.getVintage_id()),UserVintageDao.Properties.Wishlisted_at.isNotNull()});
            resultList = collector.list();
            // remember the previous wishlist date so it can be restored when the work is stopped
            if(resultList != null && !resultList.isEmpty()){
                date = resultList.get(0).getWishlisted_at();
            }
            // This second query drops the wishlist filter, so every row of this user and vintage
            // is cleared, not only the wishlisted ones.
            resultList = DatabaseHelper.getUserVintageDao2().queryBuilder().where(UserVintageDao.Properties.User_id.eq(CoreApplication.getUserId()), new WhereCondition[]{UserVintageDao.Properties.Vintage_id.eq(userVintage.getVintage_id())}).list();
            for(UserVintage vintage:resultList){
                vintage.setWishlisted_at(null);
                vintage.update();
            }
            EventBus.getDefault().post(new IdPairFlag(userVintage.getVintage_id(), localUserVintageId,false));
            EventBus.getDefault().post(new UserVintageList(resultList));
        }
        Map<String, Object> data = new HashMap<>();
        data.put("date",Data.convertPrimitiveByteArray(ConnectedWorker.serialize(date)));
        data.put("local_user_vintage_id", localUserVintageId);
        Data inputData = new Data(data);
        // throws if the serialized input data is too large
        Data.toByteArrayInternal(inputData);
        // Work is unique per local row with REPLACE: a repeat removal for the same row cancels the
        // earlier one, and if that one is running it gets onStopped before the new run clears the
        // rows again.
        ConnectedWorker.enqueueUniqueWork("RemoveFromWishlistWorker" + localUserVintageId, inputData, RemoveFromWishlistWorker.class, ExistingWorkPolicy.REPLACE);
    }

    @Override
    public ListenableWorker.Result performWork() {
        // -1 matches no row, so load returns null and the run succeeds without doing anything.
        long localUserVintageId = getInputData().getLong("local_user_vintage_id", -1L);
        WishlistUserVintageBody requestBody = new WishlistUserVintageBody(false);

        UserVintage userVintage = DatabaseHelper.getUserVintageDao2().load(localUserVintageId);
        if(userVintage != null){
            // Without a server id the request is skipped but the local clear below still runs; a
            // non-2xx response counts as done, and only an IOException retries.
            if(userVintage.getId() != null) {
                try {
                    SessionManager.getInstance().getApi().wishlistUserVintage(userVintage.getId(), requestBody).execute();
                } catch (IOException e) {
                    return ListenableWorker.Result.retry();
                }
            }
            // A stopped earlier run (replaced by a newer removal, or preempted and run again) had
            // onStopped write the old date back; the removal went on, so it is cleared again.
            if(userVintage.getVintage_id() != null){
                List<UserVintage> resultList = DatabaseHelper.getUserVintageDao2().queryBuilder().where(UserVintageDao.Properties.User_id.eq(CoreApplication.getUserId()), new WhereCondition[]{UserVintageDao.Properties.Vintage_id.eq(userVintage.getVintage_id())}).list();
                for(UserVintage vintage:resultList){
                    vintage.setWishlisted_at(null);
                    vintage.update();
                }
                postEvent(new UserVintageList(resultList));
            }
            return ListenableWorker.Result.success();
        }
        return ListenableWorker.Result.success();
    }

    @Override
    public void onStopped() {
        Log.e("RemoveFromWishlistWorker","onStopped");
        // The date was saved at enqueue time and may be null.
        Date date = (Date)ConnectedWorker.deserialize(getInputData().getByteArray("date"));
        long localUserVintageId = getInputData().getLong("local_user_vintage_id", -1L);
        UserVintage userVintage = DatabaseHelper.getUserVintageDao2().load(localUserVintageId);
        if(userVintage != null && userVintage.getVintage_id() != null){
            List<UserVintage> resultList = DatabaseHelper.getUserVintageDao2().queryBuilder().where(UserVintageDao.Properties.User_id.eq(CoreApplication.getUserId()), new WhereCondition[]{UserVintageDao.Properties.Vintage_id.eq(userVintage.getVintage_id())}).list();
            for(UserVintage vintage:resultList){
                vintage.setWishlisted_at(date);
                vintage.update();
            }
            postEvent(new UserVintageList(resultList));
        }

    }
}
