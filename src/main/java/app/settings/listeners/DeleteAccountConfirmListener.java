/*
 * Moves the delete-account activity into its CONFIRM dialog state when the attached dialog button
 * is clicked. The index of the clicked button is ignored, and no message goes with the state,
 * which is why the second argument is null.
 */
package app.settings.listeners;

import android.content.DialogInterface;

import com.soltator.settings.DeleteAccountActivity;

public final class DeleteAccountConfirmListener implements DialogInterface.OnClickListener {

    public final DeleteAccountActivity activity;

    public DeleteAccountConfirmListener(DeleteAccountActivity deleteAccountActivity) {
        this.activity = deleteAccountActivity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        this.activity.setState(DeleteAccountActivity.DialogState.CONFIRM, null);
    }
}
