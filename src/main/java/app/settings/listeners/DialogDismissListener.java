/*
 * Reacts to a dialog being dismissed, on one of two kinds of host activity chosen by an action
 * code. Code 0 finishes a delete-account activity; any other code sends a back press to a
 * wine-search editing activity.
 */
package app.settings.listeners;

import android.content.DialogInterface;

import com.soltator.activities.BaseActivity;
import com.soltator.settings.DeleteAccountActivity;
import com.soltator.usercorrections.activities.EditWineSearchActivity;

public final class DialogDismissListener implements DialogInterface.OnDismissListener {

    /**
     * Must match the host's real type: 0 needs a DeleteAccountActivity and anything else an
     * EditWineSearchActivity, otherwise the cast in onDismiss throws ClassCastException.
     */
    public final int action;
    public final Object host;

    public DialogDismissListener(BaseActivity activity, int action) {
        this.action = action;
        this.host = activity;
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        switch (this.action) {
            case 0:
                ((DeleteAccountActivity) this.host).finish();
                return;
            default:
                ((EditWineSearchActivity) this.host).onBackPressed();
                return;
        }
    }
}
