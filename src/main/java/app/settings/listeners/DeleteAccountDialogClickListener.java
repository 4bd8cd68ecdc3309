/*
 * One click listener serves two different dialog buttons of the delete-account activity. The
 * action code given at construction chooses what it does; the index of the clicked button is never
 * consulted.
 */
package app.settings.listeners;

import android.content.DialogInterface;

import com.soltator.settings.DeleteAccountActivity;

public final class DeleteAccountDialogClickListener implements DialogInterface.OnClickListener {

    /**
     * Chooses the behaviour: 0 finishes the activity, and any other value moves it to the CONFIRM
     * state.
     */
    public final int action;
    public final DeleteAccountActivity activity;

    public DeleteAccountDialogClickListener(DeleteAccountActivity deleteAccountActivity, int action) {
        this.action = action;
        this.activity = deleteAccountActivity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        switch (action) {
            case 0:
                this.activity.finish();
                return;
            default:
                this.activity.setState(DeleteAccountActivity.DialogState.CONFIRM, null);
                return;
        }
    }
}
