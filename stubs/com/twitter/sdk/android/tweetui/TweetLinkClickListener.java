// Stand-in for the Twitter Kit SDK (tweet-ui is not served): told when a link in a tweet view is
// tapped.
package com.twitter.sdk.android.tweetui;

import com.twitter.sdk.android.core.models.Tweet;

public interface TweetLinkClickListener {
    void onLinkClick(Tweet tweet, String url);
}
