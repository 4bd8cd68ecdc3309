package app.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import androidx.test.core.app.ApplicationProvider;

import com.soltator.CoreApplication;
import com.soltator.requestbodies.AddWineBody;
import com.soltator.requestbodies.CreateNewUserBody;
import com.soltator.requestbodies.CreateNewVintageBody;
import com.soltator.restmanager.vivinomodels.UserBackend;
import com.soltator.restmanager.vivinomodels.UserVintageBackend;
import com.soltator.restmanager.vivinomodels.VintageBackend;
import com.soltator.retrofit.SoltatorGoRestInterface;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.IOException;
import java.lang.reflect.Field;

import app.injection.ApiConfig;
import app.network2.SessionManager;
import jobqueue.EventPoster;
import standin.ApiStandIn;

/** A job the app posts to its queue runs on the queue's thread and its result reaches the server. */
@RunWith(RobolectricTestRunner.class)
@Config(application = CoreApplication.class)
public class DeleteUserVintageJobTest {
    private ApiStandIn server;

    @Before
    public void startServer() throws Exception {
        server = ApiStandIn.start(0);
        System.setProperty(ApiConfig.BASE_URL_PROPERTY, server.baseUrl());
        forgetApiClient();
    }

    @After
    public void stopServer() throws Exception {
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

    @Test
    public void deleteUserVintageJobRemovesTheUsersWineOnTheServer() throws Exception {
        Context context = ApplicationProvider.getApplicationContext();
        SoltatorGoRestInterface api = SessionManager.getInstance().getApi();
        api.createNewUser(new CreateNewUserBody("ann@example.com", "secret", "Ann", "Lee", null, null, "us", "en", false)).execute();
        assertTrue(SessionManager.login("ann@example.com", "secret").isSuccessful());
        UserBackend user = api.getUser(null).execute().body();
        SessionManager.saveUserProfile(user);
        VintageBackend vintage = api.createNewVintage(7L, "2015", new CreateNewVintageBody()).execute().body();
        UserVintageBackend added = api.addWine(user.getId(), vintage.getId(), new AddWineBody(null, null, null, "Dinner")).execute().body();
        assertEquals(200, api.getUserVintage(added.getId()).execute().code());

        // As the camera screen does when the user throws a scanned wine away.
        EventPoster jobManager = new EventPoster(context);
        jobManager.addJobInBackground(new DeleteUserVintageJob(added.getId()));

        long until = System.currentTimeMillis() + 10000;
        while (api.getUserVintage(added.getId()).execute().code() != 404 && System.currentTimeMillis() < until) {
            Thread.sleep(50);
        }
        assertEquals(404, api.getUserVintage(added.getId()).execute().code());
        jobManager.stop();
    }
}
