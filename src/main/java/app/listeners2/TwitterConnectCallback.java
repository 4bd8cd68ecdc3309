package app.listeners2;

import android.util.Log;

import com.soltator.CoreApplication;
import com.soltator.activities.EngagementSocialActivity;
import com.soltator.jsonModels.ErrorResponse;
import com.soltator.jsonModels.SocialNetwork;
import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.TwitterAuthToken;
import com.twitter.sdk.android.core.TwitterException;

import app.network2.SessionManager;
import com.twitter.sdk.android.core.TwitterSession;
import parsing.ErrorParser;
import retrofit2.Call;
import retrofit2.Response;
import soltator.web.app.R;

/**
 * After a Twitter sign-in from an engagement card: stores the user name, links the account on the
 * server and, once linked, shares the engagement; any error is shown as a toast.
 */
public class TwitterConnectCallback extends Callback<TwitterSession> {
    public final EngagementSocialActivity activity;

    public TwitterConnectCallback(EngagementSocialActivity activity) {
        this.activity = activity;
    }

    @Override
    public void success(Result<TwitterSession> result) {
        TwitterSession session = result.data;
        CoreApplication.instance.getPreferences().edit().putString("twitter_user_name", session.getUserName()).apply();
        TwitterAuthToken authToken = session.getAuthToken();
        // The token and secret are sent as one value joined with "|".
        String tokenSecret = authToken.token + "|" + authToken.secret;
        SessionManager.getInstance().getApi().connectToSocialNetwork(SocialNetwork.twitter, String.valueOf(session.getId()), tokenSecret).enqueue(new retrofit2.Callback<Void>() {
            @Override
            public void onFailure(Call<Void> call, Throwable error) {
                Log.e("EngagementSocial", "connectToSocialNetwork failure", error);
                CoreApplication.showToast(R.string.error);
            }

            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                if (response.isSuccessful()) {
                    activity.shareEngagement();
                } else {
                    ErrorResponse parsedError = ErrorParser.parseError(response);
                    CoreApplication.showToast(parsedError != null && parsedError.getError() != null ? parsedError.getError().getMessage() : activity.getString(R.string.error));
                }
            }
        });
    }

    @Override
    public void failure(TwitterException exception) {
        CoreApplication.showToast(R.string.error);
    }
}
