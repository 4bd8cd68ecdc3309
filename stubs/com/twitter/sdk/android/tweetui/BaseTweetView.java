// Stand-in for the Twitter Kit SDK (tweet-ui is not served): a view showing one tweet, with the
// listener its links go to.
package com.twitter.sdk.android.tweetui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.twitter.sdk.android.core.models.Tweet;

public class BaseTweetView extends LinearLayout {
    public Tweet tweet;
    public TweetLinkClickListener tweetLinkClickListener;

    public BaseTweetView(Context context) {
        super(context);
    }

    public BaseTweetView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTweet(Tweet tweet) {
        this.tweet = tweet;
    }

    public void setTweetLinkClickListener(TweetLinkClickListener listener) {
        this.tweetLinkClickListener = listener;
    }
}
