/*
 * Dialog button listener whose behavior is fixed by an integer action code chosen at construction,
 * with five shared instances for the common codes. Codes 0 and 3 cancel the dialog and every other
 * code, including unknown ones, dismisses it; cancel goes through the dialog's cancel path, while
 * dismiss only closes it.
 */
package app.listeners2;

import android.content.DialogInterface;


public final class DialogActionListener implements DialogInterface.OnClickListener {

    public static final DialogActionListener CANCEL_GOOGLE_PAY = new DialogActionListener(0);
    public static final DialogActionListener DISMISS_DIALOG = new DialogActionListener(1);
    public static final DialogActionListener DISMISS_MY_CELLAR = new DialogActionListener(2);
    public static final DialogActionListener CANCEL_CHANGE_WINE = new DialogActionListener(3);
    public static final DialogActionListener DISMISS_DEFAULT = new DialogActionListener(4);

    /**
     * Action code read by onClick; 0 and 3 mean cancel, any other value means dismiss.
     */
    public final int action;

    public DialogActionListener(int action) {
        this.action = action;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (action) {
            case 0:
                dialog.cancel();
                break;
            case 1:
                dialog.dismiss();
                break;
            case 2:
                dialog.dismiss();
                break;
            case 3:
                dialog.cancel();
                break;
            // Codes 1, 2 and 4 and any unlisted value end up here.
            default:
                dialog.dismiss();
                break;
        }
    }
}
