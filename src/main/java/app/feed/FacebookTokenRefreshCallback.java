/*
 * Handles a token refresh. It keeps the new token and fetches the profile through the shared
 * FacebookLoginHelper only when the token grants "user_friends". Otherwise it adds the
 * ProfileUtils permissions to the supplied list and opens the read-permission login dialog with
 * it. A failed refresh does nothing.
 */
package app.feed;

import android.app.Activity;

import com.facebook.AccessToken;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;

import java.util.Arrays;
import java.util.List;
import java.util.Set;

public class FacebookTokenRefreshCallback implements AccessToken.AccessTokenRefreshCallback {
    public final FacebookLoginHelper loginHelper;
    public final List permissions;
    public final Activity activity;

    public FacebookTokenRefreshCallback(FacebookLoginHelper loginHelper, List permissions, Activity activity) {
        this.loginHelper = loginHelper;
        this.permissions = permissions;
        this.activity = activity;
    }

    @Override
    public void OnTokenRefreshed(AccessToken accessToken) {
        Set<String> permissions = accessToken.getPermissions();
        if(permissions != null && permissions.contains("user_friends")) {
            if(permissions.contains("user_friends")) {
                loginHelper.accessToken = accessToken;
                loginHelper.fetchProfile(activity);
            }
        } else {
            // The caller's list is changed in place, so it must be mutable, and each call appends
            // the permissions again even if they are already present.
            this.permissions.addAll(Arrays.asList(ProfileUtils.permissions));
            LoginManager.getInstance().logInWithReadPermissions(activity, this.permissions);
        }
    }

    @Override
    public void OnTokenRefreshFailed(FacebookException e) {
    }
}
