package com.soltator.workers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.work.WorkInfo;

import com.soltator.databasemanager.vivinomodels.Activity;
import com.soltator.requestbodies.CreateNewUserBody;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.injection.ApiConfig;
import app.network2.SessionManager;
import soltator.database.DatabaseHelper;
import soltator.database.DatabaseTestApplication;
import standin.ApiStandIn;

/** A like given in the feed is kept at once, sent by its worker, and the server's like id stored. */
@RunWith(RobolectricTestRunner.class)
@Config(application = DatabaseTestApplication.class)
public class ActivityLikeWorkerTest {
    private ApiStandIn server;

    @Before
    public void setUp() throws Exception {
        server = ApiStandIn.start(0);
        System.setProperty(ApiConfig.BASE_URL_PROPERTY, server.baseUrl());
        UpdateSettingsWorkerTest.forgetApiClient();
        UpdateSettingsWorkerTest.startWorkManager();
        SessionManager.getInstance().getApi().createNewUser(new CreateNewUserBody("di@example.com", "secret", "Di", "Eno", null, null, "us", "en", false)).execute();
        assertTrue(SessionManager.login("di@example.com", "secret").isSuccessful());
    }

    @After
    public void tearDown() throws Exception {
        server.stop();
        System.clearProperty(ApiConfig.BASE_URL_PROPERTY);
        UpdateSettingsWorkerTest.forgetApiClient();
    }

    @Test
    public void activityLikeWorkerStoresTheServersLikeOnTheActivity() throws Exception {
        DatabaseHelper.getActivityDao2().insertOrReplace(new Activity(77L));

        // As the feed's like button does.
        ActivityLikeWorker.applyLike(77L);
        assertEquals(Long.valueOf(-1L), DatabaseHelper.getActivityDao2().load(77L).getUserContext().getLike_id());

        WorkInfo.State state = UpdateSettingsWorkerTest.awaitUniqueWork("activityLikeDislike77");
        assertEquals(WorkInfo.State.SUCCEEDED, state);

        DatabaseHelper.getActivityDao2().detachAll();
        DatabaseHelper.getUserContextDao2().detachAll();
        Activity activity = DatabaseHelper.getActivityDao2().load(77L);
        assertTrue(activity.getUserContext().getLike_id() > 0);
        assertEquals(1, (int) activity.getActivityStatistics().getLikes_count());
    }
}
