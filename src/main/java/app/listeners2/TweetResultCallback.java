package app.listeners2;

import retrofit2.Response;
import retrofit2.Call;
import retrofit2.Callback;
import android.util.Log;

import com.twitter.sdk.android.core.models.Tweet;

import com.soltator.activities.ShareToTwitterActivity;

import soltator.web.app.R;

public class TweetResultCallback implements Callback<Tweet> {
    public final ShareToTwitterActivity activity;

    public TweetResultCallback(ShareToTwitterActivity shareToTwitterActivity) {
        this.activity = shareToTwitterActivity;
    }

    /**
     * Any reply is reported as a success, even an error status; only a network failure shows the
     * failure message.
     */
    @Override
    public void onResponse(Call<Tweet> call, Response<Tweet> apiResponse) {
        this.activity.showMessage(this.activity.getString(R.string.tweet_succeeded));
        this.activity.finish();
    }

    @Override
    public void onFailure(Call<Tweet> call, Throwable th) {
        boolean z = ShareToTwitterActivity.connectedFlag;
        Log.e("ShareToTwitterActivity", "error: ", th);
        ShareToTwitterActivity shareToTwitterActivity = this.activity;
        shareToTwitterActivity.showMessage(shareToTwitterActivity.getString(R.string.tweet_failed));
    }
}
