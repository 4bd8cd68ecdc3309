/*
 * Dialog button handler that only dismisses the dialog; the activity given to the constructor is
 * not stored.
 */
package app.listeners2;

import android.content.DialogInterface;

import com.soltator.activities.NewPasswordActivity;

public class NewPasswordDismissListener implements DialogInterface.OnClickListener {
    public NewPasswordDismissListener(NewPasswordActivity newPasswordActivity) {

    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
