package app.listeners2;

import android.app.Activity;
import android.content.DialogInterface;

/**
 * A dialog button that only closes the dialog; the screen that showed it stays open.
 */
public class DismissOnClickListener implements DialogInterface.OnClickListener {
    public final Activity activity;

    public DismissOnClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
