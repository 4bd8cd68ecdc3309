/*
 * Reacts to a Facebook access token refresh for the find-friends screen. Without the user_friends
 * permission, it starts a new login asking for the caller's permissions plus those in
 * ProfileUtils. With the permission, it stores the token on the fragment and runs an asynchronous
 * Graph "me" request, passing the returned JSON to the fragment's friend handler.
 */
package app.click;

import android.os.Bundle;

import app.feed.ProfileUtils;

import com.facebook.AccessToken;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.login.LoginManager;

import java.util.Arrays;
import java.util.List;
import java.util.Set;

public class FacebookTokenCallback implements AccessToken.AccessTokenRefreshCallback {

    public final FindFriendsFragment2 fragment;
    public final List permissions;

    public FacebookTokenCallback(FindFriendsFragment2 fragment, List permissions) {
        this.fragment = fragment;
        this.permissions = permissions;
    }

    @Override
    public void OnTokenRefreshed(AccessToken accessToken) {
        Set<String> grantedPermissions = accessToken.getPermissions();
        // A null permission set is treated the same as one lacking user_friends.
        if (null == grantedPermissions || !grantedPermissions.contains("user_friends")) {
            // The extra permissions are appended to the list given at construction, which
            // therefore has to be mutable.
            permissions.addAll(Arrays.asList(ProfileUtils.permissions));
            LoginManager.getInstance().logInWithReadPermissions(fragment.getActivity(), permissions);
        } else {
            if (grantedPermissions.contains("user_friends")) {
                fragment.facebookAccessToken = accessToken;
                GraphRequest request = GraphRequest.newMeRequest(accessToken,
                        (jsonObject, graphResponse) -> fragment.handleFacebookFriends(jsonObject, true));
                Bundle bundle = new Bundle();
                // Restricts the Graph "me" request to these profile fields.
                bundle.putString("fields", "email, id, name, link, first_name, last_name, locale");
                request.setParameters(bundle);
                request.executeAsync();
            }
        }
    }

    /**
     * A failed refresh leaves the fragment and its token unchanged.
     */
    @Override
    public void OnTokenRefreshFailed(FacebookException e) {

    }
}
