package com.soltator.camera;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;

import androidx.test.core.app.ApplicationProvider;

import com.soltator.AppProcess;
import com.soltator.activities.CaptureCameraActivity;
import com.soltator.activities.ScanningWineListImageActivity;
import com.soltator.activities.UnmatchedMenuPreviewActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import app.camera.ui.ViewMode;
import app.network2.SessionManager;
import soltator.web.app.R;

/** A wine list photographed with the camera (its wine list mode) is uploaded and scanned; no wine on it is recognised. */
@RunWith(RobolectricTestRunner.class)
public class WineListScanTest {
    private ScanningWineListImageActivity scanning;

    /** The camera opened in wine list mode, as ActivityLauncher.openCaptureCamera opens it; the photo is taken. */
    @Before
    public void photographWineList() throws Exception {
        AppProcess.startWithServer();
        AppProcess.signUp("wes@example.com");
        shadowOf((Application) ApplicationProvider.getApplicationContext()).grantPermissions(Manifest.permission.CAMERA);
        Intent open = new Intent(ApplicationProvider.getApplicationContext(), CaptureCameraActivity.class).putExtra("arg_mode", ViewMode.WINE_LIST);
        CaptureCameraActivity camera = AppProcess.opened(Robolectric.buildActivity(CaptureCameraActivity.class, open).setup());
        ShadowLooper.idleMainLooper();
        LabelScanTest.tap(camera, R.string.takePhoto);
        Intent[] next = new Intent[1];
        AppProcess.await(() -> (next[0] = shadowOf(camera).getNextStartedActivity()) != null);
        assertEquals(ScanningWineListImageActivity.class.getName(), next[0].getComponent().getClassName());
        scanning = AppProcess.opened(Robolectric.buildActivity(ScanningWineListImageActivity.class, next[0]).setup());
        // The photo is uploaded and the stand-in gives the scan its id.
        AppProcess.await(() -> scanning.menuScan != null && scanning.menuScan.getId() > 0);
    }

    @After
    public void endProcess() throws Exception {
        AppProcess.end();
    }

    @Test
    public void wineListScan_noWineRecognised_opensUnmatchedPreview() throws Exception {
        LabelScanTest.tap(scanning, R.string.use);
        Intent[] next = new Intent[1];
        AppProcess.await(() -> (next[0] = shadowOf(scanning).getNextStartedActivity()) != null);
        assertEquals(UnmatchedMenuPreviewActivity.class.getName(), next[0].getComponent().getClassName());
        UnmatchedMenuPreviewActivity unmatched = AppProcess.opened(Robolectric.buildActivity(UnmatchedMenuPreviewActivity.class, next[0]).setup());
        assertEquals(scanning.menuScan.getId(), unmatched.menuId);
        assertEquals(0, SessionManager.getInstance().getApi().getMenuScan(unmatched.menuId).execute().body().getMatches().size());
    }

    @Test
    public void wineListScan_cancel_deletesScan() throws Exception {
        int id = scanning.menuScan.getId();
        LabelScanTest.tap(scanning, R.string.cancel);
        AppProcess.await(() -> SessionManager.getInstance().getApi().getMenuScan(id).execute().code() == 404);
        assertEquals(android.app.Activity.RESULT_CANCELED, shadowOf(scanning).getResultCode());
    }
}
