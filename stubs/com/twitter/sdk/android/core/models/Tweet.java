// Stand-in for the Twitter Kit SDK (twitter-core is not served): a posted tweet.
package com.twitter.sdk.android.core.models;

public class Tweet {
    public long id;
    public String idStr;
    public String text;
    public User user;
}
