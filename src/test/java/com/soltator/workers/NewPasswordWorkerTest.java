package com.soltator.workers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import androidx.test.core.app.ApplicationProvider;
import androidx.work.ExistingWorkPolicy;
import androidx.work.WorkInfo;

import com.soltator.CoreApplication;
import com.soltator.requestbodies.CreateNewUserBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.HashMap;

import app.injection.ApiConfig;
import app.model2.NamePair;
import app.network2.SessionManager;
import soltator.web.app.R;
import standin.ApiStandIn;
import workdata.WorkDataBuilder;

/** The forgotten-password screen's worker asks the server for a sign-in link and reports back. */
@RunWith(RobolectricTestRunner.class)
@Config(application = CoreApplication.class)
public class NewPasswordWorkerTest {
    private ApiStandIn server;
    private final Listener listener = new Listener();

    public static class Listener {
        volatile NamePair result;

        @Subscribe
        public void onResult(NamePair pair) {
            result = pair;
        }
    }

    @Before
    public void setUp() throws Exception {
        server = ApiStandIn.start(0);
        System.setProperty(ApiConfig.BASE_URL_PROPERTY, server.baseUrl());
        UpdateSettingsWorkerTest.forgetApiClient();
        UpdateSettingsWorkerTest.startWorkManager();
        SessionManager.getInstance().getApi().createNewUser(new CreateNewUserBody("cy@example.com", "secret", "Cy", "Dahl", null, null, "us", "en", false)).execute();
        EventBus.getDefault().register(listener);
    }

    @After
    public void tearDown() throws Exception {
        EventBus.getDefault().unregister(listener);
        server.stop();
        System.clearProperty(ApiConfig.BASE_URL_PROPERTY);
        UpdateSettingsWorkerTest.forgetApiClient();
    }

    /** As NewPasswordActivity enqueues it; waits for the result the worker posts. */
    private NamePair requestLink(String email) throws Exception {
        HashMap<String, Object> data = new HashMap<>();
        data.put("email", email);
        ConnectedWorker.enqueueUniqueWork("NewPasswordWorker", WorkDataBuilder.fromMap(data), NewPasswordWorker.class, ExistingWorkPolicy.REPLACE);
        WorkInfo.State state = UpdateSettingsWorkerTest.awaitUniqueWork("NewPasswordWorker");
        assertEquals(WorkInfo.State.SUCCEEDED, state);
        return listener.result;
    }

    @Test
    public void newPasswordWorkerSendsASignInLinkToAKnownAddress() throws Exception {
        NamePair result = requestLink("cy@example.com");

        Context context = ApplicationProvider.getApplicationContext();
        assertEquals(context.getString(R.string.newpasswrd_your_pwd_sent_email), result.name);
        assertEquals("cy@example.com", result.value);
    }

    @Test
    public void newPasswordWorkerReportsAnUnknownAddress() throws Exception {
        NamePair result = requestLink("nobody@example.com");

        assertEquals("No user with this e-mail", result.name);
        assertNull(result.value);
    }
}
