/*
 * Dialog button handler for the verify-account screen that only dismisses the dialog; the activity
 * given to the constructor is not stored.
 */
package app.listeners2;

import android.content.DialogInterface;

import com.soltator.activities.VerifyAccountActivity;

public class VerifyAccountDismissListener implements DialogInterface.OnClickListener {
    public VerifyAccountDismissListener(VerifyAccountActivity verifyAccountActivity) {

    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
