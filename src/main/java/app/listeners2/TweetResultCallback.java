/*
 * Reports the result of posting a tweet from the share screen. Success shows a message and closes
 * the screen. An error status is logged with its code and a network failure with its exception;
 * both show the failure message and leave the screen open.
 */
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
     * A successful reply is reported as a success; an error status or a network failure shows the
     * failure message.
     */
    @Override
    public void onResponse(Call<Tweet> call, Response<Tweet> apiResponse) {
        if (!apiResponse.isSuccessful()) {
            // The HTTP status code is logged under the share screen's tag, so failures can be told
            // apart in the log.
            Log.e("ShareToTwitterActivity", "error status: " + apiResponse.code());
            this.activity.showMessage(this.activity.getString(R.string.tweet_failed));
            return;
        }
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
