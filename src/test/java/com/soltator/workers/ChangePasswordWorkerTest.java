package com.soltator.workers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import androidx.work.ExistingWorkPolicy;
import androidx.work.WorkInfo;

import com.soltator.CoreApplication;
import com.soltator.requestbodies.CreateNewUserBody;
import com.soltator.restmanager.vivinomodels.UserBackend;
import com.soltator.retrofit.SoltatorGoRestInterface;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.HashMap;

import app.injection.ApiConfig;
import app.model2.KeyValuePair;
import app.network2.SessionManager;
import standin.ApiStandIn;
import workdata.WorkDataBuilder;

/** The change-password screen's worker sends the new password; the result comes back as a sticky event. */
@RunWith(RobolectricTestRunner.class)
@Config(application = CoreApplication.class)
public class ChangePasswordWorkerTest {
    private ApiStandIn server;

    @Before
    public void setUp() throws Exception {
        server = ApiStandIn.start(0);
        System.setProperty(ApiConfig.BASE_URL_PROPERTY, server.baseUrl());
        UpdateSettingsWorkerTest.forgetApiClient();
        UpdateSettingsWorkerTest.startWorkManager();
        EventBus.getDefault().removeStickyEvent(KeyValuePair.class);

        SoltatorGoRestInterface api = SessionManager.getInstance().getApi();
        api.createNewUser(new CreateNewUserBody("bo@example.com", "old-secret", "Bo", "Berg", null, null, "us", "en", false)).execute();
        assertTrue(SessionManager.login("bo@example.com", "old-secret").isSuccessful());
        UserBackend user = api.getUser(null).execute().body();
        SessionManager.saveUserProfile(user);
    }

    @After
    public void tearDown() throws Exception {
        server.stop();
        System.clearProperty(ApiConfig.BASE_URL_PROPERTY);
        UpdateSettingsWorkerTest.forgetApiClient();
    }

    /** As ChangePasswordActivity enqueues it. */
    private WorkInfo.State changePassword(String password) throws Exception {
        HashMap<String, Object> inputData = new HashMap<>();
        inputData.put("password", password);
        ConnectedWorker.enqueueUniqueWork("ChangePasswordWorker", WorkDataBuilder.fromMap(inputData), ChangePasswordWorker.class, ExistingWorkPolicy.REPLACE);
        WorkInfo.State state = UpdateSettingsWorkerTest.awaitUniqueWork("ChangePasswordWorker");
        return state;
    }

    @Test
    public void changePasswordWorkerMakesTheNewPasswordTheSignInPassword() throws Exception {
        assertEquals(WorkInfo.State.SUCCEEDED, changePassword("new-secret"));

        KeyValuePair result = EventBus.getDefault().getStickyEvent(KeyValuePair.class);
        assertEquals("new-secret", result.value);
        assertTrue(SessionManager.login("bo@example.com", "new-secret").isSuccessful());
        assertFalse(SessionManager.login("bo@example.com", "old-secret").isSuccessful());
    }

    @Test
    public void changePasswordWorkerReportsTheServersRefusal() throws Exception {
        assertEquals(WorkInfo.State.SUCCEEDED, changePassword(""));

        KeyValuePair result = EventBus.getDefault().getStickyEvent(KeyValuePair.class);
        assertEquals("The password can't be empty", result.key);
        assertNull(result.value);
        assertTrue(SessionManager.login("bo@example.com", "old-secret").isSuccessful());
    }
}
