/*
 * Deletes a cellar record on the server by its server id, retrying on an error status or a network
 * error. After a successful delete, it posts a StartEndRange event for the vintage. It then posts
 * the current user's local user-vintage rows for that vintage as a UserVintageList so listeners
 * can refresh.
 */
package com.soltator.workers;

import org.greenrobot.greendao.query.WhereCondition;

import org.greenrobot.greendao.query.QueryBuilder;

import android.content.Context;

import androidx.work.ListenableWorker;
import androidx.work.WorkerParameters;

import com.soltator.CoreApplication;
import com.soltator.databasemanager.vivinomodels.UserVintage;
import com.soltator.databasemanager.vivinomodels.UserVintageDao;

import soltator.database.DatabaseHelper;

import app.model2.StartEndRange;
import app.model2.UserVintageList;

import java.io.IOException;
import java.util.List;


import app.network2.SessionManager;

public class DeleteCellarRecordWorker extends ConnectedWorker {
    public DeleteCellarRecordWorker(Context context, WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @Override
    public ListenableWorker.Result performWork() {

        final long vintageId = getInputData().getLong("vintage id", -1L);
        final long serverId = getInputData().getLong("server id", -1L);

        // Either id missing gives failure, which WorkManager does not retry.
        if (vintageId == -1L || serverId == -1L) {
            return ListenableWorker.Result.failure();
        }

        try {
            // An unsuccessful response status or an IOException leads to Retry.
            if (!SessionManager.getInstance().getRestInterface().deleteCellarRecord(serverId).execute().isSuccessful()) {
                return ListenableWorker.Result.retry();
            }

            // Posted only after the server confirmed the delete.
            postEvent(new StartEndRange(vintageId, 0L, true));
            final QueryBuilder qb = DatabaseHelper.getUserVintageDao2().queryBuilder();
            // greenDAO joins the conditions with AND, so only the current user's rows for this
            // vintage match.
            qb.where(UserVintageDao.Properties.User_id.eq(CoreApplication.getUserId()), new WhereCondition[] { UserVintageDao.Properties.Vintage_id.eq(vintageId)});
            final List<UserVintage> cellarList = qb.list();
            // The list may be empty; it is sent as found, and no local rows are changed here.
            postEvent(new UserVintageList(cellarList));

        } catch (IOException e) {
            return ListenableWorker.Result.retry();
        }
        return ListenableWorker.Result.success();
    }
}
