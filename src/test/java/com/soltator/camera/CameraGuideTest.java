package com.soltator.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.widget.TextView;
import android.widget.ViewAnimator;

import androidx.test.core.app.ApplicationProvider;

import com.soltator.AppProcess;
import com.soltator.CoreApplication;
import com.soltator.activities.CaptureCameraActivity;
import com.soltator.activities.MyWinesActivity;
import com.soltator.settings.SettingsActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import app.camera.ui.ViewMode;
import soltator.web.app.R;

/** The camera's guide pages, opened from My wines: the label page's guide names its settings button, and the ML Kit switch is for employees only; the wine list page's guide is dismissed by its OK. */
@RunWith(RobolectricTestRunner.class)
public class CameraGuideTest {
    @Before
    public void startApp() throws Exception {
        AppProcess.startWithServer();
        AppProcess.signUp("ann@example.com");
        shadowOf((Application) ApplicationProvider.getApplicationContext()).grantPermissions(Manifest.permission.CAMERA);
    }

    @After
    public void endProcess() throws Exception {
        AppProcess.end();
    }

    @Test
    public void cameraLabelGuide_settingsButton_opensSettings() throws Exception {
        MyWinesActivity mine = AppProcess.opened(Robolectric.buildActivity(MyWinesActivity.class).setup());
        mine.findViewById(R.id.first_scan).performClick();
        CaptureCameraActivity camera = AppProcess.opened(Robolectric.buildActivity(CaptureCameraActivity.class, shadowOf(mine).getNextStartedActivity()).setup());
        ShadowLooper.idleMainLooper();
        assertFalse(camera.findViewById(R.id.mlkit_toggle).isShown());
        TextView settings = camera.findViewById(R.id.goto_settings);
        assertTrue(settings.isShown());
        assertEquals("Settings", settings.getText().toString());
        settings.performClick();
        assertEquals(SettingsActivity.class.getName(), shadowOf(camera).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void cameraWineListGuide_okTapped_guideDismissedForGood() throws Exception {
        Intent open = new Intent(ApplicationProvider.getApplicationContext(), CaptureCameraActivity.class).putExtra("arg_mode", ViewMode.WINE_LIST);
        CaptureCameraActivity camera = AppProcess.opened(Robolectric.buildActivity(CaptureCameraActivity.class, open).setup());
        ShadowLooper.idleMainLooper();
        ViewAnimator guide = (ViewAnimator) camera.findViewById(R.id.need_more_help).getParent().getParent();
        assertEquals(0, guide.getDisplayedChild());
        AppProcess.tap(guide.findViewById(R.id.ok));
        assertEquals(1, guide.getDisplayedChild());
        assertTrue(CoreApplication.instance.getPreferences().getBoolean("wine_list_guide_dismissed", false));
    }
}
