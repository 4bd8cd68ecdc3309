/*
 * Stateless button handler that cancels the clicked dialog, which fires that dialog's cancel
 * listener; one shared instance is enough.
 */
package app.checkout.listeners;

import android.content.DialogInterface;

public final class DialogCancelClickListener implements DialogInterface.OnClickListener {
    public static final DialogCancelClickListener INSTANCE = new DialogCancelClickListener();

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
