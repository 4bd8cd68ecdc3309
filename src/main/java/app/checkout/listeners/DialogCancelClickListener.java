package app.checkout.listeners;

import android.content.DialogInterface;

public final class DialogCancelClickListener implements DialogInterface.OnClickListener {
    /**
     * Stateless, so one shared instance serves every dialog.
     */
    public static final DialogCancelClickListener INSTANCE = new DialogCancelClickListener();

    @Override
    public final void onClick(DialogInterface p0, int p1) {
        // Cancelling fires any OnCancelListener set on the dialog.
        p0.cancel();
    }
}
