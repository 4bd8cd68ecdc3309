package com.soltator.workers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;

import androidx.test.core.app.ApplicationProvider;
import androidx.work.Configuration;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.impl.WorkManagerImpl;
import androidx.work.impl.constraints.trackers.Trackers;
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.soltator.CoreApplication;
import com.soltator.requestbodies.CreateNewUserBody;
import com.soltator.restmanager.vivinomodels.UserBackend;
import com.soltator.retrofit.SoltatorGoRestInterface;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import java.lang.reflect.Field;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.Executors;

import app.injection.ApiConfig;
import app.network2.SessionManager;
import standin.ApiStandIn;

/** A worker the app enqueues runs under WorkManager once the network is there. */
@RunWith(RobolectricTestRunner.class)
@Config(application = CoreApplication.class)
public class UpdateSettingsWorkerTest {
    private ApiStandIn server;

    @Before
    public void setUp() throws Exception {
        server = ApiStandIn.start(0);
        System.setProperty(ApiConfig.BASE_URL_PROPERTY, server.baseUrl());
        forgetApiClient();
        startWorkManager();
    }

    @After
    public void tearDown() throws Exception {
        server.stop();
        System.clearProperty(ApiConfig.BASE_URL_PROPERTY);
        forgetApiClient();
    }

    /** The app's client is built once for the address of the time; tests each serve on their own. */
    static void forgetApiClient() throws Exception {
        Field api = SessionManager.class.getDeclaredField("api");
        api.setAccessible(true);
        api.set(SessionManager.getInstance(), null);
        SessionManager.clearSession();
    }

    /** A connected network and WorkManager made for this test's application, on its own threads. */
    static void startWorkManager() {
        Context context = ApplicationProvider.getApplicationContext();
        // A connected, validated network, so the CONNECTED constraint of the app's workers holds.
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkCapabilities capabilities = ShadowNetworkCapabilities.newInstance();
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), capabilities);
        // The test driver: WorkManager on its own background thread (work-testing is not served),
        // made for this test's application, as work-testing's init helper does: WorkManager keeps
        // one instance for the process, which an earlier test may have made for its application.
        Configuration configuration = new Configuration.Builder()
                .setExecutor(Executors.newSingleThreadExecutor())
                .setTaskExecutor(Executors.newSingleThreadExecutor())
                .build();
        Trackers.setInstance(null); // the constraint trackers are kept for the process too
        WorkManagerImpl.setDelegate(new WorkManagerImpl(context, configuration,
                new WorkManagerTaskExecutor(configuration.getTaskExecutor())));
    }

    /** Waits up to ten seconds for the unique work to succeed; returns its last state. */
    static WorkInfo.State awaitUniqueWork(String name) throws Exception {
        Context context = ApplicationProvider.getApplicationContext();
        WorkInfo.State state = null;
        long until = System.currentTimeMillis() + 10000;
        while (state != WorkInfo.State.SUCCEEDED && System.currentTimeMillis() < until) {
            List<WorkInfo> infos = WorkManager.getInstance(context).getWorkInfosForUniqueWork(name).get();
            state = infos.isEmpty() ? null : infos.get(0).getState();
            // WorkManager starts each worker on the main thread.
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        return state;
    }

    @Test
    public void updateSettingsWorkerSendsTheChangedSettingToTheServer() throws Exception {
        SoltatorGoRestInterface api = SessionManager.getInstance().getApi();
        api.createNewUser(new CreateNewUserBody("ann@example.com", "secret", "Ann", "Lee", null, null, "us", "en", false)).execute();
        assertTrue(SessionManager.login("ann@example.com", "secret").isSuccessful());
        UserBackend user = api.getUser(null).execute().body();
        SessionManager.saveUserProfile(user);

        // As the settings screen does when a preference changes.
        UpdateSettingsWorker.enqueueSettingUpdate("wine_list_sort", "rating");

        WorkInfo.State state = awaitUniqueWork("queue_settings");
        assertEquals(WorkInfo.State.SUCCEEDED, state);

        HttpURLConnection connection = (HttpURLConnection) new URL(server.baseUrl() + "/get_user?id=" + user.getId()).openConnection();
        JsonObject stored = JsonParser.parseReader(new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8)).getAsJsonObject();
        assertEquals("rating", stored.getAsJsonObject("settings").get("wine_list_sort").getAsString());
    }
}
