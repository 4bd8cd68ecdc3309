package app.listeners2;

import android.util.Log;

import com.soltator.activities.TwitterFriendsActivity;

import network.ApiCall;
import network.ApiCallback;
import network.ApiResponse;
import twitter.Tweet;

/**
 * Handles the result of posting a tweet: failures are only logged, and any response counts as
 * success.
 */
public class TwitterPostCallback implements ApiCallback<Tweet> {
    public final TwitterFriendsActivity activity;
    public TwitterPostCallback(TwitterFriendsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(ApiCall<Tweet> apiCall, Throwable throwable) {
        Log.e("TwitterFriendsActivity", "error: ", throwable);
    }

    @Override
    public void onResponse(ApiCall<Tweet> apiCall, ApiResponse<Tweet> apiResponse) {
        // Runs for every response, including HTTP errors, because isSuccessful is not checked.
        activity.showMessage("tweet succeeded");
    }

}
