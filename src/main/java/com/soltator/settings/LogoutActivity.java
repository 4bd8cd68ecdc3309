/*
 * Signs the user out, either at once when started with EXTRA_INITIATE_SIGN_OUT_FLOW or after the
 * user confirms in a sign-out dialog. onSignOut starts a LogoutTask whose listener callbacks each
 * set one of two flags. onLogoutStarted disables credential auto sign-in and sets the Google flag.
 * onLogoutFinished logs the elapsed time, clears the stored Facebook id and sets the server flag.
 * Only when both flags are set does tryFinishAfterSignOut return to MainActivity with a logout
 * extra and close this screen.
 */
package com.soltator.settings;

import com.google.android.gms.auth.api.credentials.Credentials;
import com.google.android.gms.auth.api.credentials.CredentialsOptions;

import crash.CrashReporter;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.FragmentManager;


import com.soltator.activities.BaseFragmentActivity;
import com.soltator.activities.MainActivity;
import com.soltator.dialogfragments.SignOutDialogFragment;

import app.feed.GoogleSignInHelper2;
import app.feed.LogoutTask;




import org.json.JSONObject;


public class LogoutActivity
        extends BaseFragmentActivity
        implements SignOutDialogFragment.SignOutCallbacks,
        LogoutTask.LogoutListener
{

    /**
     * Latched to true and never reset, so the two sign-out callbacks can arrive in either order.
     */
    public boolean googleSignedOut;
    public boolean serverSignedOut;
    /**
     * Wall-clock time recorded in onSignOut, used to log how long logout took.
     */
    public long startTime;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent() != null && getIntent().getBooleanExtra("EXTRA_INITIATE_SIGN_OUT_FLOW", false)) {
            onSignOut(true);
        } else {
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            SignOutDialogFragment newFragment = new SignOutDialogFragment();
            String dialogTag = "signOutDialog";
            newFragment.show(fragmentTransaction, dialogTag);
        }
    }

    @Override
    public void onDialogDismissed() {
        finish();
    }

    @Override
    public void onSignOut(boolean finishAfterLogout) {
        startTime = System.currentTimeMillis();
        // The task receives the API, the preferences and this activity as its listener.
        // finishAfterLogout is passed through unchanged.
        new LogoutTask(apiService, preferences, this, false, finishAfterLogout).execute(new Void[0]);
    }

    @Override
    public void onLogoutStarted() {
        GoogleSignInHelper2 helper = GoogleSignInHelper2.instance;
        // Disabling auto sign-in on the credentials client stops saved credentials from signing
        // the user back in automatically.
        Credentials.getClient(this, CredentialsOptions.DEFAULT).disableAutoSignIn();
        tryFinishAfterSignOut(true, false);
    }

    @Override
    public void onLogoutFinished() {
        long endTime = System.currentTimeMillis();
        // For example, a start at 1000 ms and an end at 1850 ms log "time to logout: 850".
        long timeElapsed = endTime - startTime;
        CrashReporter logger = CrashReporter.getInstance();
        logger.log("time to logout: " + timeElapsed);

        ConnectToFacebookActivity.clearPreferences(preferences);
        tryFinishAfterSignOut(false, true);
    }

    public final void tryFinishAfterSignOut(boolean googleSignedOut, boolean serverSignedOut) {
        // Each argument can only turn its flag on, so a call with false keeps the result of the
        // earlier callback.
        if (googleSignedOut) {
            this.googleSignedOut = googleSignedOut;
        }
        if (serverSignedOut) {
            this.serverSignedOut = serverSignedOut;
        }
        if (this.googleSignedOut && this.serverSignedOut) {
            Intent intent = new Intent(this, MainActivity.class);
            intent.putExtra("logout", true);
            // FLAG_ACTIVITY_CLEAR_TOP brings an existing MainActivity forward and removes the
            // activities above it in the task.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
        }
    }

    public void onGraphResponse(JSONObject object, boolean success) {}
}
