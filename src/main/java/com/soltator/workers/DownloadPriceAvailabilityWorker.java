package com.soltator.workers;

import android.content.Context;
import android.os.Handler;

import androidx.activity.result.d_2;
import androidx.annotation.NonNull;
import androidx.work.ListenableWorker;
import androidx.work.WorkerParameters;

import com.soltator.databasemanager.vivinomodels.UserVintage;
import com.soltator.databasemanager.vivinomodels.UserVintageDao;

import app.feed.PriceUtils;

import java.util.ArrayList;

import l00.g_2;
import l00.i_2;
import l00.k_2;

import soltator.database.DatabaseHelper;

public class DownloadPriceAvailabilityWorker extends ConnectedWorker {

    public DownloadPriceAvailabilityWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @NonNull
    @Override
    public ListenableWorker.Result performWork() {
        Handler handler = PriceUtils.handler;

        // Delete all previous price data in the database
        DatabaseHelper.getPriceAvailabilityDao2().deleteAll();
        DatabaseHelper.getMarketPriceDao2().deleteAll();
        DatabaseHelper.getMedianDao2().deleteAll();

        // Detaching clears the DAO identity caches, so the query below reads fresh rows rather
        // than cached entities.
        DatabaseHelper.getVintageDao2().detachAll();
        DatabaseHelper.getUserVintageDao2().detachAll();

        // Go through the user vintages
        ArrayList<Long> vintageIds = new ArrayList<>(50);
        i_2 queryBuilder = DatabaseHelper.getUserVintageDao2().queryBuilder();
        queryBuilder.a.a(d_2.g(UserVintageDao.Properties.User_id),
                new k_2[]{UserVintageDao.Properties.Vintage_id.e()});
        g_2 list = queryBuilder.l();
        for (Object item : list) {
            UserVintage userVintage = (UserVintage) item;
            vintageIds.add(userVintage.getVintage_id());
            // Ids go out in batches of 50, and the check after the loop sends the remainder. For
            // example, 120 ids are sent as 50, 50 and 20.
            if (vintageIds.size() == 50) {
                PriceUtils.fetchPriceAvailabilities(vintageIds);
                vintageIds.clear();
            }
        }

        if (!vintageIds.isEmpty()) {
            PriceUtils.fetchPriceAvailabilities(vintageIds);
        }
        // The lazy list holds an open cursor, so it must be closed after the loop.
        list.c.close();

        return new ListenableWorker.Result.Success();
    }
}
