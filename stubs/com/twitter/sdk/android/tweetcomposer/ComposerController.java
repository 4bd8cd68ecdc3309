// Stand-in for Twitter Kit's tweet composer (tweet-composer is not served): what the composer
// reports when the user posts.
package com.twitter.sdk.android.tweetcomposer;

public class ComposerController {
    public interface ComposerCallbacks {
        void onTweetPost(String tweetText);
    }
}
