/*
 * Runs email sign-up and sign-in. requestOAuthToken makes a direct token call, and createUser
 * queues a unique background job that carries the sign-up fields. loginEmail and loginEmailAsync
 * make blocking network calls and report results only by posting events on the default EventBus. A
 * successful login runs in a fixed order: get an OAuth token through SessionManager, fetch the
 * current user, save the profile, fetch and save roles, set the analytics sign-in property, post
 * the success event and update the app session. Failures post a ResponseHolder2 with the failing
 * response, or with null when an IOException is thrown.
 */
package app.login;

import android.net.Uri;

import analytics.Analytics;

import app.feed.ProfileUtils;
import app.injection.AnalyticsProvider;
import app.tracking.AnalyticsTracker;
import app.model2.ResponseHolder2;
import app.model2.StringHolder2;
import app.model2.TextHolder2;
import app.network2.SessionManager;

import crash.CrashReporter;

import androidx.work.Data;

import com.soltator.CoreApplication;
import com.soltator.MyApplication;
import com.soltator.jsonModels.ErrorResponse;
import com.soltator.jsonModels.UserRole;
import com.soltator.restmanager.jsonModels.OAuth;
import com.soltator.restmanager.vivinomodels.UserBackend;
import com.soltator.settings.SettingsBaseFragment2;
import com.soltator.workers.ConnectedWorker;
import com.soltator.workers.CreateUserWorker;

import org.greenrobot.eventbus.EventBus;

import locator.ServiceLocator;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Response;

import soltator.web.app.R;

import androidx.work.ExistingWorkPolicy;

public class EmailAuth {

    public static final int NO_FLAGS = 0;

    /**
     * Blocking password-grant request. It returns the raw response even when that response is
     * unsuccessful, and returns null when the call throws IOException, so callers must check for
     * null.
     */
    public static Response<OAuth> requestOAuthToken(String email, String password) {
        try {
            return SessionManager.getInstance()
                    .getApi()
                    .requestOAuthTokenLogin("password",
                            email,
                            password,
                            "YOUR_OAUTH_CLIENT_ID",
                            "YOUR_OAUTH_CLIENT_SECRET")
                    .execute();
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * Does not create the account itself: it stores the fields in WorkManager Data and enqueues
     * CreateUserWorker under the unique name "CreateUserWorker".
     */
    public static void createUser(
            String email,
            String password,
            String firstName,
            String lastName,
            Uri profileImage,
            String state,
            String country,
            String language,
            boolean subscribeOffers) {
        // Resets the "downloading_user_wine_data" preference to false before the new account's
        // work is queued.
        CoreApplication.instance
                .getPreferences()
                .edit()
                .putBoolean("downloading_user_wine_data", false)
                .apply();

        // Tags later crash reports with this email.
        CrashReporter.getInstance()
                .setCustomKey("email", email);

        Map<String, Object> data = new HashMap<>();
        data.put("email", email);
        data.put("password", password);
        data.put("first_name", firstName);
        data.put("last_name", lastName);
        // A Uri is not a type Data can hold, so it is stored as its string form; a missing image
        // stays a null entry.
        data.put("user_image", profileImage != null ? profileImage.toString() : null);
        data.put("state", state);
        data.put("country", country);
        data.put("language", language);
        data.put("subscribed_for_offers", subscribeOffers);
        Data input = new Data(data);
        // The returned bytes are discarded; the call only serializes the input, so a map that
        // cannot be written fails here, before anything is enqueued.
        Data.toByteArrayInternal(input);
        // REPLACE means a second call made before the first job finishes cancels the pending job
        // and queues the new input in its place.
        ConnectedWorker.enqueueUniqueWork("CreateUserWorker", input, CreateUserWorker.class, ExistingWorkPolicy.REPLACE);
    }

    /**
     * Maps a server error to a string resource. A missing error or code gives oops_error,
     * "invalid_credentials" gives the_password_is_not_correct, "non_existing_user" gives
     * email_does_not_exist, and any other code falls back to email_or_password_was_incorrect.
     */
    public static int errorMessageFor(ErrorResponse e) {
        if (e == null || e.getError() == null || e.getError()
                .getCode() == null) {
            return R.string.oops_error;
        }
        if ("invalid_credentials".equals(e.getError()
                .getCode())) {
            return R.string.the_password_is_not_correct;
        } else if ("non_existing_user".equals(e.getError()
                .getCode())) {
            return R.string.email_does_not_exist;
        } else {
            return R.string.email_or_password_was_incorrect;
        }
    }

    /**
     * Runs loginEmail on its own thread with notifyOnFailure false, so a failed token request
     * posts only the ResponseHolder2 and not the StringHolder2 with the email.
     */
    public static void loginEmailInBackground(String email, String password) {
        Thread t = new EmailLoginThread(email, password, false);
        t.start();
    }

    /**
     * Blocks on every network call, so it must run off the main thread, as EmailLoginThread does.
     * The tracker is resolved before any request is made.
     */
    public static void loginEmail(String email, String password, boolean notifyOnFailure) {
        AnalyticsTracker tracker =
                ServiceLocator.get(CoreApplication.instance,
                        AnalyticsProvider.class)
                        .getAnalytics();
        try {
            Response<OAuth> oAuthResponse = SessionManager.loginWithPassword(email, password);
            // When notifyOnFailure is set, subscribers get two events on a rejected login: the
            // ResponseHolder2 first, then a StringHolder2 carrying the email.
            if (!oAuthResponse.isSuccessful()) {
                EventBus.getDefault()
                        .post(new ResponseHolder2(oAuthResponse));
                if (notifyOnFailure) {
                    EventBus.getDefault()
                            .post(new StringHolder2(email));
                }
            } else {
                // The user is fetched only after the token request succeeded; getUser(null) reads
                // the user for the session just opened.
                Response<UserBackend> r =
                        SessionManager.getInstance()
                                .getApi()
                                .getUser(null)
                                .execute();
                if (r.isSuccessful()) {
                    UserBackend user = r.body();
                    SessionManager.saveUserProfile(user);
                    ProfileUtils.logUserRegistrationStats(user);

                    Response<List<UserRole>> roles =
                            SessionManager.getInstance()
                                    .getApi()
                                    .getUserRoles(CoreApplication.getUserId())
                                    .execute();
                    // A failed roles request is ignored, and the login still completes.
                    if (roles.isSuccessful()) {
                        SettingsBaseFragment2.saveUserRoles(roles.body());
                    }
                    // Only this login path marks the profile as modified and clears
                    // "account_deleted"; loginEmailAsync does neither.
                    CoreApplication.instance.getPreferences()
                            .edit()
                            .putBoolean("profile_modified", true)
                            .apply();
                    CoreApplication.instance.getPreferences()
                            .edit()
                            .remove("account_deleted")
                            .apply();

                    // Unregistering first makes EMAIL the single sign-in property instead of
                    // adding it beside an older value.
                    tracker.unregisterSuperProperty(Analytics.SignInMethod.EMAIL);
                    tracker.addSuperProperty(Analytics.SignInMethod.EMAIL);
                    tracker.setRegistrationTime(user.getId());
                    // Success is signalled by a TextHolder2 with no token, unlike loginEmailAsync,
                    // which posts two tokens.
                    EventBus.getDefault()
                            .post(new TextHolder2(null));
                    MyApplication.instance.updateUserSession();
                } else {
                    // A token can already be stored at this point, yet the user-fetch failure is
                    // still reported as a failed login.
                    EventBus.getDefault()
                            .post(new ResponseHolder2(r));
                }
            }
        } catch (IOException e) {
            // Subscribers must handle a ResponseHolder2 whose response is null.
            EventBus.getDefault()
                    .post(new ResponseHolder2(null));
        }
    }

    /**
     * Runs on a new thread. It first refreshes the current session's token, so
     * SessionManager.currentOAuth must be set before the call; it then logs in again with the
     * password.
     */
    public static void loginEmailAsync(String email, String password) {
        final AnalyticsTracker tracker =
                ServiceLocator.get(CoreApplication.instance,
                        AnalyticsProvider.class)
                        .getAnalytics();
        new Thread() {
            @Override
            public void run() {
                try {
                    Response<OAuth> oAuthResponse =
                            SessionManager.refreshAccessToken(SessionManager.currentOAuth.getRefreshToken());
                    // A rejected refresh ends the flow before the password login is tried.
                    if (!oAuthResponse.isSuccessful()) {
                        EventBus.getDefault()
                                .post(new ResponseHolder2(oAuthResponse));
                        return;
                    }

                    OAuth refreshedOAuth = oAuthResponse.body();
                    // These tokens come from the refresh response, captured before the password
                    // login, and they are the payload of the success event below.
                    String oldAccessToken = refreshedOAuth.getAccessToken();
                    String oldRefreshToken = refreshedOAuth.getRefreshToken();

                    Response<OAuth> loginResponse = SessionManager.loginWithPassword(email, password);
                    if (!loginResponse.isSuccessful()) {
                        EventBus.getDefault()
                                .post(new ResponseHolder2(loginResponse));
                        return;
                    }

                    Response<UserBackend> r =
                            SessionManager.getInstance()
                                    .getApi()
                                    .getUser(null)
                                    .execute();
                    if (r.isSuccessful()) {
                        UserBackend user = r.body();
                        SessionManager.saveUserProfile(user);
                        ProfileUtils.logUserRegistrationStats(user);

                        Response<List<UserRole>> roles =
                                SessionManager.getInstance()
                                        .getApi()
                                        .getUserRoles(CoreApplication.getUserId())
                                        .execute();
                        if (roles.isSuccessful()) {
                            SettingsBaseFragment2.saveUserRoles(roles.body());
                        }
                        // Same analytics order as loginEmail: unregister, add, then record the
                        // registration time for this user id.
                        tracker.unregisterSuperProperty(Analytics.SignInMethod.EMAIL);
                        tracker.addSuperProperty(Analytics.SignInMethod.EMAIL);
                        tracker.setRegistrationTime(user.getId());
                        // Carries the access and refresh tokens taken from the refresh step, not
                        // those from the password login.
                        EventBus.getDefault()
                                .post(new TextHolder2(oldAccessToken, oldRefreshToken));
                        MyApplication.instance.updateUserSession();
                    } else {
                        EventBus.getDefault()
                                .post(new ResponseHolder2(r));
                    }
                } catch (IOException e) {
                    // Any IOException from the three request stages ends here with a null
                    // response.
                    EventBus.getDefault()
                            .post(new ResponseHolder2(null));
                }
            }
        }.start();
    }
}
