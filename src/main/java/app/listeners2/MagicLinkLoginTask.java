/*
 * Completes a magic-link sign-in off the main thread and then routes the user onward.
 * doInBackground can store the OAuth token, then saves the profile, fetches user roles over a
 * blocking Retrofit call, sets a preference flag and updates analytics; any exception shows an
 * error dialog instead. onPostExecute acts only on success: new users are asked whether to change
 * their password, and others go to the splash screen while the activity finishes.
 */
package app.listeners2;

import android.os.AsyncTask;

import androidx.appcompat.app.AlertDialog;

import com.soltator.CoreApplication;
import com.soltator.activities.MagicLinkActivity;
import com.soltator.settings.SettingsBaseFragment2;
import com.soltator.workers.DownloadUserWineDataWorker;

import java.util.List;

import analytics.Analytics;
import app.feed.ProfileUtils;
import app.network2.SessionManager;
import helpers.ApiRequestHelper;
import retrofit2.Response;

import soltator.web.app.R;

public class MagicLinkLoginTask extends AsyncTask<Void, Void, Boolean> {
    public static final int DEFAULT_MODE = 0;
    public final MagicLinkActivity activity;
    public final boolean clearFirst;

    public MagicLinkLoginTask(MagicLinkActivity baseActivity, boolean clearFirst) {
        this.activity = baseActivity;
        this.clearFirst = clearFirst;
    }

    @Override // android.os.AsyncTask
    public Boolean doInBackground(Void... voidArr) {
        // The token is saved before the try block, so a failure here is not caught by it.
        if (this.clearFirst) {
            SessionManager.saveOAuthToken(this.activity.oAuth);
        }
        try {
            SessionManager.saveUserProfile(this.activity.magicLinkUser);
            ProfileUtils.logUserRegistrationStats(this.activity.magicLinkUser);
            // execute() blocks, which is allowed only because this runs on the background thread.
            Response rolesResponse = this.activity.restInterface.getUserRoles(CoreApplication.getUserId()).execute();
            if (rolesResponse.isSuccessful()) {
                // A failed roles response is not treated as an error; the sign-in still succeeds
                // with no roles saved.
                SettingsBaseFragment2.saveUserRoles((List) rolesResponse.body());
            }
            this.activity.preferences.edit().putBoolean("profile_modified", true).apply();
            // The sign-in method is unregistered before being added, so the add starts from no
            // earlier value.
            this.activity.analytics.unregisterSuperProperty(Analytics.SignInMethod.MAGIC_LINK);
            this.activity.analytics.addSuperProperty(Analytics.SignInMethod.MAGIC_LINK);
            this.activity.analytics.setRegistrationTime(CoreApplication.getUserId());
            return Boolean.TRUE;
        } catch (Exception unused) {
            // Builds an error dialog and shows it on the main thread; dismissing it calls the
            // activity's onErrorDialogDismissed.
            AlertDialog.Builder builder = new AlertDialog.Builder(this.activity);
            builder.setTitle(R.string.oops_error);
            builder.setMessage(R.string.something_went_wrong_please_try_again_later);
            builder.setPositiveButton(android.R.string.ok, DialogButtonListener.DISMISS_FIRST);
            builder.setOnDismissListener(new DismissHandler2(this, 0));
            // Dialogs must be shown on the UI thread, and this catch block runs on the worker
            // thread.
            this.activity.runOnUiThread(builder::show);
            return Boolean.FALSE;
        }
    }

    @Override // android.os.AsyncTask
    public void onPostExecute(Boolean bool) {
        // A false result means the error dialog already covers the outcome, so nothing else
        // happens.
        if (bool.booleanValue()) {
            ApiRequestHelper.putBoolean(this.activity.preferences, "profile_modified", true);
            ApiRequestHelper.putBoolean(this.activity.preferences, "fresh_intallation", false);
            // The user's alias goes into the dialog title, and the yes and negative buttons each
            // hand the activity to their own listener.
            if (this.activity.isNewUser) {
                DownloadUserWineDataWorker.enqueueDownload();
                this.activity.analytics.trackEvent(Analytics.AnalyticsEvent.App_Banner_Show, "Banner", "Welcome back");
                AlertDialog.Builder builder = new AlertDialog.Builder(this.activity);
                MagicLinkActivity baseActivity = this.activity;
                builder.setTitle(baseActivity.getString(R.string.magic_link_change_password_title, baseActivity.magicLinkUser.getAlias()));
                builder.setMessage(R.string.magic_link_change_password_message);
                builder.setPositiveButton(R.string.yes, new DialogClickListener2(this.activity, 0));
                builder.setNegativeButton(R.string.magic_link_change_password_negative, new ConfirmDialogListener(this.activity, 1));
                builder.show();
                return;
            }
            // Users who are not new skip the dialog and leave through the splash screen.
            ProfileUtils.openSplash(this.activity);
            this.activity.supportFinishAfterTransition();
        }
    }
}
