package app.listeners2;

import android.content.DialogInterface;

import com.soltator.settings.DeleteAccountActivity;

/**
 * Closing the first question of the account deletion (kind 2) closes its screen too.
 */
public final class DismissHandler implements DialogInterface.OnDismissListener {
    public final DeleteAccountActivity activity;
    public final int kind;

    public DismissHandler(DeleteAccountActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        activity.finish();
    }
}
