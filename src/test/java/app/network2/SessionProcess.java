package app.network2;

import java.lang.reflect.Field;

/**
 * What SessionManager keeps once per process (AppProcess.end() clears it as a new process starts
 * without it): the REST client, built for the base URL of its time, and the signed-in session.
 */
public final class SessionProcess {

    private SessionProcess() {
    }

    public static void end() throws Exception {
        Field instance = SessionManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        SessionManager.currentOAuth = null;
        SessionManager.currentToken = null;
        SessionManager.authHeaders.clear();
    }
}
