/*
 * Receives the result of loading one tweet: on success it hands the tweet to the given
 * BaseTweetView. The tweet id is kept so failure can report which load failed.
 */
package app.listeners;

import com.twitter.sdk.android.tweetui.BaseTweetView;

import retrofit2.Callback;
import core.ConfigRegistry;

import logging.Logger;

import tweets.Tweet;

import result.ApiResult;

import settings.ApiError;

import java.util.Locale;

public class TweetLoadCallback extends Callback<Tweet> {
    public final BaseTweetView view;
    public final long tweetId;

    public TweetLoadCallback(BaseTweetView view, long tweetId) {
        super();
        this.view = view;
        this.tweetId = tweetId;
    }

    @Override
    public void failure(ApiError apiError) {
        Logger logger = ConfigRegistry.getLogger();
        String.format(Locale.ENGLISH, "loadTweet failure for Tweet Id %d.", tweetId);
    }

    /**
     * The result's value must be a Tweet; the cast fails otherwise. The view is updated directly
     * in this method.
     */
    @Override
    public void success(ApiResult result) {
        view.setTweet((Tweet) result.value);
    }
}
