/*
 * Dialog button listener that closes its dialog on any click; the three shared instances differ
 * only in the variant number they store, so any of them can be passed wherever a plain dismiss
 * button is wanted.
 */
package app.wine.list;

import android.content.DialogInterface;

public final class DismissClickListener implements DialogInterface.OnClickListener {
    public static final DismissClickListener CANCEL = new DismissClickListener(0);
    public static final DismissClickListener DISMISS = new DismissClickListener(1);
    public static final DismissClickListener CLOSE = new DismissClickListener(2);
    public final int variant;

    public DismissClickListener(int variant) {
        this.variant = variant;
    }

    // every variant just dismisses the dialog
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
