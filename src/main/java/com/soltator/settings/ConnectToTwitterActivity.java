/*
 * Links or unlinks the user's Twitter account. With no stored Twitter user name, onCreate runs the
 * Twitter SDK's authorize flow. On success it stores the user name, sends the user id and a
 * token-and-secret string to the server's connect endpoint, and closes whatever the reply. With a
 * stored name it shows the sign-out dialog instead. On success, that dialog's onDisconnect removes
 * the stored name and clears the SDK's active session. twitterLoginHelper is set only on the
 * authorize path and must receive onActivityResult so the SDK can finish the login.
 */
package com.soltator.settings;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.twitter.sdk.android.core.TwitterAuthToken;
import com.soltator.CoreApplication;
import com.soltator.activities.BaseFragmentActivity;
import com.soltator.activities.ShareToTwitterActivity;
import com.soltator.dialogfragments.SignOutFromDialogFragment;
import com.soltator.jsonModels.ErrorResponse;
import com.soltator.jsonModels.SocialNetwork;

import parsing.ErrorParser;

import settings.NetworkUtils;
import com.twitter.sdk.android.core.TwitterException;

import com.twitter.sdk.android.core.TwitterCore;
import com.twitter.sdk.android.core.TwitterSession;

import com.twitter.sdk.android.identity.TwitterAuthClient;

import com.twitter.sdk.android.core.Result;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import org.json.JSONObject;

import soltator.web.app.R;

public class ConnectToTwitterActivity extends BaseFragmentActivity implements SignOutFromDialogFragment.SignOutFromCallbacks {

    public static final int requestCode = 0;
    /**
     * Holds the auth client between authorize and the returned activity result. It stays null on
     * the disconnect-dialog path.
     */
    public TwitterAuthClient twitterLoginHelper;

    @Override
    public void onFacebookProfile(JSONObject object, boolean success) {
    }

    @Override
    public void onCancelDisconnect(SocialNetworks.SocialNetworkItem item) {
        finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results that arrive when no authorization was started find a null helper and are
        // ignored.
        TwitterAuthClient helper = twitterLoginHelper;
        if (helper != null) {
            helper.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onDisconnect(SocialNetworks.SocialNetworkItem item) {
        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.please_wait));
        progressDialog.show();
        Call<Void> call = apiService.disconnectFromSocialNetwork(SocialNetwork.twitter);
        call.enqueue(new Callback<Void>() {
            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                onDisconnectFailed();
            }

            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                if (response.isSuccessful()) {
                    // onCreate checks this stored user name, so removing it makes the next launch
                    // start the connect flow.
                    preferences.edit().remove("twitter_user_name").apply();
                    // The SDK session is cleared only when one is active, so the SDK no longer
                    // holds the unlinked account's session.
                    if (TwitterCore.getInstance().getSessionManager().getActiveSession() != null) {
                        TwitterCore.getInstance().getSessionManager().clearActiveSession();
                    }
                    showMessage(getString(R.string.twitter_disconnected));
                    progressDialog.dismiss();
                    finish();
                } else {
                    onDisconnectFailed();
                }
            }

            // Shared by onFailure and a non-2xx reply: it dismisses the progress dialog, shows the
            // error text and closes the screen.
            public final void onDisconnectFailed() {
                progressDialog.dismiss();
                showMessage(getString(R.string.error_disconnecting_twitter));
                finish();
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (CoreApplication.getUserId() <= 0 || !NetworkUtils.isOnline()) {
            finish();
            return;
        }

        if (TextUtils.isEmpty(preferences.getString("twitter_user_name", ""))) {
            // A new auth client is created for each connect attempt and kept in the field for
            // onActivityResult.
            twitterLoginHelper = new TwitterAuthClient();
            twitterLoginHelper.authorize(this, new com.twitter.sdk.android.core.Callback<TwitterSession>() {
                @Override
                public void success(Result<TwitterSession> result) {
                    // Resets a static flag on the share screen before the new link is recorded.
                    ShareToTwitterActivity.connectedFlag = false;
                    // The user name is stored as soon as the SDK login succeeds, before the server
                    // replies. If the server call then fails, the name is still stored, and the
                    // next launch shows the disconnect dialog.
                    preferences.edit().putString("twitter_user_name", result.data.getUserName()).apply();

                    TwitterSession session = result.data;
                    final TwitterAuthToken authToken = session.getAuthToken();

                    final String userId = String.valueOf(session.getUserId());
                    // The server receives the OAuth token and secret joined by a pipe; for
                    // example, token abc and secret xyz become abc|xyz.
                    final String token = authToken.token + "|" + authToken.secret;

                    // Both callbacks end in finish, so the screen closes whether the link is
                    // accepted, rejected, or the request fails.
                    Call<Void> call = apiService.connectToSocialNetwork(SocialNetwork.twitter, userId, token);
                    call.enqueue(new Callback<Void>() {
                        @Override
                        public void onFailure(Call<Void> call, Throwable t) {
                            Log.e("ConnectToTwitterActivity", "connectToSocialNetwork failure");
                            finish();
                        }

                        @Override
                        public void onResponse(Call<Void> call, Response<Void> response) {
                            response.isSuccessful();
                            if (!response.isSuccessful()) {
                                Log.w("ConnectToTwitterActivity", "message: " + response.raw().message());
                                // The message comes from the parsed error body when the body and
                                // its error object are both present. Otherwise the generic error
                                // string is shown.
                                ErrorResponse errorResponse = ErrorParser.parseError(response);
                                String errorMessage = errorResponse != null && errorResponse.getError() != null ? errorResponse.getError().getMessage() : getString(R.string.oops_error);
                                showMessage(errorMessage);
                            }
                            finish();
                        }
                    });

                }

                @Override
                public void failure(TwitterException error) {
                    // A failed authorization stores nothing and just closes the screen.
                    finish();
                }

            });
        } else {
            // show disconnect dialog
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            String dialogTag = "signOutFromDialog";

            // Any dialog already shown under this tag is removed before a new one is shown.
            Fragment prev = getSupportFragmentManager().findFragmentByTag(dialogTag);
            if (prev != null) {
                fragmentTransaction.remove(prev);
            }
            fragmentTransaction.addToBackStack(null);

            SignOutFromDialogFragment signOutFromDialogFragment = new SignOutFromDialogFragment();

            Bundle args = new Bundle();
            // Twitter passes 1 as arg_type here, where the Facebook screen passes 0 to the same
            // dialog.
            args.putInt("arg_type", 1);

            signOutFromDialogFragment.setArguments(args);
            signOutFromDialogFragment.show(fragmentTransaction, dialogTag);
        }
    }
}
