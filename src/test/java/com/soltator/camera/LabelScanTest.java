package com.soltator.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;

import androidx.test.core.app.ApplicationProvider;

import com.soltator.AppProcess;
import com.soltator.activities.CaptureCameraActivity;
import com.soltator.activities.MyWinesActivity;
import com.soltator.activities.UnmatchedPreviewActivity;
import com.soltator.databasemanager.vivinomodels.LabelScan;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import app.network2.SessionManager;
import soltator.database.DatabaseHelper;
import soltator.web.app.R;

/** Job 5: a label photographed with the camera matches no wine; the user finds the wine by search and the scan is matched. */
@RunWith(RobolectricTestRunner.class)
public class LabelScanTest {
    private UnmatchedPreviewActivity unmatched;
    private LabelScan scan;

    /** The first scan from the empty My wines list: the photo is kept and sent, and no wine matches it. */
    @Before
    public void scanLabelWithNoMatch() throws Exception {
        AppProcess.startWithServer();
        AppProcess.signUp("ann@example.com");
        shadowOf((Application) ApplicationProvider.getApplicationContext()).grantPermissions(Manifest.permission.CAMERA);
        MyWinesActivity mine = Robolectric.buildActivity(MyWinesActivity.class).setup().get();
        mine.findViewById(R.id.first_scan).performClick();
        CaptureCameraActivity camera = Robolectric.buildActivity(CaptureCameraActivity.class, shadowOf(mine).getNextStartedActivity()).setup().get();
        ShadowLooper.idleMainLooper();
        camera.findViewById(R.id.cameraCaptureButton).performClick();
        // The photo shows with its use and retake buttons; the user keeps it.
        AppProcess.await(() -> camera.getSupportFragmentManager().findFragmentById(R.id.scanning_fragment_container) != null
                && camera.getSupportFragmentManager().findFragmentById(R.id.scanning_fragment_container).isResumed());
        camera.findViewById(R.id.cameraUseButton).performClick();
        Intent[] next = new Intent[1];
        AppProcess.await(() -> (next[0] = shadowOf(camera).getNextStartedActivity()) != null);
        assertEquals(UnmatchedPreviewActivity.class.getName(), next[0].getComponent().getClassName());
        unmatched = Robolectric.buildActivity(UnmatchedPreviewActivity.class, next[0]).setup().get();
        scan = unmatched.userVintage.getLabelScan();
        // The scan's sync has linked the wine to its entry on the server.
        AppProcess.await(() -> unmatched.userVintage.getId() != null);
    }

    @After
    public void endProcess() throws Exception {
        AppProcess.end();
    }

    @Test
    public void labelScan_noMatch_cancel_discardsScanAndReopensCamera() throws Exception {
        unmatched.findViewById(R.id.cancel).performClick();
        assertEquals(CaptureCameraActivity.class.getName(), shadowOf(unmatched).getNextStartedActivity().getComponent().getClassName());
        assertTrue(unmatched.isFinishing());
        assertNull(DatabaseHelper.getUserVintageDao2().load(unmatched.userVintage.getLocal_id()));
        AppProcess.await(() -> SessionManager.getInstance().getApi().getLabel(scan.getProcessing_id()).execute().code() == 404);
    }
}
