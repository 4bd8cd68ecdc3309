package com.soltator.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.textfield.TextInputLayout;
import com.soltator.AppProcess;
import com.soltator.CoreApplication;
import com.soltator.requestbodies.CreateNewUserBody;
import com.soltator.restmanager.jsonModels.OAuth;
import com.soltator.restmanager.vivinomodels.UserBackend;
import com.soltator.workers.TestWorkManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import app.feed.OnboardingHelper;
import app.injection.ApiConfig;
import app.model2.MainActivityLauncher;
import app.network2.SessionManager;
import soltator.web.app.R;

/**
 * A new user's way from the manifest's launcher into the app: on without an account, with a new
 * account, signing in to an account; and a signed-in user whose session the server refuses.
 */
@RunWith(RobolectricTestRunner.class)
public class OnboardingTest {

    @After
    public void endProcess() throws Exception {
        OnboardingHelper.enabled = false; // kept once per process, as a new user's sign-up leaves it
        System.clearProperty(ApiConfig.WEBSOCKET_URL_PROPERTY);
        AppProcess.end();
    }

    private Activity launch(Intent intent) throws Exception {
        Activity screen = AppProcess.opened(intent);
        ShadowLooper.idleMainLooper();
        return screen;
    }

    /** The screen that the one shown starts, once the app's work has started it; the one shown stops, as on a phone. */
    private Activity next(Activity from) throws Exception {
        AppProcess.await(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        Activity screen = AppProcess.open(from, Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
        ShadowLooper.idleMainLooper();
        return screen;
    }

    /** The app started from the manifest's launcher, with its API stand-in: the splash leads to OOTB. */
    private Activity startApp() throws Exception {
        Context context = AppProcess.startWithServer();
        TestWorkManager.install();
        Activity ootb = next(launch(context.getPackageManager().getLaunchIntentForPackage(context.getPackageName())));
        assertEquals(OOTB.class, ootb.getClass());
        return ootb;
    }

    /** OOTB's Get started, then the showcase's Next on each slide to the last. */
    private Activity showcase() throws Exception {
        Activity ootb = startApp();
        ootb.findViewById(R.id.ootb_get_started).performClick();
        Activity showcase = next(ootb);
        for (int slide = 0; slide < 4; slide++) {
            showcase.findViewById(R.id.next).performClick();
            ShadowLooper.idleMainLooper();
        }
        return showcase;
    }

    private static void type(Activity screen, int id, String text) {
        TextInputLayout layout = screen.findViewById(id);
        layout.getEditText().setText(text);
    }

    @Test
    public void continueWithoutAccount_fromShowcase_reachesMainActivityAsUnregisteredUser() throws Exception {
        Activity showcase = showcase();
        showcase.findViewById(R.id.showcase_try_us_out).performClick();

        assertEquals(MainActivity.class, next(showcase).getClass());
        UserBackend user = SessionManager.getInstance().getApi().getUser(null).execute().body();
        assertEquals(user.getId().longValue(), CoreApplication.getUserId());
        assertTrue(user.email.endsWith("@demoapp.example"));
        assertFalse(CoreApplication.instance.getPreferences().getBoolean("profile_modified", true));
    }

    @Test
    public void createAccount_emailPasswordAndName_reachesMainActivitySignedInByName() throws Exception {
        Activity showcase = showcase();
        showcase.findViewById(R.id.continue_with_email).performClick();
        Activity account = next(showcase);
        type(account, R.id.create_account_email, "nia@example.com");
        type(account, R.id.create_account_password, "secret12");
        shadowOf(account).clickMenuItem(R.id.create_account_next);
        NewProfileActivity profile = (NewProfileActivity) next(account);
        profile.firstNameEdit.setText("Nia");
        profile.lastNameEdit.setText("Berg");
        profile.termsSwitch.performClick();
        shadowOf(profile).clickMenuItem(R.id.new_profile_done);

        Activity main = next(profile);
        assertEquals(MainActivity.class, main.getClass());
        UserBackend user = SessionManager.getInstance().getApi().getUser(null).execute().body();
        assertEquals("nia@example.com", user.email);
        assertEquals("Nia Berg", user.getAlias());
        assertEquals(user.getId().longValue(), CoreApplication.getUserId());
        // The account's data loaded after the sign-up: the Shop's card names its wine's region and country.
        AppProcess.await(() -> main.findViewById(R.id.country) != null
                && "Rioja, Spain".equals(((TextView) main.findViewById(R.id.country)).getText().toString()));
        // The Feed's header welcomes her by the first name she typed.
        ((MainActivity) main).tabs.getTabAt(2).select();
        AppProcess.await(() -> main.findViewById(R.id.welcome_back_user) != null);
        assertEquals("Welcome Nia", ((TextView) main.findViewById(R.id.welcome_back_user)).getText().toString());
    }

    /** OOTB's I have an account, the e-mail and password typed and the menu's Sign in chosen. */
    private SignInActivity signIn(String password) throws Exception {
        Activity ootb = startApp();
        SessionManager.getInstance().getApi().createNewUser(new CreateNewUserBody(
                "ola@example.com", "secret", "Ola", "Dahl", null, null, "us", "en", false)).execute();
        ootb.findViewById(R.id.ootb_sign_in).performClick();
        SignInActivity signIn = (SignInActivity) next(ootb);
        type(signIn, R.id.sign_in_email, "ola@example.com");
        type(signIn, R.id.sign_in_password, password);
        shadowOf(signIn).clickMenuItem(R.id.action_signin);
        return signIn;
    }

    @Test
    public void signIn_emailAndPassword_reachesMainActivityWithTheAccountsData() throws Exception {
        SignInActivity signIn = signIn("secret");

        // The splash loads the account's data (DownloadUserWineDataWorker), then the main screen;
        // OOTB, which started the sign-in, closes on its result.
        Activity splash = next(signIn);
        assertEquals(Activity.RESULT_OK, shadowOf(signIn).getResultCode());
        assertEquals(SplashActivity.class, splash.getClass());
        assertEquals(MainActivity.class, next(splash).getClass());
        assertEquals("ola@example.com", SessionManager.getInstance().getApi().getUser(null).execute().body().email);
        assertEquals("ola@example.com", SessionManager.getEmail());
        // The account's name, where the Feed's welcome, the profile and the settings read it.
        assertEquals("Ola", CoreApplication.instance.getPreferences().getString("pref_key_first_name", null));
        assertEquals("Dahl", CoreApplication.instance.getPreferences().getString("pref_key_last_name", null));
    }

    /** Signed in from OOTB, the user finds Bea under the search screen's People and follows her. */
    @Test
    public void signIn_job1_findsBeaUnderPeopleAndFollowsHer() throws Exception {
        SignInActivity signIn = signIn("secret");
        System.setProperty(ApiConfig.WEBSOCKET_URL_PROPERTY, AppProcess.server.webSocketUrl());
        long bea = SessionManager.getInstance().getApi().createNewUser(new CreateNewUserBody(
                "bea@example.com", "secret", "Bea", "Stone", null, null, "us", "en", false)).execute().body().getId();
        MainActivity main = (MainActivity) next(next(signIn));

        // The Explore tab's search, its People tab (a signed-in account's), Bea's row and its Follow.
        main.tabs.getTabAt(1).select();
        View[] searchButton = new View[1];
        AppProcess.await(() -> (searchButton[0] = main.findViewById(R.id.search_soltator)) != null);
        searchButton[0].performClick();
        SearchWineActivity search = (SearchWineActivity) next(main);
        ShadowLooper.idleMainLooper(250, TimeUnit.MILLISECONDS); // the tabs come a moment after the screen
        TabLayout.Tab people = search.tabLayout.getTabAt(2);
        assertEquals(search.getString(R.string.people), ((TextView) people.getCustomView()).getText().toString());
        people.select();
        search.searchView.setText("Bea");
        View[] follow = new View[1];
        AppProcess.await(() -> (follow[0] = search.pager.findViewById(R.id.follow)) != null);
        follow[0].performClick();

        AppProcess.await(() -> SessionManager.getInstance().getApi().getUserInfo(bea, true, true).execute().body()
                .statistics.getFollowers_count() == 1);
    }

    @Test
    public void signIn_wrongPassword_showsLoginFailedAndStaysSignedOut() throws Exception {
        SignInActivity signIn = signIn("wrong");

        AppProcess.await(() -> signIn.getString(R.string.login_failed).equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(signIn.signInMenuItem == null || signIn.signInMenuItem.isEnabled());
        assertEquals(0L, CoreApplication.getUserId());
        assertEquals(null, shadowOf(signIn).getNextStartedActivity());
    }

    @Test
    public void expiredSession_serverRefusesIt_splashSendsTheUserToSignInRecovery() throws Exception {
        Context context = AppProcess.startWithServer();
        TestWorkManager.install();
        AppProcess.signUp("eve@example.com");
        new MainActivityLauncher(); // the account's data was loaded on this phone
        // Signed in long ago: the session expired and the server keeps it no more.
        SessionManager.saveOAuthToken(new OAuth("stale-token", "stale-refresh", System.currentTimeMillis() - 1000));

        Activity splash = launch(context.getPackageManager().getLaunchIntentForPackage(context.getPackageName()));
        SignInRecoveryActivity recovery = (SignInRecoveryActivity) next(splash);

        assertEquals("eve@example.com", recovery.emailEdit.getText().toString());
        assertTrue(splash.isFinishing());
    }
}
