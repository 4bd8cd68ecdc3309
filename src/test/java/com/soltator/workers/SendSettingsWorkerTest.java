package com.soltator.workers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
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
import com.soltator.requestbodies.CreateNewUserBody;
import com.soltator.restmanager.vivinomodels.UserBackend;
import com.soltator.retrofit.SoltatorGoRestInterface;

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

import app.injection.ApiConfig;
import app.network2.SessionManager;
import app.network2.SessionProcess;
import soltator.web.app.R;
import standin.ApiStandIn;

/** The change-email screen's Done keeps the new address and enqueues SendSettingsWorker, which sends the user's settings. */
@RunWith(RobolectricTestRunner.class)
public class SendSettingsWorkerTest {
    private ApiStandIn server;
    private UserBackend user;

    @Before
    public void startApp() throws Exception {
        server = ApiStandIn.start(0);
        System.setProperty(ApiConfig.BASE_URL_PROPERTY, server.baseUrl());
        SessionProcess.end(); // a client made while the app was created knew no stand-in
        AppProcess.start();
        TestWorkManager.install();
        SoltatorGoRestInterface api = SessionManager.getInstance().getApi();
        api.createNewUser(new CreateNewUserBody("eve@example.com", "secret", "Eve", "Holt", null, null, "us", "en", false)).execute();
        assertTrue(SessionManager.login("eve@example.com", "secret").isSuccessful());
        user = api.getUser(null).execute().body();
        SessionManager.saveUserProfile(user);
    }

    @After
    public void endProcess() throws Exception {
        server.stop();
        System.clearProperty(ApiConfig.BASE_URL_PROPERTY);
        AppProcess.end();
    }

    @Test
    public void sendSettingsWorker_fromChangeEmailScreen_sendsTheSettingsAndKeepsTheNewAddress() throws Exception {
        SharedPreferences preferences = CoreApplication.instance.getPreferences();
        preferences.edit().putString("pref_key_bio", "Loves Rioja").apply();
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), ChangeEmailActivity.class)
                .putExtra("email", "eve.holt@example.com");
        ChangeEmailActivity screen = Robolectric.buildActivity(ChangeEmailActivity.class, intent).setup().get();
        shadowOf(screen).clickMenuItem(R.id.action_done);

        assertEquals(WorkInfo.State.SUCCEEDED, TestWorkManager.awaitUniqueWork("queue_settings"));
        ShadowLooper.idleMainLooper();

        HttpURLConnection connection = (HttpURLConnection) new URL(server.baseUrl() + "/get_user?id=" + user.getId()).openConnection();
        JsonObject stored = JsonParser.parseReader(new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8)).getAsJsonObject();
        assertEquals("Loves Rioja", stored.getAsJsonObject("settings").get("pref_key_bio").getAsString());
        // The screen hears the worker's result and keeps the new address as the user's name.
        assertEquals("eve.holt@example.com", preferences.getString("user_name", null));
    }
}
