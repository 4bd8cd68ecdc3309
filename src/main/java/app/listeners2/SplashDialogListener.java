/*
 * Handles a button click on a splash-screen dialog and acts according to the mode given at
 * construction.
 */
package app.listeners2;

import android.content.DialogInterface;

import app.jobs.UserSyncJob;

import com.soltator.activities.SplashActivity;

public final class SplashDialogListener implements DialogInterface.OnClickListener {

    private final int mode;
    private final SplashActivity activity;

    public SplashDialogListener(SplashActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (mode) {
            case 0:
                // Mode 0 schedules the user sync job, passing whether the launching intent carried
                // data; the dialog is not dismissed here.
                UserSyncJob.schedule(activity, activity.getIntent().getData() != null);
                break;
            default:
                // Any other mode starts onboarding and then dismisses the dialog.
                activity.onOnboarding();
                dialog.dismiss();
                break;
        }
    }

}
