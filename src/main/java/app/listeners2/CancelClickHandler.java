package app.listeners2;

import android.content.DialogInterface;

import com.soltator.settings.DeleteAccountActivity;

/**
 * Cancel on the typed confirmation of the account deletion (kind 2): the account stays and the
 * screen closes.
 */
public final class CancelClickHandler implements DialogInterface.OnClickListener {
    public final DeleteAccountActivity activity;
    public final int kind;

    public CancelClickHandler(DeleteAccountActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.finish();
    }
}
