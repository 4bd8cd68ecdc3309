package com.soltator.settings;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import androidx.preference.SwitchPreferenceCompat;
import androidx.work.WorkInfo;

import com.soltator.AppProcess;
import com.soltator.workers.TestWorkManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import soltator.web.app.R;

import static org.junit.Assert.assertEquals;

/** The notification settings of the settings screen are the server's, and a change is kept there. */
@RunWith(RobolectricTestRunner.class)
public class NotificationSettingsTest {

    @After
    public void endProcess() throws Exception {
        AppProcess.end();
    }

    private SwitchPreferenceCompat likesOnDevice() throws Exception {
        SettingsActivity screen = AppProcess.opened(Robolectric.buildActivity(SettingsActivity.class).setup());
        SettingsBaseFragment2 settings = (SettingsBaseFragment2) screen.getSupportFragmentManager().findFragmentById(R.id.settings_container);
        AppProcess.await(() -> settings.findPreference("pref_key_notification_device_1_1") != null);
        return settings.findPreference("pref_key_notification_device_1_1");
    }

    @Test
    public void settingsScreen_turnOffLikesOnDevice_keptOnTheServerAndShownAgain() throws Exception {
        AppProcess.startWithServer();
        TestWorkManager.install();
        AppProcess.signUp("ann@example.com");
        SwitchPreferenceCompat likes = likesOnDevice();
        assertTrue(likes.isChecked());

        likes.performClick();
        assertFalse(likes.isChecked());
        assertEquals(WorkInfo.State.SUCCEEDED, TestWorkManager.awaitUniqueWork("SendNotificationsSettingsWorker" + likes.getKey()));

        assertFalse(likesOnDevice().isChecked());
    }
}
