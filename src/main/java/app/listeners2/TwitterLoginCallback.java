/*
 * Twitter login callback for the wishlist share screen. On success it stores the user name, ticks
 * the sharing checkbox, sets the sharing preference and refreshes the button, then sends the
 * session's user id and token to the backend to link the account. A failed link is logged and
 * shown as an error, and a failed login does nothing.
 */
package app.listeners2;

import android.util.Log;

import com.twitter.sdk.android.core.TwitterAuthToken;
import com.soltator.activities.ShareWishlistActivity;
import com.soltator.jsonModels.ErrorResponse;
import com.soltator.jsonModels.SocialNetwork;

import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;
import helpers.ApiRequestHelper;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import parsing.ErrorParser;
import soltator.web.app.R;

public class TwitterLoginCallback extends com.twitter.sdk.android.core.Callback<TwitterSession> {
    public final ShareWishlistActivity activity;

    public TwitterLoginCallback(ShareWishlistActivity shareWishlistActivity) {
        this.activity = shareWishlistActivity;
    }

    @Override
    public void success(Result<TwitterSession> loginResult) {
        // apply() writes the preference asynchronously, so the UI updates below do not wait for
        // the disk write.
        activity.preferences.edit().putString("twitter_user_name", loginResult.data.getUserName()).apply();
        activity.twitterCheckBox.setChecked(true);
        ApiRequestHelper.setBoolean(activity.prefs, "twitter_sharing_button", true);
        activity.updateTwitterButton();
        TwitterSession session = loginResult.data;
        TwitterAuthToken twitterAuthToken = session.getAuthToken();
        // The credential joins token and secret with a pipe, so token abc and secret xyz are sent
        // as abc|xyz.
        activity.apiService.connectToSocialNetwork(SocialNetwork.twitter, String.valueOf(session.getUserId()), twitterAuthToken.token + "|" + twitterAuthToken.secret).enqueue(new Callback<Void>() {
            @Override
            public void onFailure(Call<Void> call, Throwable throwable) {
                Log.e("ShareWishlistActivity", "connectToSocialNetwork failure");
            }

            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                response.isSuccessful();
                // Only unsuccessful responses produce an error on screen; a successful link
                // changes nothing visible.
                if (!response.isSuccessful()) {
                    Log.w("ShareWishlistActivity", "message: " + response.raw().message());
                    ErrorResponse errorResponse = ErrorParser.parse(response);
                    // Falls back to the generic oops_error string when the error body cannot be
                    // parsed or has no error object.
                    activity.showError(errorResponse == null || errorResponse.getError() == null ? activity.getString(R.string.oops_error) : errorResponse.getError().getMessage());
                }
            }
        });
    }

    @Override
    public void failure(TwitterException apiError) {
    }
}
