package app.tweets;

import android.util.Log;

import com.soltator.activities.ShareWishlistActivity;
import com.twitter.sdk.android.core.models.Tweet;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import soltator.web.app.R;

/**
 * The answer to the wishlist tweet ShareWishlistActivity posts: tells the user whether it was sent.
 */
public class WishlistTweetCallback implements Callback<Tweet> {
    public final ShareWishlistActivity activity;

    public WishlistTweetCallback(ShareWishlistActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Call<Tweet> call, Response<Tweet> response) {
        activity.showMessage(activity.getString(response.isSuccessful() ? R.string.tweet_succeeded : R.string.tweet_failed));
    }

    @Override
    public void onFailure(Call<Tweet> call, Throwable th) {
        Log.e("ShareWishlistActivity", "error: ", th);
        activity.showMessage(activity.getString(R.string.tweet_failed));
    }
}
