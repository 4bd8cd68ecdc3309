package app.network2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.View;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.work.WorkInfo;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.soltator.AppProcess;
import com.soltator.CoreApplication;
import com.soltator.MyApplication;
import com.soltator.activities.MainActivity;
import com.soltator.activities.RedirectActivity;
import com.soltator.activities.RegisterActivity;
import com.soltator.activities.ReviewActivity;
import com.soltator.activities.VintageDetailsActivity;
import com.soltator.activities.WelcomebackActivity;
import com.soltator.databasemanager.vivinomodels.Review;
import com.soltator.databasemanager.vivinomodels.UserVintage;
import com.soltator.databasemanager.vivinomodels.UserVintageDao;
import com.soltator.databasemanager.vivinomodels.Wine;
import com.soltator.requestbodies.AddWineBody;
import com.soltator.requestbodies.CreateNewUserBody;
import com.soltator.requestbodies.CreateNewVintageBody;
import com.soltator.restmanager.vivinomodels.ReviewBackend;
import com.soltator.restmanager.vivinomodels.UserBackend;
import com.soltator.restmanager.vivinomodels.UserVintageBackend;
import com.soltator.restmanager.vivinomodels.VintageBackend;
import com.soltator.retrofit.SoltatorGoRestInterface;
import com.soltator.workers.TestWorkManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

import app.feed.UserVintageUris;
import app.feed.VintageDetailsLauncher;
import app.injection.ApiConfig;
import soltator.database.DatabaseHelper;
import soltator.web.app.R;
import standin.ApiStandIn;

/**
 * The app's REST client against the API stand-in, from the app's start: sign-in on the screen a
 * user with a session reaches from the register screen (and combining the phone's account with the
 * signed-in one), the wine page fetching its vintage, and failed calls on the way back.
 */
@RunWith(RobolectricTestRunner.class)
public class SessionManagerTest {
    private static final String PHONE_EMAIL = "phone@demoapp.example";

    /**
     * MyApplication on a phone whose user has a session but no registered account yet: the phone's
     * own account (a placeholder e-mail), made on the stand-in through its HTTP endpoints, its token
     * and user id saved as the app saves them for a new account (DispatchTask: profile not modified).
     */
    public static class SessionApplication extends MyApplication {
        @Override
        public void onCreate() {
            try {
                SessionProcess.end();
                AppProcess.server = ApiStandIn.start(0);
                System.setProperty(ApiConfig.BASE_URL_PROPERTY, AppProcess.server.baseUrl());
                JsonObject user = post("create_new_user", RequestBody.create(MediaType.parse("application/json"),
                        "{\"email\":\"" + PHONE_EMAIL + "\",\"password\":\"phone\"}"));
                JsonObject token = post("oauth/token", new FormBody.Builder().add("grant_type", "password")
                        .add("username", PHONE_EMAIL).add("password", "phone").build());
                getSharedPreferences("supervolley", MODE_PRIVATE).edit()
                        .putString("oauth_token", token.get("access_token").getAsString())
                        .putString("refresh_token", token.get("refresh_token").getAsString())
                        .putLong("token_expires", token.get("expires_at").getAsLong()).commit();
                getSharedPreferences("wine_list", MODE_PRIVATE).edit()
                        .putLong("userId", user.get("id").getAsLong()).putBoolean("start_main_activity", true)
                        .putBoolean("profile_modified", false).commit();
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
            super.onCreate();
        }

        private static JsonObject post(String path, RequestBody body) throws Exception {
            Request request = new Request.Builder().url(AppProcess.server.baseUrl() + "/" + path).post(body).build();
            try (okhttp3.Response response = AppProcess.http().newCall(request).execute()) {
                return JsonParser.parseString(response.body().string()).getAsJsonObject();
            }
        }
    }

    @After
    public void endProcess() throws Exception {
        AppProcess.end();
    }

    /** An account on the server, made through the app's client as its sign-up does. */
    private static UserBackend signUp(String email, String password) throws Exception {
        return SessionManager.getInstance().getApi()
                .createNewUser(new CreateNewUserBody(email, password, "Ana", "Lima", null, null, "us", "en", false))
                .execute().body();
    }

    /**
     * The app's start, then a "register" link (as a notification opens it) that RedirectActivity
     * leads an unregistered user to the register screen with; its "already have an account" link,
     * then the e-mail and password typed and sign-in tapped.
     */
    private static WelcomebackActivity signIn(Context context, String email, String password) throws Exception {
        assertEquals(MainActivity.class, AppProcess.launch(context).getClass());
        Activity redirect = AppProcess.opened(new Intent(context, RedirectActivity.class).setData(Uri.parse("wineapp://?register")));
        Activity register = AppProcess.opened(shadowOf(redirect).getNextStartedActivity());
        assertEquals(RegisterActivity.class, register.getClass());
        register.findViewById(R.id.already_account).performClick();
        WelcomebackActivity screen = (WelcomebackActivity) AppProcess.opened(shadowOf(register).getNextStartedActivity());
        screen.emailInput.setText(email);
        screen.passwordInput.setText(password);
        shadowOf(screen).clickMenuItem(R.id.action_signin);
        return screen;
    }

    @Test
    @Config(application = SessionApplication.class)
    public void signInWithEmailAndPassword_fromRegisterScreen_keepsTheTokenAndCombineMergesThePhonesWines() throws Exception {
        Context context = AppProcess.start();
        UserBackend ana = signUp("ana@example.com", "secret");
        // A wine of the phone's own account on the server.
        SoltatorGoRestInterface api = SessionManager.getInstance().getApi();
        VintageBackend vintage = api.createNewVintage(7L, "2015", new CreateNewVintageBody()).execute().body();
        UserVintageBackend phoneWine = api.addWine(CoreApplication.getUserId(), vintage.getId(),
                new AddWineBody(null, null, null, null)).execute().body();

        WelcomebackActivity screen = signIn(context, "ana@example.com", "secret");

        // Signed in, the screen offers to merge what was done before signing in.
        AppProcess.await(() -> screen.getSupportFragmentManager().findFragmentByTag("MergeAccountDialog") != null);
        // Kept where BaseApplication restores the session from at the next start.
        SharedPreferences session = context.getSharedPreferences("supervolley", Context.MODE_PRIVATE);
        assertEquals(SessionManager.currentOAuth.getAccessToken(), session.getString("oauth_token", null));
        assertEquals(SessionManager.currentOAuth.getRefreshToken(), session.getString("refresh_token", null));
        assertEquals(SessionManager.currentOAuth.getExpiresAt(), session.getLong("token_expires", 0));
        assertEquals(ana.getId().longValue(), CoreApplication.getUserId());
        // The kept token signs the app's next calls: the server knows who asks.
        assertEquals("ana@example.com", SessionManager.getInstance().getApi().getUser(null).execute().body().email);

        // Combine: the main screen opens, and the phone account's wines are the signed-in account's.
        screen.getSupportFragmentManager().executePendingTransactions();
        ShadowLooper.idleMainLooper();
        ListView choices = ((AlertDialog) ((DialogFragment) screen.getSupportFragmentManager()
                .findFragmentByTag("MergeAccountDialog")).getDialog()).getListView();
        choices.performItemClick(choices.getAdapter().getView(0, null, choices), 0, 0);
        AppProcess.await(() -> shadowOf(screen).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertEquals(ana.getId().longValue(), SessionManager.getInstance().getApi()
                .getUserVintage(phoneWine.getId()).execute().body().getUser_id());
    }

    @Test
    @Config(application = SessionApplication.class)
    public void failedSignIn_errorStatusOrNoNetwork_showsTheErrorOnTheSignInScreen() throws Exception {
        Context context = AppProcess.start();
        signUp("dora@example.com", "secret");
        WelcomebackActivity screen = signIn(context, "dora@example.com", "wrong");
        SharedPreferences session = context.getSharedPreferences("supervolley", Context.MODE_PRIVATE);

        // The server's 401 comes back to the screen with the server's message.
        AppProcess.await(() -> screen.incorrectText.getText().length() > 0);
        assertEquals("The password is not correct", screen.incorrectText.getText().toString());
        assertEquals(View.VISIBLE, screen.loginLayout.getVisibility());
        assertEquals(View.GONE, screen.signingInLayout.getVisibility());
        // The phone's own session stays (its token refreshed first) and signs the app's calls.
        assertEquals(PHONE_EMAIL, SessionManager.getInstance().getApi().getUser(null).execute().body().email);
        String kept = session.getString("oauth_token", null);

        // No server: the call fails and the screen says there is no connection.
        AppProcess.server.stop();
        screen.passwordInput.setText("secret");
        shadowOf(screen).clickMenuItem(R.id.action_signin);
        AppProcess.await(() -> screen.getString(R.string.networkconnectivity_title).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(kept, session.getString("oauth_token", null));
    }

    @Test
    public void fetchVintage_wineDetailsPageForAVintageId_showsTheServersVintage() throws Exception {
        Context context = AppProcess.startWithServer();
        AppProcess.signUp("ben@example.com");
        new app.model2.MainActivityLauncher(); // the user's wine data is in: the splash goes on to MainActivity
        SoltatorGoRestInterface api = SessionManager.getInstance().getApi();
        VintageBackend sent = api.createNewVintage(77L, "2015", new CreateNewVintageBody()).execute().body();
        FragmentActivity from = (FragmentActivity) AppProcess.launch(context);

        new VintageDetailsLauncher(from).setVintageId(sent.getId()).openVintageDetails();
        VintageDetailsActivity page = (VintageDetailsActivity) AppProcess.opened(shadowOf(from).getNextStartedActivity());

        AppProcess.await(() -> page.vintage != null);
        assertEquals("2015", page.vintage.getYear());
        assertEquals(Long.valueOf(77), page.vintage.getWine_id());
        assertNotNull(DatabaseHelper.getVintageDao2().load(sent.getId()));
    }

    @Test
    public void sendReview_savedOnTheReviewScreen_reachesTheServerAndComesBack() throws Exception {
        Context context = AppProcess.startWithServer();
        TestWorkManager.install();
        AppProcess.signUp("cleo@example.com");
        SoltatorGoRestInterface api = SessionManager.getInstance().getApi();
        // A wine of the user's, on the server and on the phone, as the app's sync leaves it.
        DatabaseHelper.getWineDao2().insert(new Wine(12L));
        VintageBackend vintage = api.createNewVintage(12L, "2018", new CreateNewVintageBody()).execute().body();
        UserVintageBackend sent = api.addWine(CoreApplication.getUserId(), vintage.getId(),
                new AddWineBody(null, null, null, "With friends")).execute().body();
        UserVintageUris.saveDefault(sent);
        UserVintage userVintage = DatabaseHelper.getUserVintageDao2().queryBuilder()
                .where(UserVintageDao.Properties.Id.eq(sent.getId())).unique();
        Intent intent = new Intent(context, ReviewActivity.class)
                .putExtra("LOCAL_USER_VINTAGE_ID", userVintage.getLocal_id());
        ReviewActivity screen = (ReviewActivity) AppProcess.opened(intent);

        screen.ratingBar.setRating(4.5f);
        screen.inputField.setText("Fresh and lively");
        shadowOf(screen).clickMenuItem(R.id.action_save_review);

        assertEquals(WorkInfo.State.SUCCEEDED, TestWorkManager.awaitUniqueWork("queue_review"));
        Review kept = DatabaseHelper.getReviewDao2().load(shadowOf(screen).getResultIntent().getLongExtra("review_id", 0));
        assertNotNull(kept.getId());
        ReviewBackend onServer = api.getReview(kept.getId()).execute().body();
        assertEquals(4.5f, onServer.getRating(), 0f);
        assertEquals("Fresh and lively", onServer.getNote());
        assertEquals(sent.getId(), onServer.getUser_vintage_id());
    }
}
