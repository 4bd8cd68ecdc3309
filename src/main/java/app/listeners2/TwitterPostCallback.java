/*
 * Retrofit callback for posting a tweet from TwitterFriendsActivity. Failures are only logged,
 * while any response, including an HTTP error status, shows "tweet succeeded".
 */
package app.listeners2;

import android.util.Log;

import com.soltator.activities.TwitterFriendsActivity;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import com.twitter.sdk.android.core.models.Tweet;

public class TwitterPostCallback implements Callback<Tweet> {
    public final TwitterFriendsActivity activity;
    public TwitterPostCallback(TwitterFriendsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(Call<Tweet> apiCall, Throwable throwable) {
        Log.e("TwitterFriendsActivity", "error: ", throwable);
    }

    @Override
    public void onResponse(Call<Tweet> apiCall, Response<Tweet> apiResponse) {
        activity.showMessage("tweet succeeded");
    }

}
