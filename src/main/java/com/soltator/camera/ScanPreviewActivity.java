/*
 * Shows the scanning screen for a user vintage stored in the database, looked up from the
 * local_wine_id intent extra. onCreate checks that the vintage has a label image whose file
 * exists, and then adds a ScanningScreenFragment; otherwise it finishes without showing anything.
 * EventBus handlers, registered only between onStart and onStop, react to the scan's outcomes. A
 * label-scan intent moves on to UnmatchedPreviewActivity, a user-vintage context opens vintage
 * details, and an error message hides the scanning animation and shows a dialog. onRetake decides
 * whether to close the activity or go back to picking an image.
 */
package com.soltator.camera;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.camera.ui.FinishOnClickListener;
import app.camera.ui.ViewMode;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import com.soltator.activities.BaseActivity;
import com.soltator.activities.UnmatchedPreviewActivity;
import com.soltator.databasemanager.vivinomodels.UserVintage;
import com.soltator.databasemanager.vivinomodels.WineImage;
import com.soltator.fragments.ScanningFragment;

import app.click.ScanningScreenFragment;

import app.feed.AnalyticsScreen;
import app.feed.VintageDetailsLauncher;
import app.feed.ImageUriResolver;

import androidx.core.content.ContextCompat;

import java.io.File;

import app.model2.ErrorMessage;
import app.model2.LabelScanIntent;
import app.model2.UserVintageContext;

import org.greenrobot.eventbus.ThreadMode;

import soltator.database.DatabaseHelper;

import soltator.web.app.R;

/**
 * Shows the scanning screen for a previously saved label image.
 */
public class ScanPreviewActivity extends BaseActivity
        implements ScanningScreenFragment.ScanningHost {
    /**
     * Kept so the error handler can hide its scanning views; on recreation from saved state it is
     * taken back from the fragment manager.
     */
    public ScanningFragment scanningFragment;

    /**
     * Nothing extra happens when the scan completes; the outcomes arrive as the events handled
     * below.
     */
    @Override
    public void onScanDone() {

    }

    @Override
    public File getCapturedFile() {
        // There is no captured file here, because the image comes from the stored vintage loaded
        // in onCreate.
        return null;
    }

    @Override
    public void onRetake() {
        // When launched with the fromsendto extra, retaking simply closes the screen. Otherwise,
        // without camera permission, the image picker is opened in SINGLE mode before closing, and
        // with permission the activity just closes.
        if (getIntent().getBooleanExtra("fromsendto", false)) {
            finish();
        } else {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                Intent intent = new Intent(this, ImportPictureActivity.class);
                intent.putExtra("mode", ViewMode.SINGLE);
                startActivity(intent);
            }
            finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_importscan);
        // The fragment is built only on first creation; after recreation the fragment manager
        // restores it and the else branch finds it again.
        if (savedInstanceState == null) {
            // The id defaults to -1 when the extra is absent.
            Long localUserVintageId = getIntent().getLongExtra("local_wine_id", -1);

            UserVintage userVintage = DatabaseHelper.getUserVintageDao2().load(localUserVintageId);

            WineImage wineImage = userVintage == null ? null :
                    userVintage.getLabelScan().getWineImage();

            Uri imageUri = ImageUriResolver.getImageUri(wineImage);

            // If the vintage, its label image or the resolved URI is missing, the activity ends
            // with no UI.
            if (userVintage == null || userVintage.getLabelScan().getWineImage() == null || imageUri == null) {
                finish();
                return;
            }

            File capturedImage = new File(imageUri.getPath());

            // The URI path must point to an existing file, or the activity closes.
            if (!capturedImage.exists()) {
                finish();
                return;
            }

            scanningFragment = ScanningScreenFragment.newInstance(userVintage, true, true, false);
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction transaction = fm.beginTransaction();
            transaction.add(R.id.scanning_fragment_container, scanningFragment);
            transaction.commit();
        } else {
            // The restored fragment is recovered from its container id so the error handler can
            // still reach its views.
            scanningFragment = (ScanningFragment) getSupportFragmentManager()
                    .findFragmentById(R.id.scanning_fragment_container);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LabelScanIntent wineInfoIntent) {
        // The event's intent is redirected to UnmatchedPreviewActivity, and its extras are passed
        // as the activity options bundle; this screen then finishes after any shared-element
        // transition.
        Intent intent = wineInfoIntent.intent;
        intent.setClass(this, UnmatchedPreviewActivity.class);
        ContextCompat.startActivity(this, intent, wineInfoIntent.extras);
        supportFinishAfterTransition();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registration is paired with onStop, so these handlers run only while the activity is
        // started.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(UserVintageContext event) {
        // The launcher is built for the activity carried by the event, with no request code and
        // SCAN as the source screen.
        VintageDetailsLauncher launcher = new VintageDetailsLauncher(event.activity);

        launcher.setUserVintage(event.userVintage);
        launcher.sharedView = event.view;
        launcher.requestCode = null;
        launcher.fromScreen = AnalyticsScreen.SCAN;
        launcher.openVintageDetails();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ErrorMessage event) {
        // The scanning animation: the flipper and the step indicator over the label.
        scanningFragment.scanningFlipper.setVisibility(View.GONE);
        scanningFragment.stepIndicator.setVisibility(View.GONE);
        // The dialog cannot be cancelled, so its positive button is the only way to close it.
        String errorMessage = event.message;

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.error);
        builder.setMessage(errorMessage);
        builder.setPositiveButton(android.R.string.yes, new FinishOnClickListener(this));
        builder.setCancelable(false);
        builder.show();
    }
}
