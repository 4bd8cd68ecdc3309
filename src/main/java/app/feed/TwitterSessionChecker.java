/*
 * Reports whether the Twitter SDK holds an active session with an auth token, and clears local
 * Twitter state when it does not.
 */
package app.feed;

import com.soltator.CoreApplication;
import com.twitter.sdk.android.core.TwitterCore;
import com.twitter.sdk.android.core.TwitterSession;

public class TwitterSessionChecker {
    public static boolean hasTwitterSession() {
        TwitterSession session = TwitterCore.getInstance().getSessionManager().getActiveSession();

        boolean hasSession = false;
        // A session only counts when it is present and has an auth token.
        if (session != null && session.getAuthToken() != null) {
            hasSession = true;
        }

        // Without a usable session, both the stored twitter_user_name preference and the SDK's
        // active session are cleared before false is returned.
        if (!hasSession) {
            CoreApplication.instance.getPreferences().edit().remove("twitter_user_name").apply();
            TwitterCore.getInstance().getSessionManager().clearActiveSession();
        }
        return hasSession;
    }
}
