package com.soltator.workers;

import static org.junit.Assert.assertEquals;

import androidx.preference.ListPreference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.work.WorkInfo;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.soltator.AppProcess;
import com.soltator.restmanager.vivinomodels.UserBackend;
import com.soltator.settings.SettingsActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import soltator.web.app.R;

/** A setting changed on the settings screen is sent to the server by UpdateSettingsWorker. */
@RunWith(RobolectricTestRunner.class)
public class UpdateSettingsWorkerTest {
    private UserBackend user;

    @Before
    public void startApp() throws Exception {
        AppProcess.startWithServer();
        TestWorkManager.install();
        user = AppProcess.signUp("ann@example.com");
    }

    @After
    public void endProcess() throws Exception {
        AppProcess.end();
    }

    @Test
    public void updateSettingsWorker_fromSettingsLanguage_sendsTheLanguageToTheServer() throws Exception {
        SettingsActivity screen = AppProcess.opened(Robolectric.buildActivity(SettingsActivity.class).setup());
        PreferenceFragmentCompat settings = (PreferenceFragmentCompat) screen.getSupportFragmentManager()
                .findFragmentById(R.id.settings_container);

        // As the language list does when the user picks French.
        ListPreference language = settings.findPreference("localeCode");
        if (language.callChangeListener("fr")) {
            language.setValue("fr");
        }

        assertEquals(WorkInfo.State.SUCCEEDED, TestWorkManager.awaitUniqueWork("queue_settings"));
        HttpURLConnection connection = (HttpURLConnection) new URL(AppProcess.server.baseUrl() + "/get_user?id=" + user.getId()).openConnection();
        JsonObject stored = JsonParser.parseReader(new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8)).getAsJsonObject();
        assertEquals("fr", stored.getAsJsonObject("settings").get("language").getAsString());
    }
}
