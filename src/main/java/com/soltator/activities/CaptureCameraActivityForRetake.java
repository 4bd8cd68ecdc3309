/*
 * Runs a second shot of an existing label photo. onCreate loads the label scan named by the
 * "local_label_id" extra and its user vintage, and finishes early if either is missing. Otherwise
 * it puts a CameraFragmentForRetake in fragment_container. EventBus events, delivered only between
 * onStart and onStop, drive the flow: a FileDownloadOptions event stores the new photo and opens
 * ScanningFragmentForRetake over the camera. That fragment then calls back through RetakeHost:
 * onRetake goes back to the camera, onCancel hides it, and onDone replaces the old records with
 * new local ones and queues their upload.
 */
package com.soltator.activities;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;

import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import com.soltator.CoreApplication;
import com.soltator.camera.CameraFragmentForRetake;
import com.soltator.databasemanager.othermodels.MatchStatus;
import com.soltator.databasemanager.vivinomodels.LabelScan;
import com.soltator.databasemanager.vivinomodels.UserVintage;
import com.soltator.databasemanager.vivinomodels.WineImage;
import com.soltator.fragments.ScanningFragmentForRetake;

import analytics.Analytics;

import soltator.database.DatabaseHelper;

import app.model2.CameraReadyEvent;
import app.model2.FileDownloadOptions;
import app.model2.IdHolder;
import app.model2.LabelScanList;
import app.model2.ScanViewHolder;
import app.model2.ShutterEvent;
import app.model2.UserVintageHolder;
import app.model2.UserVintageList;

import app.feed.ImageFileHelper;

import androidx.core.app.ActivityCompat;

import androidx.core.content.ContextCompat;

import java.io.File;
import java.util.Collections;

import app.jobs.DeleteLabelJob;
import app.jobs.DeleteUserVintageJob;
import app.jobs.RequeueLabelScansJob;
import app.jobs.SaveLabelImageJob;
import app.jobs.UploadLabelScanJob;

import app.launch.ActivityLauncher;

import app.listeners2.ModeCancelListener;
import app.listeners2.RetakeFadeOutTask;

import org.greenrobot.eventbus.ThreadMode;

import helpers.ApiRequestHelper;

import settings.NetworkUtils;

import soltator.web.app.R;

public class CaptureCameraActivityForRetake extends BaseActivity implements ScanningFragmentForRetake.RetakeHost {
    /**
     * Request code passed to requestPermissions in onResume and matched in
     * onRequestPermissionsResult.
     */
    private static final int REQUEST_CODE_CAMERA = 1;

    /**
     * Loaded once in onCreate from the label scan. onDone and the FileDownloadOptions handler
     * assume it is non-null, which onCreate ensures by finishing otherwise.
     */
    public UserVintage userVintage;
    public Long localLabelId;
    /**
     * Set by the FileDownloadOptions handler when a photo is captured. getImageFile hands it to
     * the scanning fragment, and onDone needs it to be set before it runs.
     */
    public File photoFile;

    @Override
    public void onRetake() {
        // If the camera fragment still exists it is reused and resumed; only when it is gone is a
        // fresh one added.
        CameraFragmentForRetake cameraFragment = (CameraFragmentForRetake) getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        if (cameraFragment != null) {
            // The dummy view fades in to cover the switch from the scanning screen back to the
            // preview.
            dummyView.setVisibility(View.VISIBLE);
            dummyView.animate().alpha(1f);
            final View container = findViewById(R.id.fragment_container);
            // The camera is shown again no sooner than 2 seconds after the last capture. For
            // example, with a capture at 10000 ms and a retake at 10500 ms, 10000 > 8500, so the
            // delay is 10000 - 8500 = 1500 ms and the camera returns at 12000 ms.
            if (lastCaptureTime > System.currentTimeMillis() - 2000) {
                container.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                scanningContainer.setVisibility(View.INVISIBLE);
                container.setVisibility(View.VISIBLE);
                container.setAlpha(1f);
                // onResume is called directly on the fragment to restart the preview, because the
                // activity itself is not being resumed here.
                cameraFragment.onResume();
                    }
                }, lastCaptureTime - (System.currentTimeMillis() - 2000));
            }
            else {
                scanningContainer.setVisibility(View.INVISIBLE);
                container.setVisibility(View.VISIBLE);
                container.setAlpha(1f);
                cameraFragment.onResume();
            }
        }
        else {
            FragmentManager supportFragmentManager = getSupportFragmentManager();
            FragmentTransaction transaction = supportFragmentManager.beginTransaction();
            transaction.add(R.id.fragment_container, new CameraFragmentForRetake());
            transaction.commit();
        }
    }

    @Override
    public File getImageFile() {
        return photoFile;
    }

    @Override
    public void onCancel() {
        // Skipped while finishing, because the fragments and views may already be torn down.
        if (isFinishing()) {
            return;
        }

        View scanningView = getSupportFragmentManager().findFragmentById(R.id.scanning_fragment_container).getView();
        if (scanningView != null) {
            // Restore alpha value
            scanningView.setAlpha(1f);
        }

        View container = findViewById(R.id.fragment_container);
        if (container != null) {
            // Hiding the camera container and pausing the fragment stops the preview while the
            // scanning screen stays up. onRetake undoes both steps.
            container.setVisibility(View.INVISIBLE);
        }
        CameraFragmentForRetake cameraFragment = (CameraFragmentForRetake) getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        if (cameraFragment != null) {
            cameraFragment.onPause();
        }
    }

    /**
     * Time in milliseconds of the last capture. It is written by the FileDownloadOptions handler
     * and read by onRetake to hold the 2-second gap.
     */
    public long lastCaptureTime;

    @Override
    public void onBackPressed() {
        // While the scanning result is showing, back returns to the camera instead of leaving the
        // activity.
        if (scanningContainer.getVisibility() == View.VISIBLE) {
            onRetake();
            return;
        }
        CameraFragmentForRetake cameraFragment = (CameraFragmentForRetake) getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        if (cameraFragment != null) {
            // The presenter is marked as closing before super.onBackPressed finishes the activity.
            cameraFragment.cameraPresenter.setClosing(true);
        }
        super.onBackPressed();
    }

    /**
     * The dummy view is faded in by onRetake. The scanning container is shown on capture, and its
     * visibility tells onBackPressed which screen is active.
     */
    public View dummyView;
    public View scanningContainer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        // The layout is chosen by screen shape. For 1920x1080 the ratio is 1.78, which is above
        // 4/3, so activity_camera is used. For 1024x768 the ratio is exactly 1.333, which is not
        // greater, so activity_camera43 is used.
        double aspectRatio = (double) displayMetrics.heightPixels / (double) displayMetrics.widthPixels;
        if (aspectRatio > 4.0 / 3.0) {
            setContentView(R.layout.activity_camera);
        } else {
            setContentView(R.layout.activity_camera43);
        }

        scanningContainer = findViewById(R.id.scanning_fragment_container);
        dummyView = findViewById(R.id.dummy);

        // A missing extra gives -1, for which load is expected to find no scan, so the activity
        // finishes below.
        localLabelId = getIntent().getLongExtra("local_label_id", -1);
        LabelScan scan = DatabaseHelper.getLabelScanDao2().load(localLabelId);

        if (scan == null) {
            Log.w(CaptureCameraActivityForRetake.class.getSimpleName(), "no label");
            supportFinishAfterTransition();
            return;
        }
        userVintage = scan.getUserVintage();
        if (userVintage == null) {
            Log.w(CaptureCameraActivityForRetake.class.getSimpleName(), "no user vintage");
            supportFinishAfterTransition();
            return;
        }

        // After a recreation the FragmentManager restores the camera fragment itself. Adding one
        // here only on a fresh start avoids two fragments in the same container.
        if (savedInstanceState == null) {
            FragmentManager supportFragmentManager = getSupportFragmentManager();
            FragmentTransaction transaction = supportFragmentManager.beginTransaction();
            transaction.add(R.id.fragment_container, new CameraFragmentForRetake());
            transaction.commit();
        }

        // The running count of this event is sent as a property. A failure while tracking is
        // logged and does not stop the screen from opening.
        Integer eventCount = analyticsTracker.getEventCount(Analytics.AnalyticsEvent.CAMERA_FLOW_SCREEN_SHOW);
        try {
            analyticsTracker.trackEvent(Analytics.AnalyticsEvent.CAMERA_FLOW_SCREEN_SHOW, "Event occurences", eventCount);
        } catch (Exception e) {
            Log.e(CaptureCameraActivityForRetake.class.getSimpleName(),"error",e);
        }
    }

    /**
     * Without a threadMode this runs on the thread that posted the event. It only queues a job
     * that requeues the listed scans.
     */
    @Subscribe
    public void onEvent(LabelScanList labelScanList) {
        jobManager.addJobInBackground(new RequeueLabelScansJob(labelScanList.scans));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CameraReadyEvent event) {
        // Posting to the preview view runs the fade-out task on a later pass of the main loop,
        // after the view's pending work.
        findViewById(R.id.camera_preview).post(new RetakeFadeOutTask(this));
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_CODE_CAMERA: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0) {
                    // permission denied
                    if (grantResults[0] == PackageManager.PERMISSION_DENIED) {
                        supportFinishAfterTransition();
                    }
                } else {
                    supportFinishAfterTransition();
                }

                return;
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // This check runs on every resume, so the request is made again each time the user returns
        // without having granted access.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            shouldShowRequestPermissionRationale(Manifest.permission.CAMERA);
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.CAMERA}, REQUEST_CODE_CAMERA);
        }

    }

    @Override
    public void onStart() {
        super.onStart();
        // Registering in onStart and unregistering in onStop means events posted while the
        // activity is stopped are not delivered here.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        CameraFragmentForRetake cameraFragment = (CameraFragmentForRetake) getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        if (cameraFragment != null) {
            // The flash is switched off when the screen stops, so it is not left on.
            cameraFragment.cameraPresenter.setFlashMode("flash_off");
        }
        super.onStop();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ScanViewHolder scanViewHolder) {
        ActivityLauncher.openLabelScanDetails(this, scanViewHolder.scan, scanViewHolder.userVintage, scanViewHolder.view, null);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(FileDownloadOptions options) {
        // Handles a capture result. It stores the file, opens the scanning fragment for this user
        // vintage with the overwrite flag as "accepted", and stamps lastCaptureTime for onRetake.
        UserVintage vintage = this.userVintage;
        File file = options.file;
        boolean overwrite = options.overwrite;

        this.photoFile = file;
        this.scanningContainer.setVisibility(View.VISIBLE);
        Fragment fragment = new ScanningFragmentForRetake();
        Bundle bundle = new Bundle();
        bundle.putLong("wine_id", vintage.getLocal_id());
        bundle.putBoolean("accepted", overwrite);
        fragment.setArguments(bundle);
        FragmentManager supportFragmentManager = this.getSupportFragmentManager();
        FragmentTransaction transaction = supportFragmentManager.beginTransaction();
        transaction.replace(R.id.scanning_fragment_container, fragment, null);
        transaction.commit();
        this.lastCaptureTime = System.currentTimeMillis();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ShutterEvent event) {
        // The "First photo" KPI is sent at most once. The flag is set only after an online send,
        // so shutters taken while offline leave it unset and a later one can still send it.
        boolean labelCaptured = preferences.getBoolean("GA_LabelCaptured", false);
        if (NetworkUtils.isOnline() && !labelCaptured) {
            analyticsTracker.trackSignup("Main KPIs", "First photo", "First photo", 1L);
            ApiRequestHelper.putBoolean(preferences, "GA_LabelCaptured", true);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(UserVintageHolder userVintageHolder) {
        // A copy of the label image is saved only when the "save_photo" setting is on and storage
        // permission is already granted. Its name is the label_hint string plus the capture time
        // in whole seconds, so 1234567 ms gives "_1234.jpg" after the hint.
        if (preferences.getBoolean("save_photo", false) &&
                ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            String filename = getApplicationContext().getString(R.string.label_hint) + "_" + System.currentTimeMillis() / 1000 + ".jpg";
            jobManager.addJobInBackground(new SaveLabelImageJob(userVintageHolder.userVintage, filename));
        }
    }

    @Override
    public void onDone() {
        // The delete jobs are queued with the current ids before those ids are cleared further
        // down, so the jobs receive the old values.
        jobManager.addJobInBackground(new DeleteUserVintageJob(userVintage.getId()));
        jobManager.addJobInBackground(new DeleteLabelJob(userVintage.getLabelScan().getId(), userVintage.getLabelScan().getProcessing_id()));
        // The scan is marked RetryFailedUpload and linked to a new WineImage that points at the
        // retaken file in the large-image cache.
        userVintage.getLabelScan().setMatch_status(MatchStatus.RetryFailedUpload);

        WineImage wineImage = new WineImage();
        wineImage.setLocation(photoFile.getName());
        wineImage.setVariation_large(Uri.parse("file://" + ImageFileHelper.getLargeImageCacheDir() + photoFile.getName()));
        DatabaseHelper.getWineImageDao2().insertOrReplace(wineImage);

        userVintage.getLabelScan().setUser_id(CoreApplication.getUserId());
        userVintage.getLabelScan().setWineImage(wineImage);
        userVintage.getLabelScan().update();

        // Clearing the ids leaves local rows without ids for the upload job, which is then queued
        // by the scan's local id.
        userVintage.setId(null);
        userVintage.update();
        userVintage.getLabelScan().setId(null);
        userVintage.getLabelScan().update();

        UserVintageList userVintageList = new UserVintageList(Collections.singletonList(userVintage));
        EventBus.getDefault().post(userVintageList);
        jobManager.addJobInBackground(new UploadLabelScanJob(userVintage.getLabelScan().getLocal_id()));

        EventBus.getDefault().post(new IdHolder(userVintage.getLabelScan().getLocal_id()));

        // When online, a progress dialog stays up with a cancel listener attached. When offline,
        // the activity finishes right away and the queued upload job is left to run later.
        if (NetworkUtils.isOnline()) {
            ProgressDialog.show(this, null, getString(R.string.uploading_photo_string), true, true, new ModeCancelListener(this, 0));
        } else {
            supportFinishAfterTransition();
        }
    }
}
