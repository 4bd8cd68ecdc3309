package com.soltator.workers;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;

import androidx.test.core.app.ApplicationProvider;
import androidx.work.WorkInfo;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.soltator.AppProcess;
import com.soltator.CoreApplication;
import com.soltator.activities.ChangeEmailActivity;
import com.soltator.restmanager.vivinomodels.UserBackend;

import app.jobs.UserSyncJob;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import soltator.web.app.R;

/** The change-email screen's Done keeps the new address and enqueues SendSettingsWorker, which sends the user's settings, read back by the user sync. */
@RunWith(RobolectricTestRunner.class)
public class SendSettingsWorkerTest {
    private UserBackend user;

    @Before
    public void startApp() throws Exception {
        AppProcess.startWithServer();
        TestWorkManager.install();
        user = AppProcess.signUp("eve@example.com");
    }

    @After
    public void endProcess() throws Exception {
        AppProcess.end();
    }

    @Test
    public void sendSettingsWorker_fromChangeEmailScreen_sendsTheSettingsAndKeepsTheNewAddress() throws Exception {
        SharedPreferences preferences = CoreApplication.instance.getPreferences();
        preferences.edit().putString("pref_key_bio", "Loves Rioja").putString("pref_key_first_name", "Eva").apply();
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), ChangeEmailActivity.class)
                .putExtra("email", "eve.holt@example.com");
        ChangeEmailActivity screen = AppProcess.opened(Robolectric.buildActivity(ChangeEmailActivity.class, intent).setup());
        shadowOf(screen).clickMenuItem(R.id.action_done);

        assertEquals(WorkInfo.State.SUCCEEDED, TestWorkManager.awaitUniqueWork("queue_settings"));
        ShadowLooper.idleMainLooper();

        HttpURLConnection connection = (HttpURLConnection) new URL(AppProcess.server.baseUrl() + "/get_user?id=" + user.getId()).openConnection();
        JsonObject stored = JsonParser.parseReader(new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8)).getAsJsonObject();
        assertEquals("Loves Rioja", stored.getAsJsonObject("settings").get("pref_key_bio").getAsString());
        // The screen hears the worker's result and keeps the new address as the user's name.
        assertEquals("eve.holt@example.com", preferences.getString("user_name", null));
        // The next start's user sync reads back the profile as the settings set it.
        new UserSyncJob().onRun();
        assertEquals("Eva", preferences.getString("pref_key_first_name", null));
        assertEquals("Loves Rioja", preferences.getString("pref_key_bio", null));
    }
}
