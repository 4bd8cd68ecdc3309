// Stand-in for the Twitter Kit SDK (twitter-core is not served): a signed-in session with its token.
package com.twitter.sdk.android.core;

public class Session<T> {
    public final T authToken;
    public final long id;

    public Session(T authToken, long id) {
        this.authToken = authToken;
        this.id = id;
    }

    public T getAuthToken() {
        return authToken;
    }

    public long getId() {
        return id;
    }
}
