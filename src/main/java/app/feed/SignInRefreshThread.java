/*
 * Processes a Google sign-in result off the main thread. It stores the account's id, name, email
 * and photo in preferences, then reads the account's ID token if apiClient is connected. With a
 * token and an email it starts a backend Google login on a further thread and saves the account
 * through the Credentials API. With no token or no account it disconnects the client and reports
 * failure to the callback, which must be an OOTB because it is cast. UI work is posted to
 * helper.activity through runOnUiThread.
 */
package app.feed;

import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.google.android.gms.auth.GoogleAuthException;
import com.google.android.gms.auth.GoogleAuthUtil;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.credentials.Credential;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.soltator.CoreApplication;
import com.soltator.activities.OOTB;

import java.io.IOException;

import app.login.SocialLogin;

public class SignInRefreshThread extends Thread {
    public final GoogleSignInHelper helper;
    public final GoogleSignInResult event;
    public final GoogleApiClient apiClient;
    public final GoogleSignInHelper.SignInCallback callback;

    public SignInRefreshThread(GoogleSignInHelper helper, GoogleSignInResult event, GoogleApiClient apiClient, GoogleSignInHelper.SignInCallback callback) {
        super();
        this.helper = helper;
        this.event = event;
        this.apiClient = apiClient;
        this.callback = callback;
    }

    @Override
    public void run() {

        // One editor collects all profile values, which are applied together at 343.
        SharedPreferences.Editor edit = CoreApplication.instance.getPreferences().edit();

        GoogleSignInAccount account = event.getSignInAccount();

        if(account != null) {

            String email = account.getEmail();

            if (account.getPhotoUrl() != null) {
                edit.putString("googleplus_user_picture", account.getPhotoUrl().toString());
            }

            edit.putString("googleplus_user_id", account.getId());
            edit.putString("googleplus_user_username", account.getDisplayName());

            edit.putString("googleplus_email", account.getEmail());
            // user_name is filled from the email only when it is empty, so an existing name is
            // kept.
            if (TextUtils.isEmpty(CoreApplication.instance.getPreferences().getString("user_name", ""))) {
                edit.putString("user_name", email);
            }
            // apply() updates the in-memory values at once and writes to disk in the background.
            // The googleplus_user_id read later on the UI thread relies on the value stored here.
            edit.apply();

            GoogleSignInAccount account2 = event.getSignInAccount();

            String accessToken = null;

            // The ID token is read only from a connected client. Otherwise accessToken stays null
            // and the failure branch at 404 runs.
            if(apiClient != null && apiClient.isConnected()) {
                if(account2 != null){
                    accessToken = account2.getIdToken();
                }
            }


            if (!TextUtils.isEmpty(accessToken)) {

                // A token equal to "IOException" in any case counts as failure: no login happens,
                // and the client is disconnected and the callback told. The token clear below
                // still runs.
                if (!accessToken.equalsIgnoreCase("IOException")) {
                    String account_id = CoreApplication.instance.getPreferences().getString("googleplus_user_id", "");
                    String account_name = CoreApplication.instance.getPreferences().getString("googleplus_user_username", "");

                    // With an empty email neither the login nor the credential save happens, and
                    // no failure is reported.
                    if (!TextUtils.isEmpty(email)) {

                        final String idToken = accessToken;
                        // The user id is read again on the UI thread, and the login call runs on a
                        // new background thread with the ID token passed as both token arguments.
                        helper.activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                String userId = CoreApplication.instance.getPreferences().getString("googleplus_user_id", "");
                                if (!TextUtils.isEmpty(userId)) {
                                    new Thread(() -> SocialLogin.loginGoogle(userId, idToken, idToken)).start();
                                }
                            }
                        });

                        // Save the signed-in account as a credential

                        Credential credential = new Credential.Builder(account.getEmail()).setName(account.getDisplayName()).setProfilePictureUri(account.getPhotoUrl()).setAccountType("https://accounts.google.com").build();
                        // The save uses helper.apiClient, not the apiClient field checked above.
                        // The result goes to CredentialResultCallback with request code 3 and no
                        // completion callback, so only a resolvable failure leads to any further
                        // action, through helper.activity.
                        if (helper.apiClient.isConnected()) {
                            Auth.CredentialsApi.save(helper.apiClient, credential)
                                    .setResultCallback(new CredentialResultCallback(helper, helper.activity, 3, null));
                        }
                    }

                } else {
                    if (callback != null) {
                        if (!TextUtils.isEmpty(email)) {
                            helper.activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    apiClient.disconnect();
                                    ((OOTB) callback).onSignInFailed();
                                }
                            });
                        }
                    }
                }

                try {
                    // The token is cleared after either branch, and failures to clear it are only
                    // logged.
                    GoogleAuthUtil.clearToken(helper.context, accessToken);
                }catch (GoogleAuthException | IOException e){
                    Log.e("q2", "error clearing token",e);
                }
            } else {
                // No token: the same failure report as above, but apiClient is null-checked,
                // because a null client is one reason no token was read.
                if (callback != null) {
                    if (!TextUtils.isEmpty(email)) {
                        helper.activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (apiClient != null) {
                                    apiClient.disconnect();
                                }
                                ((OOTB) callback).onSignInFailed();
                            }
                        });
                    }
                }
            }
        } else {
            // With no account, apiClient is disconnected and the callback, cast to OOTB, is told
            // of the failure, each only when present.
            helper.activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (apiClient != null) {
                        apiClient.disconnect();
                    }
                    if (callback != null) {
                        ((OOTB) callback).onSignInFailed();
                    }
                }
            });
        }


    }
}
