/*
 * Dismisses the clicked dialog and shows a non-cancelable warning in its place. Pressing OK on the
 * warning tracks an analytics event and stores false under the registration-check key in the
 * preferences. It then clears the activity's shouldCheckRegistration flag and continues to
 * onboarding.
 */
package app.listeners2;

import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import com.soltator.activities.SplashActivity;

import analytics.Analytics;

import helpers.ApiRequestHelper;

import soltator.web.app.R;

public class LoginWarningClickListener implements DialogInterface.OnClickListener {
    public final SplashActivity activity;

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        AlertDialog.Builder builder = new AlertDialog.Builder(this.activity);
        builder.setTitle(R.string.warning);
        builder.setMessage(R.string.continue_warning);
        // Because the dialog cannot be cancelled, back and outside taps do nothing, and OK is the
        // only exit.
        builder.setCancelable(false);
        builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                activity.analytics.track(Analytics.AnalyticsEvent.APP_LOGIN_FIX, "Flow", "Unregistered", "result", "User-no");
                dialog.dismiss();
                // The stored preference and the in-memory flag are both cleared, so the
                // registration check stays off both now and on later launches that read the
                // preference.
                ApiRequestHelper.putBoolean(activity.preferences, "check_oauth_chaos_registered", false);
                activity.shouldCheckRegistration = false;
                activity.onOnboarding();
            }
        });
        builder.create().show();
    }

    public LoginWarningClickListener(SplashActivity eact) {
        this.activity = eact;
    }
}
