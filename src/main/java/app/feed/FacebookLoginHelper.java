/*
 * Drives Facebook login and profile fetching for an activity. initLogin is expected to run first:
 * it creates the callbackManager, takes the SDK's current token and registers the login result
 * callback, and without it dialog results never reach this helper. login then either refreshes an
 * existing token or opens the read-permission dialog, and both a refresh and a successful login
 * end in fetchProfile. Cancel and error send a null profile to BaseFragmentActivity hosts.
 */
package app.feed;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Toast;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.soltator.activities.BaseFragmentActivity;

import java.util.Arrays;

import crash.CrashReporter;
import soltator.web.app.R;

public class FacebookLoginHelper {
    public static final int loginRequestCode = 0;
    /**
     * Holds the readPermissions flag of the last login call and is passed to onFacebookProfile
     * when the profile arrives.
     */
    public boolean readPermissionsRequested;
    public CallbackManager callbackManager;
    /**
     * Read by fetchProfile. It is set by initLogin, a successful refresh or a successful login,
     * and a null value makes login open the dialog instead of refreshing.
     */
    public AccessToken accessToken;

    public final void fetchProfile(final Activity activity) {
        // The profile goes to BaseFragmentActivity hosts, authorized when the read permissions were
        // asked for.
        GraphRequest request = GraphRequest.newMeRequest(accessToken, (object, response) -> {
            if (activity instanceof BaseFragmentActivity) {
                ((BaseFragmentActivity) activity).onFacebookProfile(object, readPermissionsRequested);
            }
        });
        Bundle parameters = new Bundle();
        // Profile fields requested from the Graph "me" endpoint; the callback above receives the
        // response.
        parameters.putString("fields", "email, id, name, link, first_name, last_name, locale");
        request.setParameters(parameters);
        request.executeAsync();
    }

    public void login(final Activity activity, boolean readPermissions, boolean reauth) {
        readPermissionsRequested = readPermissions;
        // With an existing token, a refresh replaces the login dialog; a failed refresh falls
        // back to the login dialog.
        if(accessToken != null) {
            AccessToken.refreshCurrentAccessTokenAsync(new AccessToken.AccessTokenRefreshCallback() {
                @Override
                public void OnTokenRefreshed(AccessToken accessToken) {
                    // The refreshed token must replace the field before fetchProfile, which reads
                    // it.
                    FacebookLoginHelper.this.accessToken = accessToken;
                    FacebookLoginHelper.this.fetchProfile(activity);
                }

                @Override
                public void OnTokenRefreshFailed(FacebookException exception) {
                    LoginManager.getInstance().logInWithReadPermissions(activity, Arrays.asList(ProfileUtils.permissions));
                }
            });
        } else {
            LoginManager.getInstance().logInWithReadPermissions(activity, Arrays.asList(ProfileUtils.permissions));
        }
    }

    public void initLogin(final Activity activity) {
        // A new manager is made on each call, and the callback below is registered against it.
        callbackManager = CallbackManager.Factory.create();

        accessToken = AccessToken.getCurrentAccessToken();

        LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback() {
            @Override
            public void onCancel() {
                if (activity instanceof BaseFragmentActivity) {
                    ((BaseFragmentActivity) activity).onFacebookProfile(null, false);
                }
            }

            @Override
            public void onError(FacebookException e) {
                Toast.makeText(activity, activity.getString(R.string.facebook_login_error), Toast.LENGTH_SHORT).show();
                // Only the message is kept, wrapped in a new Throwable, so the reported stack
                // trace is this one and not the Facebook exception's.
                CrashReporter.getInstance().recordException(new Throwable("FacebookException: " + e.getMessage()));
                if (activity instanceof BaseFragmentActivity) {
                    ((BaseFragmentActivity) activity).onFacebookProfile(null, false);
                }
            }

            @Override
            public void onSuccess(Object o) {
                LoginResult result = (LoginResult) o;
                // The token is read back from the SDK's current token rather than from the
                // LoginResult.
                FacebookLoginHelper.this.accessToken = AccessToken.getCurrentAccessToken();
                FacebookLoginHelper.this.fetchProfile(activity);
            }
        });
    }
}
