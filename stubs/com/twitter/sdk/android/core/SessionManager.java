// Stand-in for the Twitter Kit SDK (twitter-core is not served): holds the active session, kept in
// memory only (nobody can sign in with Twitter here, so it stays empty).
package com.twitter.sdk.android.core;

public class SessionManager<T extends Session> {
    private T activeSession;

    public T getActiveSession() {
        return activeSession;
    }

    public void setActiveSession(T session) {
        activeSession = session;
    }

    public void clearActiveSession() {
        activeSession = null;
    }
}
