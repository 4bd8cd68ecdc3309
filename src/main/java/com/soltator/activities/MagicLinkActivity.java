package com.soltator.activities;

import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.widget.ProgressBar;

import com.soltator.CoreApplication;
import com.soltator.restmanager.jsonModels.OAuth;
import com.soltator.restmanager.vivinomodels.UserBackend;
import com.soltator.retrofit.SoltatorGoRestInterface;

import app.feed.ProfileUtils;
import app.listeners2.InjectingBaseActivity;
import app.listeners2.MagicLinkLoginTask;
import app.network2.SessionManager;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Signs in from an e-mailed magic link: the link carries the account's tokens (access_token,
 * refresh_token, expires_at), its user_id and email, and new_user. The user is fetched, then
 * MagicLinkLoginTask keeps the session, and a new user is offered to set a password
 * (DialogClickListener2 / ConfirmDialogListener); others go on to the app.
 */
public class MagicLinkActivity extends InjectingBaseActivity {
    public OAuth oAuth;
    public UserBackend magicLinkUser;
    public SoltatorGoRestInterface restInterface;
    public SharedPreferences preferences;
    public boolean isNewUser;
    public String userEmail;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(new ProgressBar(this));
        restInterface = SessionManager.getInstance().getApi();
        preferences = CoreApplication.instance.getPreferences();
        Uri link = getIntent().getData();
        if (link == null || link.getQueryParameter("access_token") == null || link.getQueryParameter("user_id") == null) {
            onErrorDialogDismissed();
            return;
        }
        String expiresAt = link.getQueryParameter("expires_at");
        oAuth = new OAuth(link.getQueryParameter("access_token"), link.getQueryParameter("refresh_token"),
                expiresAt != null ? Long.parseLong(expiresAt) : 0L);
        userEmail = link.getQueryParameter("email");
        isNewUser = link.getBooleanQueryParameter("new_user", false);
        // The user is asked for with the link's token, so it is kept before the request.
        SessionManager.saveOAuthToken(oAuth);
        restInterface.getUser(link.getQueryParameter("user_id")).enqueue(new Callback<UserBackend>() {
            @Override
            public void onResponse(Call<UserBackend> call, Response<UserBackend> response) {
                if (response.isSuccessful() && response.body() != null) {
                    magicLinkUser = response.body();
                    new MagicLinkLoginTask(MagicLinkActivity.this, true).execute();
                } else {
                    onErrorDialogDismissed();
                }
            }

            @Override
            public void onFailure(Call<UserBackend> call, Throwable t) {
                onErrorDialogDismissed();
            }
        });
    }

    /** The sign-in failed: back to the start of the app. */
    public void onErrorDialogDismissed() {
        ProfileUtils.openSplash(this);
        supportFinishAfterTransition();
    }
}
