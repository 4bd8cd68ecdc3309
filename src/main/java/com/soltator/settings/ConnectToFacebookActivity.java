/*
 * Lets a signed-in, online user link or unlink a Facebook account. Without a user id or a network,
 * onCreate closes at once. When no Facebook user id is stored, it either closes because a valid
 * access token already exists or starts the Facebook login. When an id is stored, it shows the
 * sign-out dialog, except for demo accounts. The dialog answers through onDisconnect or
 * onCancelDisconnect. onDisconnect asks the server to drop the link, clears the stored id on
 * success, and finishes in every outcome.
 */
package com.soltator.settings;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.facebook.AccessToken;
import com.soltator.CoreApplication;
import com.soltator.activities.BaseFragmentActivity;
import com.soltator.dialogfragments.SignOutFromDialogFragment;
import com.soltator.jsonModels.SocialNetwork;

import app.network2.SessionManager;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import settings.NetworkUtils;

import org.json.JSONObject;

import soltator.web.app.R;

public class ConnectToFacebookActivity extends BaseFragmentActivity implements SignOutFromDialogFragment.SignOutFromCallbacks {

    public static final int requestCode = 0;

    /**
     * Any Facebook profile result, successful or not, ends the activity with RESULT_OK.
     */
    @Override
    public void onFacebookProfile(JSONObject object, boolean success) {
        setResult(Activity.RESULT_OK);
        finish();
    }

    @Override
    public void onCancelDisconnect(SocialNetworks.SocialNetworkItem item) {
        // Closing the dialog without disconnecting leaves the link and the stored id as they were.
        finish();
    }

    @Override
    public void onDisconnect(SocialNetworks.SocialNetworkItem item) {

        // The progress dialog is final so the callback can dismiss it on every path before the
        // screen closes.
        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.please_wait));
        progressDialog.show();
        // The request has no body (Void), so only the HTTP status decides the outcome.
        Call<Void> call = SessionManager.getInstance().getApi().disconnectFromSocialNetwork(SocialNetwork.facebook);
        call.enqueue(new Callback<Void>() {
            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                onDisconnectFailed();
            }

            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                // Only a 2xx status clears the stored id and shows the success text. A non-2xx
                // reply and a transport failure both end in onDisconnectFailed.
                if (response.isSuccessful()) {
                    ConnectToFacebookActivity.clearPreferences(preferences);
                    showMessage(getString(R.string.facebook_disconnected));
                    progressDialog.dismiss();
                    finish();
                } else {
                    onDisconnectFailed();
                }
            }

            // Shared by onFailure and the non-2xx branch: it dismisses the progress dialog, shows
            // the error text and closes the screen.
            public final void onDisconnectFailed() {
                progressDialog.dismiss();
                showMessage(getString(R.string.error_disconnecting_facebook));
                finish();
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Returning right after finish keeps the rest of onCreate from opening a login or a dialog
        // on a screen that is already closing.
        if (CoreApplication.getUserId() <= 0 || !NetworkUtils.isOnline()) {
            finish();
            return;
        }

        // A missing or empty stored Facebook user id means no account is linked, so this branch
        // connects instead of disconnecting.
        if (TextUtils.isEmpty(preferences.getString("facebook_user_id", ""))) {
            // A token that exists and has not expired closes the screen without a login. A null or
            // expired token starts the login.
            if (AccessToken.getCurrentAccessToken() != null && !AccessToken.getCurrentAccessToken().isExpired()) {
                finish();
            } else {
                loginWithFacebook(true, true);
            }
        } else {
            String soltatorMail = preferences.getString("user_name", "");
            // Accounts whose stored user name ends with the demo domain get no disconnect dialog
            // and just close.
            if (!TextUtils.isEmpty(soltatorMail) && soltatorMail.endsWith("@demoapp.example")) {
                finish();
            } else {
                // show disconnect dialog
                FragmentManager fragmentManager = getSupportFragmentManager();
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                String dialogTag = "signOutFromDialog";

                // Any dialog already shown under the same tag is removed in this transaction, so
                // two sign-out dialogs are never shown at once.
                Fragment prev = getSupportFragmentManager().findFragmentByTag(dialogTag);
                if (prev != null) {
                    fragmentTransaction.remove(prev);
                }
                fragmentTransaction.addToBackStack(null);

                SignOutFromDialogFragment signOutFromDialogFragment = new SignOutFromDialogFragment();

                Bundle args = new Bundle();
                // Facebook passes 0 as arg_type here, and the Twitter screen passes 1 to the same
                // dialog.
                args.putInt("arg_type", 0);

                signOutFromDialogFragment.setArguments(args);
                signOutFromDialogFragment.show(fragmentTransaction, dialogTag);
            }
        }
    }

    /** Forgets the linked Facebook account: its stored user id. */
    public static void clearPreferences(SharedPreferences preferences) {
        preferences.edit().remove("facebook_user_id").apply();
    }
}
