package app.network2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.soltator.CoreApplication;
import com.soltator.requestbodies.AddWineBody;
import com.soltator.requestbodies.CreateNewUserBody;
import com.soltator.requestbodies.CreateNewVintageBody;
import com.soltator.restmanager.jsonModels.OAuth;
import com.soltator.restmanager.vivinomodels.ReviewBackend;
import com.soltator.restmanager.vivinomodels.UserBackend;
import com.soltator.restmanager.vivinomodels.UserVintageBackend;
import com.soltator.restmanager.vivinomodels.VintageBackend;
import com.soltator.retrofit.SoltatorGoRestInterface;
import com.soltator.retrofit.TopListInclude;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.IOException;
import java.net.ServerSocket;

import app.injection.ApiConfig;
import parsing.ErrorParser;
import retrofit2.Response;
import standin.ApiStandIn;

/** The app's REST client against the API stand-in: sign-in, a vintage, a review, failed calls. */
@RunWith(RobolectricTestRunner.class)
@Config(application = CoreApplication.class)
public class SessionManagerTest {
    private static int port;
    private ApiStandIn server;
    private SoltatorGoRestInterface api;

    @Before
    public void startServer() throws IOException {
        if (port == 0) {
            try (ServerSocket socket = new ServerSocket(0)) {
                port = socket.getLocalPort();
            }
        }
        server = ApiStandIn.start(port);
        System.setProperty(ApiConfig.BASE_URL_PROPERTY, server.baseUrl());
        SessionManager.clearSession();
        api = SessionManager.getInstance().getApi();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private long signUpAndSignIn(String email) throws IOException {
        Response<UserBackend> user = api.createNewUser(new CreateNewUserBody(email, "secret", "Ana", "Lima", null, null, "us", "en", false)).execute();
        assertTrue(SessionManager.loginWithPassword(email, "secret").isSuccessful());
        return user.body().getId();
    }

    @Test
    public void signInWithEmailAndPasswordKeepsTheToken() throws IOException {
        api.createNewUser(new CreateNewUserBody("ana@example.com", "secret", "Ana", "Lima", null, null, "us", "en", false)).execute();

        Response<OAuth> login = SessionManager.loginWithPassword("ana@example.com", "secret");

        assertTrue(login.isSuccessful());
        String token = login.body().getAccessToken();
        assertEquals(token, SessionManager.getPrefs().getString("oauth_token", null));
        assertEquals(login.body().getRefreshToken(), SessionManager.getPrefs().getString("refresh_token", null));
        // The kept token signs the next calls: the server knows who asks.
        UserBackend me = api.getUser(null).execute().body();
        assertEquals("ana@example.com", me.email);
        assertEquals("Ana Lima", me.getAlias());
    }

    @Test
    public void fetchAVintageReturnsItInTheAppsModel() throws IOException {
        signUpAndSignIn("ben@example.com");
        VintageBackend created = api.createNewVintage(77L, "2015", new CreateNewVintageBody()).execute().body();

        Response<VintageBackend> fetched = api.getVintageDetails(String.valueOf(created.getId()), true,
                TopListInclude.reference, false, null, null, null).execute();

        assertTrue(fetched.isSuccessful());
        assertEquals(created.getId(), fetched.body().getId());
        assertEquals("2015", fetched.body().getYear());
        assertEquals(Long.valueOf(77), fetched.body().getWine_id());
    }

    @Test
    public void sendAReviewIsKeptAndReadBack() throws IOException {
        long userId = signUpAndSignIn("cleo@example.com");
        VintageBackend vintage = api.createNewVintage(12L, "2018", new CreateNewVintageBody()).execute().body();
        UserVintageBackend userVintage = api.addWine(userId, vintage.getId(), new AddWineBody(null, null, null, "With friends")).execute().body();

        ReviewBackend sent = api.createReview(userVintage.getId(), 4.5f, "Fresh and lively").execute().body();
        ReviewBackend read = api.getReview(sent.getId()).execute().body();

        assertEquals(4.5f, read.getRating(), 0f);
        assertEquals("Fresh and lively", read.getNote());
        assertEquals(userVintage.getId(), read.getUser_vintage_id());
        assertEquals(Long.valueOf(userId), read.getUserId());
    }

    @Test
    public void failedSignInReachesTheErrorPathAndKeepsNoToken() throws IOException {
        signUpAndSignIn("dora@example.com");
        SessionManager.clearSession();

        Response<OAuth> login = SessionManager.loginWithPassword("dora@example.com", "wrong");

        assertFalse(login.isSuccessful());
        assertEquals(401, login.code());
        assertEquals("invalid_credentials", ErrorParser.parseError(login).getError().getCode());
        assertNull(SessionManager.currentOAuth);
        assertNull(SessionManager.getPrefs().getString("oauth_token", null));
    }

    @Test
    public void callWithoutNetworkReachesTheErrorPath() {
        server.stop();

        assertThrows(IOException.class, () -> SessionManager.loginWithPassword("eve@example.com", "secret"));
        assertNull(SessionManager.currentOAuth);
    }
}
