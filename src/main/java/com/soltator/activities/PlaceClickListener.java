/*
 * Handles a tap on a place in the scanned-at list and ends the owning activity with a result. When
 * the list was opened from AddPriceActivity, or was asked only to provide data, it returns the
 * place's local id. Otherwise it makes sure the activity has a user vintage, creating one when
 * needed with a label scan and with the wishlist date and largest cellar count copied from the
 * user's earlier records of the same vintage. It then sets the scan location, saves, posts the
 * local id on the EventBus, queues jobs, tracks analytics and returns the user vintage's local id.
 */
package com.soltator.activities;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import app.feed.LabelScanHelper;
import com.soltator.CoreApplication;
import com.soltator.databasemanager.vivinomodels.LabelScan;
import com.soltator.databasemanager.vivinomodels.Place;
import com.soltator.databasemanager.vivinomodels.UserVintage;
import com.soltator.databasemanager.vivinomodels.UserVintageDao;

import java.util.Date;

import analytics.Analytics;

import org.greenrobot.eventbus.EventBus;

import soltator.database.DatabaseHelper;

import app.model2.UserIdHolder;

import app.jobs.EditLabelJob;
import app.jobs.LocationUserVintageJob;

import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;

import org.greenrobot.greendao.Property;

public class PlaceClickListener implements View.OnClickListener {
    /**
     * A view holder whose activity field carries all the state read and written here: fromSource,
     * provideData, userVintage, vintage, labelScan, eventBus and analyticsTracker.
     */
    public final ScannedAtOfflineActivity.PlaceViewHolder scannedActivity;
    public final Place place;

    public PlaceClickListener(ScannedAtOfflineActivity.PlaceViewHolder placeViewHolder, Place place) {
        this.scannedActivity = placeViewHolder;
        this.place = place;
    }

    @Override
    public void onClick(View v) {

        // The comparison ignores case, and a null fromSource does not match, so it falls through
        // to the else branch.
        if ("AddPriceActivity".equalsIgnoreCase(scannedActivity.activity.fromSource)) {
            Intent data = new Intent();
            data.putExtra("localLocationId", place.getLocal_id());
            scannedActivity.activity.setResult(Activity.RESULT_OK, data);
            scannedActivity.activity.finish();
        } else {
            // Gives the same result as the AddPriceActivity case, and the return skips all
            // database work.
            if (scannedActivity.activity.provideData) {
                Intent data = new Intent();
                data.putExtra("localLocationId", place.getLocal_id());
                scannedActivity.activity.setResult(Activity.RESULT_OK, data);
                scannedActivity.activity.finish();
                return;
            }

            // Captured before the field is filled below, so the later EditLabelJob check still
            // knows the record was newly created here.
            boolean isScannerFlow = scannedActivity.activity.userVintage == null;
            if (scannedActivity.activity.userVintage == null) {
                scannedActivity.activity.userVintage = new UserVintage();
                scannedActivity.activity.userVintage.setUser_id(CoreApplication.getUserId());
                scannedActivity.activity.userVintage.setLocal_vintage(scannedActivity.activity.vintage);
                scannedActivity.activity.userVintage.setCreated_at(new Date());
                // A new record always gets a label id, taken either from the activity's scan or
                // from a blank label scan created for the current user.
                if (scannedActivity.activity.labelScan != null) {
                    scannedActivity.activity.userVintage.setLocal_label_id(scannedActivity.activity.labelScan.getLocal_id());
                } else {
                    LabelScan labelScan = LabelScanHelper.create(CoreApplication.getUserId(), null, null, null);
                    scannedActivity.activity.userVintage.setLocal_label_id(labelScan.getLocal_id());
                }
                if (scannedActivity.activity.vintage != null) {
                    scannedActivity.activity.userVintage.setVintage_id(scannedActivity.activity.vintage.getId());
                    // get wishlisted at from previous user vintage
                    QueryBuilder<UserVintage> userVintageQB = DatabaseHelper.getUserVintageDao2().queryBuilder();
                    WhereCondition wistListedCondition = UserVintageDao.Properties.User_id.eq(CoreApplication.getUserId());
                    // Matches this user's rows for the same vintage that have a wishlist date;
                    // count() runs first so an empty match skips unique(), and limit(1) keeps
                    // unique() to one row.
                    userVintageQB.where(wistListedCondition, new WhereCondition[]{
                            UserVintageDao.Properties.Vintage_id.eq(scannedActivity.activity.vintage.getId()),
                            UserVintageDao.Properties.Wishlisted_at.isNotNull()});

                    long wishListedCount = userVintageQB.count();

                    if (wishListedCount > 0) {
                        userVintageQB.limit(1);
                        scannedActivity.activity.userVintage.setWishlisted_at(userVintageQB.unique().getWishlisted_at());
                    }

                    // get cellar count from previous user vintage
                    QueryBuilder<UserVintage> cellaredVintages = DatabaseHelper.getUserVintageDao2().queryBuilder();
                    WhereCondition existingCountCondition = UserVintageDao.Properties.User_id.eq(CoreApplication.getUserId());
                    cellaredVintages.where(existingCountCondition, new WhereCondition[]{
                            UserVintageDao.Properties.Vintage_id.eq(scannedActivity.activity.vintage.getId()),
                            UserVintageDao.Properties.Cellar_count.gt(0)});
                    // get biggest count
                    UserVintage biggestCount = cellaredVintages.orderDesc(UserVintageDao.Properties.Cellar_count).limit(1).unique();
                    if (biggestCount != null) {
                        scannedActivity.activity.userVintage.setCellar_count(biggestCount.getCellar_count());
                    }
                }
                // Stores the new row before the shared update() below, which runs for both new and
                // existing user vintages.
                DatabaseHelper.getUserVintageDao2().insertOrReplace(scannedActivity.activity.userVintage);
            }

            scannedActivity.activity.userVintage.setScan_location_id(place.getLocal_id());

            scannedActivity.activity.userVintage.update();
            EventBus.getDefault().post(new UserIdHolder(scannedActivity.activity.userVintage.getLocal_id()));

            // Only a newly created record without a known vintage id gets the label-edit job.
            if (isScannerFlow && scannedActivity.activity.userVintage.getVintage_id() == null) {
                scannedActivity.activity.eventBus.addJob(new EditLabelJob(scannedActivity.activity.userVintage, Boolean.TRUE, Boolean.TRUE));
            }

            scannedActivity.activity.eventBus.addJob(new LocationUserVintageJob(scannedActivity.activity.userVintage));

            // Arguments after the event are alternating property names and values.
            scannedActivity.activity.analyticsTracker.track(Analytics.AnalyticsEvent.WINE_ACTIVATION_ADDED_PLACE, "selection", "added new", "name", "locationName", "eventOccurences",
                    scannedActivity.activity.analyticsTracker.getEventCount(Analytics.AnalyticsEvent.WINE_ACTIVATION_ADDED_PLACE));


            Intent data = new Intent();
            // Uses a different key and value from the early branches: callers get the user
            // vintage's local id here, not the place's.
            data.putExtra("LOCAL_USER_VINTAGE_ID", scannedActivity.activity.userVintage.getLocal_id());
            scannedActivity.activity.setResult(Activity.RESULT_OK, data);

            scannedActivity.activity.finish();
        }
    }
}
