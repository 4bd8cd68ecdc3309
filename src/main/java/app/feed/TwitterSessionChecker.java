package app.feed;

import com.soltator.CoreApplication;

/**
 * Checks for a stored session and clears the saved user name and session state when none exists.
 */
public class TwitterSessionChecker {
    public static boolean hasTwitterSession() {
        dl.f_2 session = (dl.p_2) ((dl.e_2) dl.o_2.d().a).c();

        boolean hasSession = false;
        // A session only counts when it is present and its a() value is non-null.
        if (session != null && session.a() != null) {
            hasSession = true;
        }

        if (!hasSession) {
            CoreApplication.d.n().edit().remove("twitter_user_name").apply();
            ((dl.e_2) dl.o_2.d().a).a();
        }
        return hasSession;
    }
}
