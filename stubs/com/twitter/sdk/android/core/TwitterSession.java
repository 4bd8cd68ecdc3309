// Stand-in for the Twitter Kit SDK (twitter-core is not served): a signed-in Twitter user.
package com.twitter.sdk.android.core;

public class TwitterSession extends Session<TwitterAuthToken> {
    public final String userName;

    public TwitterSession(TwitterAuthToken authToken, long userId, String userName) {
        super(authToken, userId);
        this.userName = userName;
    }

    public long getUserId() {
        return getId();
    }

    public String getUserName() {
        return userName;
    }
}
