/*
 * Replaces the current user's wine library with a fresh copy from the API. performWork runs
 * SyncTask, and then resetTemporaryTables clears the tables filled from the backend while keeping
 * user vintages and reviews tied to label scans that are still 'Offline'. downloadPage then
 * fetches the library 100 records at a time and hands each page to a DownloadTask on a shared
 * thread pool. The first page posts MainActivityLauncher, a full first page also shows a progress
 * notification, and the last page records the next update time.
 */
package com.soltator.workers;

import crash.CrashReporter;

import retrofit2.Response;

import androidx.work.ExistingWorkPolicy;

import locator.ServiceLocator;

import org.greenrobot.eventbus.EventBus;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;

import com.squareup.picasso.Picasso;
import androidx.work.Data;
import androidx.work.WorkerParameters;

import com.soltator.CoreApplication;
import com.soltator.MainToastRunnable;
import com.soltator.MyApplication;
import com.soltator.restmanager.vivinomodels.UserVintageBackend;

import app.feed.ImageUrlHelper;
import app.feed.NotificationHelper;
import app.feed.ProfileUtils;
import app.feed.UserVintageUris;

import dispatch.DownloadTask;

import app.injection.AnalyticsProvider;
import app.tracking.AnalyticsTracker;
import app.injection.ComponentProvider;

import app.model2.MainActivityLauncher;
import app.model2.SyncTask;

import app.network2.SessionManager;

import java.io.IOException;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;


import soltator.database.DatabaseHelper;

import soltator.web.app.R;

/**
 * Worker that empties the local user wine data tables and downloads them again from the API.
 */
public class DownloadUserWineDataWorker extends ConnectedWorker {

    /**
     * Static, so a single pool of five threads is shared by every run of this worker in the
     * process.
     */
    public static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(5);
    public DatabaseHelper database;

    public DownloadUserWineDataWorker(@NonNull Context context, @NonNull WorkerParameters params) {
        super(context, params);
    }

    @Override
    public Result performWork() {
        ComponentProvider componentProvider = ServiceLocator.get(getApplicationContext(), ComponentProvider.class);
        database = componentProvider.getComponent();

        long currentTimeMillis = System.currentTimeMillis();
        long userId = CoreApplication.getUserId();
        // Without a logged-in user id there is nothing to download, so only the launcher event is
        // posted.
        if (userId > 0) {
            try {
                // Perform sync
                new SyncTask().run();
                resetTemporaryTables();
                downloadPage(0);
                ProfileUtils.updateHowDoYouLikePref(CoreApplication.instance.getPreferences());
            } catch (Exception e) {
                Log.e(DownloadUserWineDataWorker.class.getSimpleName(), "Exception: ", e);
                CrashReporter.getInstance().log("DownloadUserWineDataJob.onRun");
                CrashReporter.getInstance().recordException(e);
                EventBus.getDefault().post(new MainActivityLauncher());
            } catch (Throwable e) {
                Log.e(DownloadUserWineDataWorker.class.getSimpleName(), "Throwable: ", e);
            }
        } else {
            EventBus.getDefault().post(new MainActivityLauncher());
        }

        // Every path ends in success, so WorkManager never retries this download on its own.
        return Result.success();
    }

    /**
     * Resets the temporary tables that store vintages scanned with label scan but waiting to be matched.
     */
    public final void resetTemporaryTables() {
        // Save vintage relationships on Local Label scans
        try {
            // CREATE TABLE ... AS fails if USER_VINTAGE_TMP already exists; in that case the catch
            // skips the delete and reinsert, and USER_VINTAGE keeps all its rows.
            database.db.execSQL("CREATE TABLE USER_VINTAGE_TMP AS " +
                    "SELECT uv.* FROM USER_VINTAGE uv " +
                    "JOIN LABEL_SCAN ls ON uv.LOCAL_LABEL_ID = ls.LOCAL_ID " +
                    "WHERE ls.MATCH_STATUS = 'Offline'");
            DatabaseHelper.getUserVintageDao2().deleteAll();
            database.db.execSQL("INSERT INTO USER_VINTAGE SELECT * FROM USER_VINTAGE_TMP");
        } catch (Exception ignored) {
        }
        // The drop runs outside the try, so the copy is removed whether or not the copy succeeded.
        DatabaseHelper.getInstance().db.execSQL("DROP TABLE IF EXISTS USER_VINTAGE_TMP");
        // Save reviews on Local Label scans
        try {
            // This join reads USER_VINTAGE after it was cut down above, so only reviews of the
            // kept offline user vintages survive.
            database.db.execSQL("CREATE TABLE REVIEW_TMP AS " +
                    "SELECT r.* FROM REVIEW r " +
                    "JOIN USER_VINTAGE uv ON r.LOCAL_ID = uv.REVIEW_ID " +
                    "JOIN LABEL_SCAN ls ON uv.LOCAL_LABEL_ID = ls.LOCAL_ID " +
                    "WHERE ls.MATCH_STATUS = 'Offline'");
            DatabaseHelper.getReviewDao2().deleteAll();
            database.db.execSQL("INSERT INTO REVIEW SELECT * FROM REVIEW_TMP");
        } catch (Exception ignored) {
        }
        database.db.execSQL("DROP TABLE IF EXISTS REVIEW_TMP");
        // Reset tables filled from the backend
        DatabaseHelper.getVintageDao2().deleteAll();
        // LABEL_SCAN is cleared only at this point because both copies above join on it.
        DatabaseHelper.getLabelScanDao2().deleteAll();
        DatabaseHelper.getWineDao2().deleteAll();
        DatabaseHelper.getWineryDao2().deleteAll();
    }

    /**
     * Downloads a page of 100 user vintages, with the given offset.
     *
     * @param range the offset of the page to download.
     * @throws IOException if the request fails.
     */
    public static void downloadPage(final int range) throws IOException {
        AnalyticsTracker analytics = ServiceLocator.get(CoreApplication.instance, AnalyticsProvider.class).getAnalytics();

        // Example with 250 records: offsets 0 and 100 return full pages and recurse, and offset
        // 200 returns 50 records and ends with saveLastUpdateTime. With exactly 200 records, the
        // call at offset 200 returns an empty page and ends the same way.
        Response result = SessionManager.getInstance().getApi()
                .getUserVintages(range, 100).execute();

        // An unsuccessful response ends the chain without saving an update time.
        if (result.isSuccessful()) {
            final List<UserVintageBackend> ratings = (List<UserVintageBackend>) result.body();
            int size = ratings.size();
            DownloadTask task = new DownloadTask(ratings, size, analytics, 2);
            // The page is processed on EXECUTOR while this thread goes on to fetch the next page.
            EXECUTOR.submit(task);

            if (range == 0) {
                // Start main activity
                EventBus.getDefault().post(new MainActivityLauncher());
                // A full first page means more pages follow, so only then are the long-download
                // notification and toast shown.
                if (size == 100) {
                    // Show notification
                    CoreApplication.instance.getPreferences().edit().putBoolean("downloading_user_wine_data", true).apply();

                    // Create the notification to be shown
                    MyApplication context = MyApplication.instance;
                    NotificationHelper.createNotificationChannel(context, context.notificationManager);

                    Bitmap large = BitmapFactory.decodeResource(context.getResources(),
                            R.mipmap.ic_launcher);

                    NotificationCompat.Builder notification = new NotificationCompat.Builder(context, context.getString(R.string.default_notification_channel_id));
                    notification.setContentTitle(context
                            .getString(R.string.downloading_your_wine_library));
                    notification.setSmallIcon(R.drawable.ic_notification);
                    notification.setLargeIcon(large);
                    notification.setProgress(0, 0, true);

                    // The notification id is fixed, so a later notify or cancel with the same id
                    // acts on this notification.
                    context.notificationManager.notify(8475, notification.build());
                    new Handler(Looper.getMainLooper()).post(new MainToastRunnable(R.string.downloading_your_wine_library_toast));

                    downloadPage(size);
                } else { // Finished
                    saveLastUpdateTime();
                }
            } else {
                if (size == 100) {
                    downloadPage(range + size);
                } else { // Finished
                    saveLastUpdateTime();
                }
            }
        }
    }

    public static void enqueueDownload() {
        // Appended to the same "queue_user_vintage" chain that DeleteWineWorker uses, so a
        // download waits for any queued deletions ahead of it.
        enqueueUniqueWork("queue_user_vintage", Data.EMPTY, DownloadUserWineDataWorker.class, ExistingWorkPolicy.APPEND);
    }

    /**
     * Stores each record for the current user, then prefetches one image per record into Picasso's
     * cache with fetch(). It uses the user's own image when that has a location, and otherwise the
     * vintage's image.
     */
    public static void downloadImages(List<UserVintageBackend> ratings) {
        for (UserVintageBackend vintage : ratings) {
            // Save user vintage to database
            UserVintageUris.saveBackend(vintage, CoreApplication.getUserId(), true, false);
            // Download images
            if (vintage.image != null && !TextUtils.isEmpty(vintage.image.getLocation())) {
                Uri imageUri = Uri.parse(ImageUrlHelper.normalizeUrl(vintage.image.getLocation()));
                Picasso.get().load(imageUri).fetch();
            } else if (vintage.vintage != null && vintage.vintage.image != null && !TextUtils.isEmpty(vintage.vintage.image.getLocation())) {
                // Use the vintage image
                Uri imageUri = Uri.parse(ImageUrlHelper.normalizeUrl(vintage.vintage.image.getLocation()));
                Picasso.get().load(imageUri).fetch();
            }
        }
    }

    public static void saveLastUpdateTime() {
        System.currentTimeMillis();
        Date date = new Date();
        SharedPreferences.Editor edit = CoreApplication.instance.getPreferences().edit();
        String str = "next_update_time_" + CoreApplication.getUserId();
        String tag = ProfileUtils.TAG;
        Calendar instance = Calendar.getInstance();
        instance.setTime(date);
        // Field 2 is Calendar.MONTH, so the stored next update time is six months after now.
        instance.add(2, 6);
        // The next update time is stored under a key that includes the user id, while the
        // last-modified time uses a single shared key.
        edit.putLong(str, instance.getTime().getTime()).putLong("pref_key_last_modified", date.getTime()).apply();
        CoreApplication.instance.getPreferences().edit().remove("start_main_activity").apply();
    }
}
