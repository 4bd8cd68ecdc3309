/*
 * Reacts to the keyboard action on the password reset email field. A valid trimmed email triggers
 * the password request; otherwise an alert titled with the app name asks for a valid address.
 */
package app.listeners2;

import androidx.appcompat.app.AlertDialog;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.widget.TextView;

import com.soltator.activities.NewPasswordActivity;

import soltator.web.app.R;

public class NewPasswordEditorActionListener implements TextView.OnEditorActionListener {

    public final NewPasswordActivity activity;

    public NewPasswordEditorActionListener(NewPasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Validation uses the trimmed text, so leading or trailing spaces do not reject an
        // address.
        if (NewPasswordActivity.isValidEmail(activity, activity.emailField.getText().toString().trim())) {
            activity.requestPassword();
        } else {
            String app = activity.getResources().getString(R.string.app_name);
            String msg = activity.getResources().getString(R.string.please_enter_valid_email_id);

            AlertDialog.Builder b = new AlertDialog.Builder(activity);
            b.setTitle(app);
            b.setMessage(msg);

            String ok = activity.getResources().getString(R.string.dialog_ok);
            // The OK button uses a NewPasswordDismissListener bound to the activity.
            DialogInterface.OnClickListener dismissListener = new NewPasswordDismissListener(activity);

            b.setPositiveButton(ok, dismissListener);

            b.create().show();
        }
        // Returning false tells TextView the action was not consumed, so the default handling for
        // the action still runs.
        return false;
    }
}
