/*
 * Dialog click handler that dismisses the clicked dialog. The mode picks a switch branch, but each
 * branch calls dismiss, so the button index never changes the outcome.
 */
package app.listeners2;

import android.content.DialogInterface;

public final class DialogButtonListener implements DialogInterface.OnClickListener {
    /**
     * The two instances behave the same.
     */
    public static final DialogButtonListener DISMISS_FIRST = new DialogButtonListener(0);
    public static final DialogButtonListener DISMISS_SECOND = new DialogButtonListener(1);
    public final int mode;

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (mode) {
            case 0: {
                dialog.dismiss();
                return;
            }
            default: {
                dialog.dismiss();
                return;
            }
        }
    }

    public DialogButtonListener(int mode) {
        this.mode = mode;
    }
}
