/*
 * Dialog button handler on the new-profile screen that logs in with the email and password
 * captured at construction: it tracks the login event, shows a progress dialog, copies the
 * credentials onto the activity and starts an email login thread.
 */
package app.listeners2;

import android.app.ProgressDialog;
import android.content.DialogInterface;

import analytics.Analytics;
import app.login.EmailLoginThread;
import com.soltator.activities.NewProfileActivity;
import soltator.web.app.R;

public final class SignInClickListener implements DialogInterface.OnClickListener {
    public final NewProfileActivity activity;
    public final String email;
    public final String password;

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        NewProfileActivity activity = this.activity;
        activity.analyticsTracker.track(Analytics.AnalyticsEvent.NEW_PROFILE_BUTTON_LOGIN);
        activity.loadingDialog = new ProgressDialog(activity);
        activity.loadingDialog.setTitle(activity.getResources().getString(R.string.signing_in_txt));
        activity.loadingDialog.setMessage(activity.getResources().getString(R.string.please_wait));
        activity.loadingDialog.setIndeterminate(false);
        // Not cancelable, so back presses and outside taps leave it showing until code holding
        // activity.loadingDialog dismisses it.
        activity.loadingDialog.setCancelable(false);
        activity.loadingDialog.show();
        // The credentials are stored on the activity before the thread starts, so they are already
        // set whenever the login completes.
        activity.registrationEmail = email;
        activity.registrationPassword = password;
        new EmailLoginThread(email, password, true).start();
    }

    public SignInClickListener(NewProfileActivity newProfileActivity, String email, String password) {
        this.activity = newProfileActivity;
        this.email = email;
        this.password = password;
    }
}
