/*
 * On dismissal of the dialog, calls onDialogDismissed on the outer object reached through the
 * DialogSetup holder given at construction.
 */
package app.listeners2;

import android.content.DialogInterface;

public final class DismissListener implements DialogInterface.OnDismissListener {
    public final DialogHostFragment.DialogSetup holder;

    @Override
    public final void onDismiss(DialogInterface dialog) {
        holder.outer.onDialogDismissed();
    }

    public DismissListener(DialogHostFragment.DialogSetup setup) {
        this.holder = setup;
    }
}
