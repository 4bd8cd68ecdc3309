/*
 * Dialog dismiss listener shared by two callers, with kind choosing the action: kind 0 tells a
 * magic-link login task's activity that its error dialog closed, and any other kind finishes a
 * delete-account activity.
 */
package app.listeners2;

import android.content.DialogInterface;

import com.soltator.settings.DeleteAccountActivity;

public final class DismissHandler2 implements DialogInterface.OnDismissListener {
    /**
     * Must match the type of target: 0 needs a MagicLinkLoginTask and anything else a
     * DeleteAccountActivity, or the cast in onDismiss throws.
     */
    public final int kind;
    public final Object target;

    public DismissHandler2(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override // android.content.DialogInterface.OnDismissListener
    public final void onDismiss(DialogInterface dialogInterface) {
        switch (this.kind) {
            case 0:
                ((MagicLinkLoginTask) this.target).activity.onErrorDialogDismissed();
                return;
            default:
                ((DeleteAccountActivity) this.target).finish();
                return;
        }
    }
}
