/*
 * Dialog click listener that dismisses the dialog whatever its type or the clicked button. Three
 * shared instances cover types 0, 1 and 2.
 */
package ui.dialog;

import android.content.DialogInterface;

public final class DismissClickListener implements DialogInterface.OnClickListener {
    public static final DismissClickListener DISMISS_LISTENER = new DismissClickListener(0);
    public static final DismissClickListener PROFILE_DISMISS_LISTENER = new DismissClickListener(1);
    public static final DismissClickListener SIGN_IN_DISMISS_LISTENER = new DismissClickListener(2);

    public final int type;

    public DismissClickListener(int type) {
        this.type = type;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Every branch, including the default for any other type, only calls dismiss.
        switch (this.type) {
            case 0:
                dialog.dismiss();
                return;
            case 1:
                // The outcome matches type 0.
                dialog.dismiss();
                return;
            default:
                dialog.dismiss();
        }

    }
}
