/*
 * Closes the delete-account screen when its dialog is cancelled rather than answered, by calling
 * finish on the activity given at construction.
 */
package app.settings.listeners;

import android.content.DialogInterface;

import com.soltator.settings.DeleteAccountActivity;

public final class DeleteAccountCancelListener implements DialogInterface.OnCancelListener {

    public final DeleteAccountActivity activity;

    public DeleteAccountCancelListener(DeleteAccountActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        this.activity.finish();
    }
}
