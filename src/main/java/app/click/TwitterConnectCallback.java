/*
 * Handles the Twitter login result for FindFriendsFragment2. On failure it shows an error toast
 * and passes null to the fragment's handleAction. On success it caches the Twitter user name in
 * preferences and sends the user id and a combined token to the backend through
 * connectToSocialNetwork. When the backend accepts, it loads the Twitter friends; otherwise it
 * shows an error message. Both network callbacks do nothing once the fragment's activity is gone
 * or finishing.
 */
package app.click;

import android.util.Log;

import parsing.ErrorParser;

import com.twitter.sdk.android.core.TwitterAuthToken;
import com.soltator.CoreApplication;
import com.soltator.jsonModels.ErrorResponse;
import com.soltator.jsonModels.SocialNetwork;

import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;
import retrofit2.Call;
import retrofit2.Response;

import soltator.web.app.R;

public class TwitterConnectCallback extends Callback<TwitterSession> {

    /** The fragment. */
    public final FindFriendsFragment2 fragment;

    /**
     * Instantiates a new twitter connect callback.
     *
     * @param fragment the fragment
     */
    public TwitterConnectCallback(FindFriendsFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void failure(TwitterException twitterApiError) {
        CoreApplication.showToast(R.string.error);
        fragment.handleAction(null);
    }

    @Override
    public void success(Result<TwitterSession> twitterSessionApiResult) {

        TwitterSession twitterSession = twitterSessionApiResult.data;

        // Cache the user name
        CoreApplication.instance.getPreferences().edit().putString("twitter_user_name", twitterSession.getUserName()).apply();

        TwitterSession sessionInfo = twitterSessionApiResult.data;
        TwitterAuthToken authToken = sessionInfo.getAuthToken();
        // The token and secret are joined with a pipe, so token "abc" with secret "xyz" is sent as
        // "abc|xyz".
        String token = authToken.token + "|" + authToken.secret;

        // User user_id as user_key
        fragment.goRestInterface.connectToSocialNetwork(
                SocialNetwork.twitter,
                String.valueOf(sessionInfo.getUserId()), //user key
                token) // authentication token
                .enqueue(new retrofit2.Callback<Void>() {
                    @Override
                    public void onFailure(Call<Void> call, Throwable t) {
                        // The activity check stops toasts after the screen has closed. A network
                        // failure is only logged and toasted, with no retry.
                        if (fragment.getActivity() != null && !fragment.getActivity().isFinishing()) {
                            Log.e("FindFriendsFragment", "connectToSocialNetwork failure");
                            CoreApplication.showToast(R.string.error);
                        }
                    }

                    @Override
                    public void onResponse(Call<Void> call, Response<Void> response) {
                        if (fragment.getActivity() != null && !fragment.getActivity().isFinishing()) {
                            response.isSuccessful();
                            if (response.isSuccessful()) {
                                fragment.loadTwitterFriends();
                            }
                            else {
                                Log.w("FindFriendsFragment", "message: " + response.raw().message());
                                // The server's error message is shown when the error body parses
                                // and carries an error; otherwise the generic oops_error string is
                                // shown.
                                ErrorResponse error = ErrorParser.parseError(response);
                                String s;
                                if (error != null && error.getError() != null) {
                                    s = error.getError().getMessage();
                                } else {
                                    s = fragment.getString(R.string.oops_error);
                                }
                                CoreApplication.showToast(s);
                            }
                        }
                    }
                });
    }
}
