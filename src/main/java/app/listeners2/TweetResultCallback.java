package app.listeners2;

import android.util.Log;

import com.soltator.activities.ShareToTwitterActivity;

import soltator.web.app.R;

public class TweetResultCallback implements k10.d_2<il.o_2> {
    public final ShareToTwitterActivity activity;

    public TweetResultCallback(ShareToTwitterActivity shareToTwitterActivity) {
        this.activity = shareToTwitterActivity;
    }

    /**
     * Any reply is reported as a success, even an error status; only a network failure shows the
     * failure message.
     */
    @Override
    public void h(k10.b_2<il.o_2> call, k10.x_2<il.o_2> apiResponse) {
        this.activity.showMessage(this.activity.getString(R.string.tweet_succeeded));
        this.activity.finish();
    }

    @Override
    public void c(k10.b_2<il.o_2> call, Throwable th) {
        boolean z = ShareToTwitterActivity.connectedFlag;
        Log.e("ShareToTwitterActivity", "error: ", th);
        ShareToTwitterActivity shareToTwitterActivity = this.activity;
        shareToTwitterActivity.showMessage(shareToTwitterActivity.getString(R.string.tweet_failed));
    }
}
