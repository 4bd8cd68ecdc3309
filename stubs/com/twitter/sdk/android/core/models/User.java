// Stand-in for the Twitter Kit SDK (twitter-core is not served): a tweet's author.
package com.twitter.sdk.android.core.models;

public class User {
    public long id;
    public String name;
    public String screenName;
    public String profileImageUrlHttps;
}
