/*
 * Handles the result of a Twitter sign-in started from settings. On success it stores the user
 * name and sends the session id and token to the app's server to link the account. If the server
 * response fails, a toast shows the server's error message, or a generic error when none can be
 * parsed. Network failures are only logged, and a failed sign-in does nothing.
 */
package app.settings.listeners;

import android.util.Log;

import app.network2.SessionManager;

import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.TwitterAuthToken;
import com.twitter.sdk.android.core.TwitterException;
import core.TwitterSession;
import com.soltator.CoreApplication;
import com.soltator.activities.ShareToTwitterActivity;
import com.soltator.jsonModels.ErrorResponse;
import com.soltator.jsonModels.SocialNetwork;
import com.soltator.settings.BaseSettingsActivity;

import parsing.ErrorParser;

import retrofit2.Call;
import retrofit2.Response;

import soltator.web.app.R;

public class TwitterConnectCallback extends Callback<TwitterSession> {

    public final BaseSettingsActivity settingsActivity;

    public TwitterConnectCallback(BaseSettingsActivity settingsActivity) {
        this.settingsActivity = settingsActivity;
    }

    @Override
    public void success(Result<TwitterSession> result) {
        ShareToTwitterActivity.connectedFlag = false;
        CoreApplication.instance.getPreferences().edit().putString("twitter_user_name", result.data.getUserName()).apply();

        TwitterSession session = result.data;
        TwitterAuthToken authToken = session.getAuthToken();
        // Token and secret travel as one value joined by a pipe; for example, token "abc" and
        // secret "xyz" give "abc|xyz".
        final String tokenSecret = authToken.token + "|" + authToken.secret;

        // The session id is sent as a decimal string. The call runs asynchronously, and only its
        // failure paths act.
        SessionManager.getInstance().getApi().connectToSocialNetwork(SocialNetwork.twitter, String.valueOf(session.getId()), tokenSecret).enqueue(new retrofit2.Callback<Void>() {
            @Override
            public void onFailure(Call<Void> call, Throwable error) {
                Log.e("SettingsActivity", "connectToSocialNetwork failure");
            }

            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                response.isSuccessful();

                if (!response.isSuccessful()) {
                    Log.w("SettingsActivity", "message: " + response.raw().message());
                    ErrorResponse parsedError = ErrorParser.parseError(response);
                    // Falls back to the generic error text when parsing returns null or the parsed
                    // response has no error object.
                    CoreApplication.showToast(parsedError != null && parsedError.getError() != null ? parsedError.getError().getMessage() : settingsActivity.getString(R.string.oops_error));
                }
            }
        });
    }

    @Override
    public void failure(TwitterException exception) {}

}
