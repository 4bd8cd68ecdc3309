/*
 * Facebook and Google versions of the login flow, reporting results as EventBus events. The
 * Facebook methods use ResponseHolder and StringHolder, while the Google method uses
 * ApiResponseHolder and QueryHolder. Each success path logs in with the external account, fetches
 * the user, saves the profile, saves the roles when that request succeeds, sets the network's
 * analytics sign-in property and posts a success event. loginFacebook and reauthenticateFacebook
 * start their own threads, but loginGoogle blocks on the caller's thread. connectFacebook links
 * accounts and posts no events.
 */
package app.login;

import android.util.Log;

import analytics.Analytics;
import app.feed.GoogleConnector;
import app.feed.ProfileUtils;
import app.injection.AnalyticsProvider;
import app.tracking.AnalyticsTracker;
import app.model2.ApiResponseHolder;
import app.model2.QueryHolder;
import app.model2.ResponseHolder;
import app.model2.StringHolder;
import app.network2.SessionManager;

import com.soltator.CoreApplication;
import com.soltator.MyApplication;
import com.soltator.jsonModels.SocialNetwork;
import com.soltator.jsonModels.UserRole;
import com.soltator.restmanager.jsonModels.OAuth;
import com.soltator.restmanager.vivinomodels.UserBackend;
import com.soltator.settings.SettingsBaseFragment2;

import org.greenrobot.eventbus.EventBus;

import locator.ServiceLocator;

import java.io.IOException;
import java.util.List;

import retrofit2.Response;

public class SocialLogin extends EmailAuth {

    /**
     * Hides EmailAuth.NO_FLAGS with the same value, 0.
     */
    public static final int NO_FLAGS = 0;

    /**
     * Logs in with a Facebook account on a background thread and posts the result as an event.
     */
    public static void loginFacebook(final String id, final String token) {
        // Resolved on the calling thread and captured by the worker thread below.
        final AnalyticsTracker tracker =
                ServiceLocator.get(CoreApplication.instance,
                        AnalyticsProvider.class)
                        .getAnalytics();
        new Thread() {
            @Override
            public void run() {
                super.run();
                try {
                    Response<OAuth> oAuthResponse =
                            SessionManager.loginWithExternalAccount(SocialNetwork.facebook, id, token);
                    // A rejected external login posts that response and stops before any user
                    // request.
                    if (!oAuthResponse.isSuccessful()) {
                        EventBus.getDefault()
                                .post(new ResponseHolder(oAuthResponse));
                        return;
                    }

                    // getUser(null) reads the user for the session that the external login just
                    // opened.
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
                        // A failed roles request is skipped, and login still counts as successful.
                        if (roles.isSuccessful()) {
                            SettingsBaseFragment2.saveUserRoles(roles.body());
                        }
                        // Removing the property and adding it again leaves FACEBOOK as the single
                        // sign-in value.
                        tracker.unregisterSuperProperty(Analytics.SignInMethod.FACEBOOK);
                        tracker.addSuperProperty(Analytics.SignInMethod.FACEBOOK);
                        tracker.setRegistrationTime(user.getId());
                        // An empty StringHolder marks success. This path does not call
                        // updateUserSession, unlike reauthenticateFacebook and loginGoogle.
                        EventBus.getDefault().post(new StringHolder());
                    } else {
                        EventBus.getDefault().post(new ResponseHolder(r));
                    }
                } catch (IOException e) {
                    // Network errors arrive as a ResponseHolder with a null response.
                    EventBus.getDefault().post(new ResponseHolder(null));
                }
            }
        }.start();
    }

    /**
     * Refreshes the current OAuth token, then logs in again with Facebook on a background thread.
     */
    public static void reauthenticateFacebook(final String id, final String token) {
        final AnalyticsTracker tracker =
                ServiceLocator.get(CoreApplication.instance,
                        AnalyticsProvider.class)
                        .getAnalytics();
        new Thread() {
            @Override
            public void run() {
                super.run();
                try {
                    // The refresh uses the stored refresh token, so SessionManager.currentOAuth must be
                    // set before this is called, or the read throws.
                    Response<OAuth> oAuthResponse =
                            SessionManager.refreshAccessToken(SessionManager.currentOAuth.getRefreshToken());
                    // A failed refresh stops the flow before the Facebook login is tried.
                    if (!oAuthResponse.isSuccessful()) {
                        EventBus.getDefault()
                                .post(new ResponseHolder(oAuthResponse));
                        return;
                    }

                    // The access token from the refresh response is kept and becomes the payload
                    // of the success event.
                    String oldToken = oAuthResponse.body().getAccessToken();
                    // The result of this login is not checked; success is judged only by the
                    // getUser call that follows.
                    SessionManager.loginWithExternalAccount(SocialNetwork.facebook, id, token);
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
                        tracker.unregisterSuperProperty(Analytics.SignInMethod.FACEBOOK);
                        tracker.addSuperProperty(Analytics.SignInMethod.FACEBOOK);
                        tracker.setRegistrationTime(user.getId());
                        // Unlike loginFacebook, success here carries the refreshed access token
                        // and also updates the app session.
                        EventBus.getDefault().post(new StringHolder(oldToken));
                        MyApplication.instance.updateUserSession();
                    } else {
                        EventBus.getDefault().post(new ResponseHolder(r));
                    }
                } catch (IOException e) {
                    // Any IOException from the refresh, login or user requests ends here with a
                    // null response.
                    EventBus.getDefault().post(new ResponseHolder(null));
                }
            }
        }.start();
    }

    /**
     * Starts a thread to link the Facebook account, where a failure is only logged. Without
     * waiting for that thread, it passes the same id and token to GoogleConnector.connectGoogle on
     * the caller's thread, with null as the third argument.
     */
    public static void connectFacebook(String id, String token) {
        Thread thread = new Thread(() -> {
            try {
                SessionManager.getInstance().getApi().connectToSocialNetwork(SocialNetwork.facebook, id, token).execute();
            } catch (IOException e) {
                Log.e("SocialLogin", "connectToSocialNetwork failure", e);
            }
        });
        thread.start();
        new GoogleConnector().connectGoogle(id, token, null);
    }

    /**
     * Blocks on every request, so the caller must run it off the main thread. idToken is used only
     * as the payload of the success event.
     */
    public static void loginGoogle(String id, String token, final String idToken) {
        AnalyticsTracker tracker =
                ServiceLocator.get(CoreApplication.instance,
                        AnalyticsProvider.class)
                        .getAnalytics();
        try {
            Response<OAuth> oAuthResponse =
                    SessionManager.loginWithExternalAccount(SocialNetwork.google, id, token);
            // A rejected Google login posts an ApiResponseHolder with that response and returns
            // early.
            if (!oAuthResponse.isSuccessful()) {
                EventBus.getDefault()
                        .post(new ApiResponseHolder(oAuthResponse));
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
                // A roles failure is ignored, as in the Facebook flows.
                if (roles.isSuccessful()) {
                    SettingsBaseFragment2.saveUserRoles(roles.body());
                }
                tracker.unregisterSuperProperty(Analytics.SignInMethod.GOOGLE);
                tracker.addSuperProperty(Analytics.SignInMethod.GOOGLE);
                tracker.setRegistrationTime(user.getId());
                // The QueryHolder hands idToken to subscribers once the profile and roles are
                // saved.
                EventBus.getDefault().post(new QueryHolder(idToken));
                MyApplication.instance.updateUserSession();
            } else {
                EventBus.getDefault().post(new ApiResponseHolder(r));
            }
        } catch (IOException e) {
            // Subscribers must handle an ApiResponseHolder whose response is null.
            EventBus.getDefault().post(new ApiResponseHolder(null));
        }
    }
}
