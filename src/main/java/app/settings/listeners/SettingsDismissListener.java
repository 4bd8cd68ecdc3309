package app.settings.listeners;

import android.content.DialogInterface;

import com.soltator.settings.DeleteAccountActivity;

/**
 * Closing the error dialog of the account deletion (kind 0) closes its screen too.
 */
public final class SettingsDismissListener implements DialogInterface.OnDismissListener {
    public final DeleteAccountActivity activity;
    public final int kind;

    public SettingsDismissListener(DeleteAccountActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        activity.finish();
    }
}
