/*
 * Rebuilds the locally stored price data for the current user's wines. It empties the price
 * availability, market price and median tables and clears cached vintage and user vintage
 * entities. It then walks the user's user vintages that have a vintage id and passes those ids to
 * PriceUtils.fetchPriceAvailabilities in batches of up to 50.
 */
package com.soltator.workers;

import com.soltator.CoreApplication;

import org.greenrobot.greendao.query.WhereCondition;

import org.greenrobot.greendao.query.QueryBuilder;

import android.content.Context;
import android.os.Handler;

import androidx.annotation.NonNull;
import androidx.work.ListenableWorker;
import androidx.work.WorkerParameters;

import com.soltator.databasemanager.vivinomodels.UserVintage;
import com.soltator.databasemanager.vivinomodels.UserVintageDao;

import app.feed.PriceUtils;

import java.util.ArrayList;

import org.greenrobot.greendao.query.LazyList;

import soltator.database.DatabaseHelper;

public class DownloadPriceAvailabilityWorker extends ConnectedWorker {

    public DownloadPriceAvailabilityWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @NonNull
    @Override
    public ListenableWorker.Result performWork() {
        Handler handler = PriceUtils.mainHandler;

        // Delete all previous price data in the database
        DatabaseHelper.getPriceAvailabilityDao2().deleteAll();
        DatabaseHelper.getMarketPriceDao2().deleteAll();
        DatabaseHelper.getMedianDao2().deleteAll();

        // detachAll clears greenDAO's identity scope, so later loads read rows from the database
        // instead of returning cached entity objects.
        DatabaseHelper.getVintageDao2().detachAll();
        DatabaseHelper.getUserVintageDao2().detachAll();

        // Go through the user vintages
        ArrayList<Long> vintageIds = new ArrayList<>(50);
        QueryBuilder queryBuilder = DatabaseHelper.getUserVintageDao2().queryBuilder();
        queryBuilder.where(UserVintageDao.Properties.User_id.eq(CoreApplication.getUserId()),
                new WhereCondition[]{UserVintageDao.Properties.Vintage_id.isNotNull()});
        LazyList list = queryBuilder.listLazy();
        for (Object item : list) {
            UserVintage userVintage = (UserVintage) item;
            vintageIds.add(userVintage.getVintage_id());
            // With 120 matching rows, two full batches of 50 are sent inside the loop and the
            // remaining 20 after it.
            if (vintageIds.size() == 50) {
                PriceUtils.fetchPriceAvailabilities(vintageIds);
                vintageIds.clear();
            }
        }

        if (!vintageIds.isEmpty()) {
            PriceUtils.fetchPriceAvailabilities(vintageIds);
        }
        // A lazy list keeps its database cursor open until it is closed.
        list.close();

        return ListenableWorker.Result.success();
    }
}
