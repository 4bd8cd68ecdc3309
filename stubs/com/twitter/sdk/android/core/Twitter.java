// Stand-in for the Twitter Kit SDK (twitter-core is not served): the kit's one instance, made by the
// first initialize call with its settings; later calls keep it.
package com.twitter.sdk.android.core;

public class Twitter {
    private static Twitter instance;
    public final TwitterConfig config;

    Twitter(TwitterConfig config) {
        this.config = config;
    }

    public static synchronized void initialize(TwitterConfig config) {
        if (instance == null) {
            instance = new Twitter(config);
        }
    }
}
