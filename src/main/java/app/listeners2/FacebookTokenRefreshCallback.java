/*
 * Handles a Facebook access token refresh. On failure it re-enables the login button. On success
 * it stores the new token on the activity and starts an asynchronous Graph request for the current
 * user's profile fields; the response goes to a ClickRunnable built with the activity and the
 * token.
 */
package app.listeners2;

import android.os.Bundle;

import com.facebook.AccessToken;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.soltator.activities.FacebookLoginActivity;

import app.dispatch.ClickRunnable;

public class FacebookTokenRefreshCallback implements AccessToken.AccessTokenRefreshCallback
{
    public final FacebookLoginActivity activity;

    public FacebookTokenRefreshCallback(FacebookLoginActivity facebookLoginActivity)
    {
        this.activity = facebookLoginActivity;
    }

    @Override
    public void OnTokenRefreshFailed(FacebookException exception)
    {
        this.activity.loginButton.setEnabled(true);
    }

    @Override
    public void OnTokenRefreshed(AccessToken accessToken)
    {
        FacebookLoginActivity locked = this.activity;
        locked.accessToken = accessToken;
        GraphRequest graphRequest = GraphRequest.newMeRequest(accessToken, new ClickRunnable(locked, accessToken, 7));
        Bundle bundle = new Bundle();
        // The Graph API returns only the fields named in this comma-separated list.
        bundle.putString("fields", "email, id, name, link, first_name, last_name, locale");
        graphRequest.setParameters(bundle);
        graphRequest.executeAsync();
    }
}
